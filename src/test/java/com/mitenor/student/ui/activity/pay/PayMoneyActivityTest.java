/*
 * Covers the payment screen that hands a server charge to the Ping++ PaymentActivity.
 * openUnpaidOrder places an order and keeps it in the shared static field that orderStatus later
 * reads, so it must run first in each test. payWith plays the channel tap, the Ping++ screen and
 * the returned result. PaymentActivity answers cancel unless answerNext sets an answer, so the
 * tests check the success, cancel and amount paths.
 */
package com.mitenor.student.ui.activity.pay;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivityTest;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailNewActivity;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: paying an order through the Ping++ screen; only the server's payment acknowledgement marks it paid. */
public class PayMoneyActivityTest extends AppTestBase {

	/**
	 * Set by openUnpaidOrder and read by orderStatus.
	 */
	private static JsonObject order;

	/** Logs in, places an order for course 201 and opens the payment screen as EnsurePayActivity does. */
	private static PayMoneyActivity openUnpaidOrder(String money) throws Exception {
		ClassDetailActivityTest.loggedIn();
		order = PaikeDetailActivityTest.call("/order/placeSpecialOrderv1v6", "{\"courseId\":\"201\"}").getAsJsonObject("data");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity.class)
				.putExtra(EnsurePayActivity.ORDER_MONEY, money).putExtra(EnsurePayActivity.ORDER_NUMBER, order.get("orderNo").getAsString())
				.putExtra(EnsurePayActivity.ORDER_COURSEID, order.get("orderCourseId").getAsString())
				.putExtra(EnsurePayActivity.CLASS_NAME, "初二数学提高班");
		return Robolectric.buildActivity(PayMoneyActivity.class, intent).setup().get();
	}

	/** Taps a channel, runs the Ping++ screen it opens and hands its answer back; gives the charge it was handed. */
	static String payWith(PayMoneyActivity activity, int channel) throws Exception {
		final ShadowActivity shadow = shadowOf(activity);
		// Clears earlier starts so the wait below sees only the start caused by this tap.
		shadow.clearNextStartedActivities();
		activity.findViewById(channel).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		}));
		// The charge is started for a result. Its copy in the plain started list is dropped, so
		// later nextStarted calls see only what follows.
		Intent charge = shadow.getNextStartedActivityForResult().intent;
		shadow.getNextStartedActivity();
		assertEquals("com.mitenor.student.wxapi.WXPayEntryActivity", charge.getComponent().getClassName());
		// The charge JSON must name this order's number.
		assertTrue(charge.getStringExtra(PaymentActivity.EXTRA_CHARGE).contains(activity.getIntent().getStringExtra(EnsurePayActivity.ORDER_NUMBER)));
		// Copies the charge Intent but targets PaymentActivity, runs it, and feeds its result code
		// and data back as the returned result.
		PaymentActivity ping = Robolectric.buildActivity(PaymentActivity.class,
				new Intent(charge).setClass(activity, PaymentActivity.class)).setup().get();
		shadow.receiveResult(charge, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
		return charge.getStringExtra(PaymentActivity.EXTRA_CHARGE);
	}

	private static String orderStatus() throws Exception {
		return PaikeDetailActivityTest.call("/order/orderDetailv1v3v1?orderNo=" + order.get("orderNo").getAsString() + "&orderCourseId="
				+ order.get("orderCourseId").getAsString(), null).getAsJsonObject("data").get("orderStatus").getAsString();
	}

	@Test
	public void j25PaidChargeIsAcknowledgedByServerAndOpensOrder() throws Exception {
		PayMoneyActivity activity = openUnpaidOrder("1980");
		PaymentActivity.answerNext("success");
		payWith(activity, R.id.rl_wx);
		ClassDetailActivityTest.waitForToast("支付成功");
		Intent next = PayActivityTest.nextStarted(activity);
		assertEquals(OrderDetailNewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("true", next.getStringExtra("isJump"));
		// Only after the server acknowledgement does the order reach status "3", and the account
		// credit becomes 1980.
		assertEquals("3", orderStatus());
		assertEquals("1980", PaikeDetailActivityTest.call("/credit", null).get("data").getAsString());
	}

	@Test
	public void paymentScreenAnswersCancelByDefaultAndOrderStaysUnpaid() throws Exception {
		PayMoneyActivity activity = openUnpaidOrder("1980");
		payWith(activity, R.id.rl_al);
		// With no answerNext the screen answers cancel, so the order stays at status "1" and
		// nothing starts.
		ClassDetailActivityTest.waitForToast("取消支付成功");
		idle();
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		assertEquals("1", orderStatus());
	}

	@Test
	public void chargeAsksForThePriceInWholeFen() throws Exception {
		PayMoneyActivity activity = openUnpaidOrder("158.15");
		// 158.15 yuan becomes 15815 fen. The trailing comma makes the match cover the whole
		// number, not a prefix of a larger one.
		assertTrue(payWith(activity, R.id.rl_wx).contains("\"amount\":15815,"));
	}
}
