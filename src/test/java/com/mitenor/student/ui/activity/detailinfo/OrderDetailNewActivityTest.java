/*
 * Opens an order's detail with the extras the order list sends and waits until the order number is
 * filled in. j27 buys course 204 through MyOrderActivityTest and checks in one of its lessons over
 * HTTP. It then checks the totals, remaining hours and status, and follows the all-lessons link to
 * AllClassActivity, counting lessons across its month groups. j28 orders the free course 203 and
 * opens the cancel popup, checking that confirming without a reason is refused. It then picks the
 * first reason and waits for the order to close on screen and on the server.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.order.AllClassActivity;
import com.mitenor.student.ui.activity.order.MyOrderActivityTest;
import com.mitenor.student.ui.activity.pay.PayActivityTest;
import com.mitenor.student.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27 (an order's detail and all its lessons) and J28 (cancelling an order with a reason). */
public class OrderDetailNewActivityTest extends AppTestBase {

	/** Opens the order as the order list does and waits for its detail. */
	private static OrderDetailNewActivity open(JsonObject order) throws Exception {
		// choice is sent as 0, and crmStudentId is the userId that loggedIn stored, read through
		// SharedPrefsUtil with "" as the default.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class)
				.putExtra("orderNo", order.get("orderNo").getAsString()).putExtra("orderCourseId", order.get("orderCourseId").getAsString())
				.putExtra("choice", 0).putExtra("crmStudentId", SharedPrefsUtil.getValue("userId", ""));
		final OrderDetailNewActivity activity = Robolectric.buildActivity(OrderDetailNewActivity.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A non-empty order number is taken as the sign that the detail has loaded.
				return text(activity, R.id.tv_order_num).length() > 0;
			}
		}));
		return activity;
	}

	/**
	 * Takes a root view so that fields inside a sub-layout such as btv_title can be read with a
	 * scoped lookup.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(OrderDetailNewActivity activity, int id) {
		// The activity variant searches the whole window from its decor view.
		return text(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void j27ShowsOrderDetailAndAllLessons() throws Exception {
		ClassDetailActivityTest.loggedIn();
		JsonObject order = MyOrderActivityTest.paidOrder("204");
		// The first lesson is checked in before the detail opens, which is why the remaining hours
		// read 7 of 8.
		PaikeDetailActivityTest.checkIn(PaikeDetailActivityTest.call("/student/classhours", null).getAsJsonObject("data")
				.getAsJsonArray("coursesAll").get(0).getAsJsonObject().get("coursePlanId").getAsString());
		OrderDetailNewActivity activity = open(order);
		assertEquals("订单号： " + order.get("orderNo").getAsString(), text(activity, R.id.tv_order_num));
		// tv_title is looked up only inside btv_title rather than across the whole window.
		assertEquals("高一英语同步", text(activity.findViewById(R.id.btv_title), R.id.tv_title));
		assertEquals("8课时", text(activity, R.id.tv_courseTimes));
		assertEquals("7课时", text(activity, R.id.tv_courseTimesLast));
		assertEquals("2400元", text(activity, R.id.tv_courseRealPay));
		assertEquals("进行中", text(activity, R.id.tv_show));
		View all = activity.findViewById(R.id.btv_courseInfo).findViewById(R.id.tv_extraInfo);
		assertEquals(View.VISIBLE, all.getVisibility());
		all.performClick();
		// PayActivityTest.nextStarted supplies the Intent that the all-lessons link started.
		AllClassActivity lessons = Robolectric.buildActivity(AllClassActivity.class, PayActivityTest.nextStarted(activity)).setup().get();
		final ExpandableListView days = (ExpandableListView) lessons.findViewById(R.id.ev_all_class);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return days.getExpandableListAdapter() != null;
			}
		}));
		// the 8 lessons, grouped by month
		int lessonCount = 0;
		// Summing children across groups counts every lesson however the months split them; for
		// example, two groups of 5 and 3 give 8.
		for (int i = 0; i < days.getExpandableListAdapter().getGroupCount(); i++) {
			lessonCount += days.getExpandableListAdapter().getChildrenCount(i);
		}
		assertEquals(8, lessonCount);
	}

	@Test
	public void j28CancelsWaitingOrderWithReason() throws Exception {
		ClassDetailActivityTest.loggedIn();
		// the free trial class needs no payment, so its order waits for the staff (status 2)
		final OrderDetailNewActivity activity = open(MyOrderActivityTest.order("203"));
		activity.findViewById(R.id.bt_cancel).performClick();
		// The reasons appear in a PopupWindow, taken as the latest one the application showed.
		PopupWindow reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		reasons.getContentView().findViewById(R.id.bt_pop_sure).performClick();
		// Confirming with no reason selected shows this toast synchronously, so no wait is needed.
		assertEquals("请选择原因！", ShadowToast.getTextOfLatestToast());
		// rl_cb_1 selects the first reason before confirming again.
		reasons.getContentView().findViewById(R.id.rl_cb_1).performClick();
		reasons.getContentView().findViewById(R.id.bt_pop_sure).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "已关闭".equals(text(activity, R.id.tv_show));
			}
		}));
		// Once the order is closed, the cancel button is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.bt_cancel).getVisibility());
		// On the server, the order's status becomes "12"; index 0 is the new student's only order.
		assertEquals("12", PaikeDetailActivityTest.call("/order/myOrderListv1v3v1?userId=", null).getAsJsonObject("data")
				.getAsJsonArray("list").get(0).getAsJsonObject().get("orderStatus").getAsString());
	}
}
