/*
 * Tests the coupon tabs. The student acquires coupons 401 and 402, asks which acquired coupon is
 * usable on course 201 at 1980, and spends the first one on a special order. The tabs for all,
 * unused, used and expired must then show 2, 1, 1 and 0.
 */
package com.mitenor.student.ui.activity.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivityTest;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J23: my coupons, split into all / unused / used / expired. */
public class MyCouponActivityTest extends AppTestBase {

	@Test
	public void j23ShowsCouponsByStatus() throws Exception {
		ClassDetailActivityTest.loggedIn();
		PaikeDetailActivityTest.call("/coupon/acquireCouponv1v6", "{\"couponId\":\"401\"}");
		PaikeDetailActivityTest.call("/coupon/acquireCouponv1v6", "{\"couponId\":\"402\"}");
		String used = PaikeDetailActivityTest.call("/order/courseAvaliablePurchaseAcquiredCouponv1v6?courseId=201&totalMoney=1980", null)
				.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
		PaikeDetailActivityTest.call("/order/placeSpecialOrderv1v6", "{\"courseId\":\"201\",\"couponId\":\"" + used + "\"}");
		MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
		// Child 1 of mstp_main holds one page per tab, in the order all, unused, used, expired.
		final ViewGroup pages = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mstp_main)).getChildAt(1);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) pages.getChildAt(0).findViewById(R.id.lv_coupon)).getAdapter() != null;
			}
		}));
		int[] counts = {2, 1, 1, 0};
		for (int i = 0; i < 4; i++) {
			ListView list = (ListView) pages.getChildAt(i).findViewById(R.id.lv_coupon);
			// A hidden list counts as 0, so an empty tab passes whether it hides its list or shows
			// it empty.
			assertEquals(counts[i], list.getVisibility() == View.VISIBLE ? list.getCount() : 0);
		}
		// The expired tab, which has no coupons, must show its ll_blank placeholder.
		assertEquals(View.VISIBLE, pages.getChildAt(3).findViewById(R.id.ll_blank).getVisibility());
	}
}
