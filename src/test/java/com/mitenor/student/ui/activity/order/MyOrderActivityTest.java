/*
 * Checks the order list and order activation against the test server. Orders are placed and paid
 * through direct HTTP calls, not through the UI. The list screen is then opened, and the tests
 * read the ListView inside each pager page. Helpers here are reused by other test classes to
 * create unpaid or paid orders.
 */
package com.mitenor.student.ui.activity.order;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivityTest;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailNewActivity;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 (my orders by tab, opening one) and J29 (activating a paid order). */
public class MyOrderActivityTest extends AppTestBase {

	/** Places an order for the course over HTTP; returns its orderNo and orderCourseId. */
	public static JsonObject order(String courseId) throws Exception {
		// courseId is pasted into the JSON body as it is. The call returns the "data" object,
		// which holds orderNo and orderCourseId.
		return PaikeDetailActivityTest.call("/order/placeSpecialOrderv1v6", "{\"courseId\":\"" + courseId + "\"}").getAsJsonObject("data");
	}

	/** Places an order and pays it through the server's own flow (charge, then the payment acknowledgement). */
	public static JsonObject paidOrder(String courseId) throws Exception {
		// Payment takes three calls in order: place the order, request an alipay charge for its
		// orderNo, then send the acknowledgement with both the order number and the charge id.
		JsonObject o = order(courseId);
		String no = o.get("orderNo").getAsString();
		String charge = PaikeDetailActivityTest.call("/pay/get_charge", "{\"orderNo\":\"" + no + "\",\"channel\":\"alipay\"}")
				.getAsJsonObject("data").get("id").getAsString();
		PaikeDetailActivityTest.call("/payack/order?orderId=" + no + "&chargeId=" + charge, null);
		return o;
	}

	/** Opens my orders as the "Me" tab does and waits for the list. */
	private static MyOrderActivity open() throws Exception {
		// choice 0 asks the screen to start on the first tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("choice", 0);
		MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The first page gets an adapter only once the list has loaded.
				return page(activity, 0).getAdapter() != null;
			}
		}));
		return activity;
	}

	private static ListView page(MyOrderActivity activity, int tab) {
		// Child 1 of mstp_main is treated as the pager. Its child at index tab is the page for
		// that tab.
		ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mstp_main)).getChildAt(1);
		return (ListView) pager.getChildAt(tab).findViewById(R.id.lv_orders);
	}

	private static int count(ListView list) {
		// A hidden list counts as 0 rows, so an empty tab reads 0 even if its adapter still holds
		// rows.
		return list.getVisibility() == View.VISIBLE ? list.getCount() : 0;
	}

	@Test
	public void j26ListsOrdersByTabAndOpensOne() throws Exception {
		ClassDetailActivityTest.loggedIn();
		JsonObject paid = paidOrder("204");
		order("201");
		MyOrderActivity activity = open();
		// One paid order (204) and one unpaid order (201): tab 0 shows both, tabs 1 and 2 show one
		// each, and tab 3 shows none.
		int[] counts = {2, 1, 1, 0};
		for (int i = 0; i < 4; i++) {
			assertEquals(counts[i], count(page(activity, i)));
		}
		ListView doing = page(activity, 2);
		// getView builds a fresh row from the adapter, so the check does not depend on which rows
		// are laid out on screen.
		View row = doing.getAdapter().getView(0, null, doing);
		assertEquals("高一英语同步", ((TextView) row.findViewById(R.id.tv_course_name)).getText().toString());
		((ViewGroup) row.findViewById(R.id.ll_content)).getChildAt(0).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailNewActivity.class.getName(), next.getComponent().getClassName());
		// The row on tab 2 is the paid order, so the detail screen must receive its orderNo and
		// orderCourseId.
		assertEquals(paid.get("orderNo").getAsString(), next.getStringExtra("orderNo"));
		assertEquals(paid.get("orderCourseId").getAsString(), next.getStringExtra("orderCourseId"));
	}

	@Test
	public void j29ActivatesPaidOrder() throws Exception {
		ClassDetailActivityTest.loggedIn();
		paidOrder("204");
		// the home tab stores whether orders need activation (J11)
		Robolectric.buildActivity(HomeActivity.class).setup();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// -1 is the default, meaning home has not stored the flag yet. 1 means orders need
				// activating.
				return SharedPrefsUtil.getValue("isOrderActivation", -1) == 1;
			}
		}));
		final MyOrderActivity activity = open();
		ListView all = page(activity, 0);
		View row = all.getAdapter().getView(0, null, all);
		assertEquals("未激活", ((TextView) row.findViewById(R.id.tv_state_activation)).getText().toString());
		row.findViewById(R.id.bt_activation).performClick();
		ClassDetailActivityTest.waitForToast("激活成功！");
		// The list reloads after activation, so each check rebuilds row 0 until it shows 已激活.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView all = page(activity, 0);
				return "已激活".equals(((TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.tv_state_activation)).getText().toString());
			}
		}));
		// The server must also record the order as no longer needing activation.
		assertEquals("0", PaikeDetailActivityTest.call("/order/myOrderListv1v3v1?userId=", null).getAsJsonObject("data")
				.getAsJsonArray("list").get(0).getAsJsonObject().get("isNeedActivation").getAsString());
	}
}
