/*
 * Logs in, pays for a course and pushes one review message, then opens the "me" tab and checks the
 * name, remaining class hours, balance, latest message text and unread count. The push goes
 * through PushManager's broadcast, so the message is in place before the screen is built.
 */
package com.mitenor.student.ui.fragment;

import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.activity.login.LoginActivityTest;
import com.mitenor.student.ui.activity.order.MyOrderActivityTest;
import com.mitenor.student.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J41: the "me" tab shows the name (the account while none is set), the remaining class hours, the balance and the latest message. */
public class MyFragmentNewTest extends AppTestBase {

	@Test
	public void j41ShowsClassHoursBalanceAndLatestMessage() throws Exception {
		LoginActivityTest.logIn("13941410001", "123456");
		// The saved login token, or an empty string if none was saved, is copied into
		// PaikeDetailActivityTest's static token field.
		PaikeDetailActivityTest.token = SharedPrefsUtil.getValue("token", "");
		MyOrderActivityTest.paidOrder("201");
		// initialize has to come before deliver: without a client id, deliver returns false and
		// broadcasts nothing.
		PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
		// The payload is a UTF-8 JSON object with type, title, content and href; its content is
		// what the latest-message line shows.
		PushManager.deliver(RuntimeEnvironment.getApplication(), ("{\"type\":\"review\",\"title\":\"服务评价\","
				+ "\"content\":\"请评价本次课程\",\"href\":\"http://203.0.113.11/evaph.html\"}").getBytes(StandardCharsets.UTF_8));
		// Idling lets the pushed broadcasts be handled before the home screen is created.
		idle();
		final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		activity.findViewById(R.id.r_three).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A non-empty class-hours label is taken as the sign that the account data has
				// loaded.
				return text(activity, R.id.tv_last_time).length() > 0;
			}
		}));
		// No name is set, so the account number is shown as the name.
		assertEquals("13941410001", text(activity, R.id.tv_use_name));
		assertEquals("剩余课时:  4课时", text(activity, R.id.tv_last_time));
		assertEquals("剩余储值金额:  0元", text(activity, R.id.tv_last_money));
		assertEquals("请评价本次课程", text(activity, R.id.tv_last_message));
		// The single delivered message counts as one unread message.
		assertEquals("1", text(activity, R.id.tv_message_num));
	}

	private static String text(HomeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
