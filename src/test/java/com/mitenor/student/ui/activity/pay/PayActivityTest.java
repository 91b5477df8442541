/*
 * Follows the purchase path across four screens: course or teacher, 购买课时 (PayActivity), 确认订单
 * (EnsurePayActivity), then the payment screen. Each step builds the next activity from the Intent
 * the previous one started. nextStarted waits for that Intent, and results from a picked coupon
 * are handed back by hand. Totals are checked on screen and again through server calls. Free
 * orders, the per-person limit and opening while offline are covered as side paths.
 */
package com.mitenor.student.ui.activity.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivityTest;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailNewActivity;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest;
import com.mitenor.student.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.student.ui.activity.login.LoginActivityTest;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24: buying a course with a coupon, or one-to-one hours from a teacher: 购买课时, then 确认订单, up to payment. */
public class PayActivityTest extends AppTestBase {

	/** Waits until the activity starts another screen and returns that Intent. */
	public static Intent nextStarted(final Activity activity) throws Exception {
		// peek does not consume the Intent, so the loop can check it repeatedly. The final get
		// then removes it, and the next call sees only later starts.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		}));
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the course as the course list does and presses 我要上课. */
	private static PayActivity openPayFromCourse(String courseId) throws Exception {
		return Robolectric.buildActivity(PayActivity.class, payIntentFromCourse(courseId)).setup().get();
	}

	/** Opens the course as the course list does, presses 我要上课 and returns the Intent that starts 购买课时. */
	private static Intent payIntentFromCourse(String courseId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class).putExtra("courseId", courseId);
		final ClassDetailActivity detail = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// rl_info becomes visible once the course has loaded. The 我要上课 tap is only made
				// after that.
				return detail.findViewById(R.id.rl_info).getVisibility() == View.VISIBLE;
			}
		}));
		LoginActivityTest.click(detail.findViewById(R.id.iv_choice_class));
		return nextStarted(detail);
	}

	/** Types the pupil's name into the name dialog and presses 确定 below. */
	private static void submitName(PayActivity pay) {
		// sdt_name opens the name dialog. Its 确定 stores the name, and only then does btn_sure on
		// the screen go on to the next step.
		pay.findViewById(R.id.sdt_name).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog)).setText("小明");
		dialog.findViewById(R.id.bt_sure).performClick();
		pay.findViewById(R.id.btn_sure).performClick();
	}

	@Test
	public void j24PlacesOrderWithCouponAndOpensPayment() throws Exception {
		ClassDetailActivityTest.loggedIn();
		// The coupon is collected first, so the confirmation screen reports one usable coupon.
		PaikeDetailActivityTest.call("/coupon/acquireCouponv1v6", "{\"couponId\":\"401\"}");
		PayActivity pay = openPayFromCourse("201");
		assertEquals("初二数学提高班", text(pay, R.id.tv_class_name));
		submitName(pay);

		final EnsurePayActivity ensure = Robolectric.buildActivity(EnsurePayActivity.class, nextStarted(pay)).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "1个优惠券可用".equals(text(ensure, R.id.tv_coupon_info));
			}
		}));
		assertEquals("1980元", text(ensure, R.id.tv_totleMoney));
		assertEquals("应付：1980元", text(ensure, R.id.tv_totleAccount));

		ensure.findViewById(R.id.rl_coupons).performClick();
		Intent pick = shadowOf(ensure).getNextStartedActivity();
		GetAvailableCouponActivity picker = Robolectric.buildActivity(GetAvailableCouponActivity.class, pick).setup().get();
		ListView coupons = (ListView) picker.findViewById(R.id.lv_main);
		// Tapping the first coupon makes the picker set its result. Robolectric does not send
		// results back by itself, so receiveResult passes it to the confirmation screen.
		coupons.performItemClick(coupons.getAdapter().getView(0, null, coupons), 0, 0);
		shadowOf(ensure).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The payable amount drops from 1980 to 1780, so the coupon is worth 200.
		assertEquals("应付：1780元", text(ensure, R.id.tv_totleAccount));

		ensure.findViewById(R.id.btn_pay).performClick();
		Intent next = nextStarted(ensure);
		assertEquals(PayMoneyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1780", next.getStringExtra(EnsurePayActivity.ORDER_MONEY));
		assertEquals("初二数学提高班", next.getStringExtra(EnsurePayActivity.CLASS_NAME));
		JsonObject order = PaikeDetailActivityTest.call("/order/orderDetailv1v3v1?orderNo=" + next.getStringExtra(EnsurePayActivity.ORDER_NUMBER)
				+ "&orderCourseId=" + next.getStringExtra(EnsurePayActivity.ORDER_COURSEID), null).getAsJsonObject("data");
		// The server holds the order unpaid (status "1") with the discounted amount written with
		// two decimals, while the extra carries "1780".
		assertEquals("1", order.get("orderStatus").getAsString());
		assertEquals("1780.00", order.get("realPayAmount").getAsString());
	}

	@Test
	public void j24BuysOneToOneHoursFromTeacherAndPaysForTheirLessons() throws Exception {
		ClassDetailActivityTest.loggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("teacherId", "101");
		final TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class, intent).setup().get();
		final ListView rows = (ListView) teacher.findViewById(R.id.lv_one2one);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows.getAdapter() != null;
			}
		}));
		// Picks the teacher's first one-to-one row. Its start Intent opens 购买课时 in the one-to-one
		// mode.
		shadowOf(rows).performItemClick(0);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, nextStarted(teacher)).setup().get();
		assertEquals("一对一", text(pay, R.id.tv_class_type));
		assertEquals("初中数学一对一", text(pay, R.id.tv_class_name));
		submitName(pay);

		final EnsurePayActivity ensure = Robolectric.buildActivity(EnsurePayActivity.class, nextStarted(pay)).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "应付：3600元".equals(text(ensure, R.id.tv_totleAccount));
			}
		}));
		assertEquals("24课时", text(ensure, R.id.tv_totleTimes));
		ensure.findViewById(R.id.btn_pay).performClick();
		PayMoneyActivity money = Robolectric.buildActivity(PayMoneyActivity.class, nextStarted(ensure)).setup().get();
		// The fake payment screen is told to answer success before the channel tap opens it.
		PaymentActivity.answerNext("success");
		PayMoneyActivityTest.payWith(money, R.id.rl_al);
		final OrderDetailNewActivity order = Robolectric.buildActivity(OrderDetailNewActivity.class, nextStarted(money)).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "24课时".equals(text(order, R.id.tv_courseTimesLast));
			}
		}));
		assertEquals("24课时", text(order, R.id.tv_courseTimes));
		assertEquals("3600元", text(order, R.id.tv_courseRealPay));
		// After payment the pupil has 24 class hours on the server, matching the 24 课时 bought for
		// 3600元.
		assertEquals(24, PaikeDetailActivityTest.call("/student/classhours", null).getAsJsonObject("data").getAsJsonArray("coursesAll").size());
	}

	@Test
	public void freeCourseSkipsPaymentAndPerPersonLimitStopsSecondOrder() throws Exception {
		ClassDetailActivityTest.loggedIn();
		PayActivity pay = openPayFromCourse("203");
		submitName(pay);
		final EnsurePayActivity ensure = Robolectric.buildActivity(EnsurePayActivity.class, nextStarted(pay)).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "应付：0元".equals(text(ensure, R.id.tv_totleAccount));
			}
		}));
		// A free order (应付 0元) skips payment. A toast shows, and order detail opens only after two
		// more seconds of looper time.
		ensure.findViewById(R.id.btn_pay).performClick();
		ClassDetailActivityTest.waitForToast("    订单提交成功！\n稍后工作人员将会联系您~");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(OrderDetailNewActivity.class.getName(), nextStarted(ensure).getComponent().getClassName());

		pay = openPayFromCourse("203");
		// Tapping 确定 without a name only shows a toast.
		pay.findViewById(R.id.btn_sure).performClick();
		assertEquals("请输入上课人姓名", ShadowToast.getTextOfLatestToast());
		submitName(pay);
		// Course 203 allows one order per person, so the second order is refused and no screen
		// starts.
		ClassDetailActivityTest.waitForToast("该产品每人最多可购买1单");
		assertEquals(null, shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void openedOfflineShowsTheNetworkErrorView() throws Exception {
		ClassDetailActivityTest.loggedIn();
		// The buy Intent is taken while online. Only the 购买课时 screen itself is opened offline.
		Intent buy = payIntentFromCourse("201");
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// Removing the active network makes the screen show rl_net instead of rl_main when it
		// loads.
		shadowOf(network).setActiveNetworkInfo(null);
		final PayActivity pay = Robolectric.buildActivity(PayActivity.class, buy).setup().get();
		assertEquals("网络不给力,请检查网络！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_net).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.rl_main).getVisibility());
		// back online, 重新加载 loads the course's class styles
		shadowOf(network).setActiveNetworkInfo(online);
		pay.findViewById(R.id.bt_refresh).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pay.findViewById(R.id.rl_main).getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals(View.GONE, pay.findViewById(R.id.rl_net).getVisibility());
	}
}
