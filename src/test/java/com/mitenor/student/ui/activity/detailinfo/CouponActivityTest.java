/*
 * Logs in a new student, opens the coupon list for course 201, and claims its only offered coupon
 * twice. It checks the remaining count after each claim, the row's changed look once the limit is
 * reached, and the server's count of the student's coupons.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: claiming a course's coupons up to the per-person limit. */
public class CouponActivityTest extends AppTestBase {

	@Test
	public void j22ClaimsCourseCouponUntilLimit() throws Exception {
		ClassDetailActivityTest.loggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("courseId", "201");
		CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_coupon);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only a non-null adapter is awaited here; the count is checked right after.
				return list.getAdapter() != null;
			}
		}));
		// the expired 春季立减100 is not on offer
		assertEquals(1, list.getCount());
		// The row is built once and used for both clicks, so the later assertions read the same
		// views that the activity updates after each claim.
		View row = list.getAdapter().getView(0, null, list);
		TextView left = (TextView) row.findViewById(R.id.tv_able_num);
		assertEquals("满1000减200", ((TextView) row.findViewById(R.id.tv_schoolInfo)).getText().toString());
		assertEquals("还可领2张", left.getText().toString());
		list.performItemClick(row, 0, 0);
		ClassDetailActivityTest.waitForToast("领取成功");
		assertEquals("还可领1张", left.getText().toString());
		// Both claims show the same toast text, so it is reset; otherwise the second wait could
		// pass on the first claim's toast.
		ShadowToast.reset();
		list.performItemClick(row, 0, 0);
		ClassDetailActivityTest.waitForToast("领取成功");
		// At the limit, the remaining-count text is hidden and the background changes to
		// ic_coupon_orgin.
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(R.mipmap.ic_coupon_orgin, shadowOf(row.findViewById(R.id.rl_bg).getBackground()).getCreatedFromResId());
		// The userId parameter is left empty; the server lists two coupons, one for each claim.
		assertEquals(2, PaikeDetailActivityTest.call("/coupon/myCouponListv1v6?userId=", null).getAsJsonObject("data")
				.getAsJsonArray("list").size());
	}
}
