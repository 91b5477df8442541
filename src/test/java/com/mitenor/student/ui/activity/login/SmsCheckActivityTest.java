/*
 * Tests the forgotten-password flow. requestCode opens LoginActivity, follows its tv_forget intent
 * into SmsCheckActivity, types the phone, taps send-SMS and waits for the given toast. The reset
 * test signs up first, then expects the screen to finish toward LoginActivity and the new password
 * to log in through the API; the other test expects an unknown phone to get a failure toast and no
 * code.
 */
package com.mitenor.student.ui.activity.login;

import android.content.Intent;
import android.widget.EditText;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.mitenor.student.ui.activity.login.LoginActivityTest.api;
import static com.mitenor.student.ui.activity.login.LoginActivityTest.click;
import static com.mitenor.student.ui.activity.login.LoginActivityTest.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J07: resetting a forgotten password with an SMS code. */
public class SmsCheckActivityTest extends AppTestBase {

	private static void type(SmsCheckActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Opens the screen as the login screen's 忘记密码 does and asks for a code for the phone. */
	private static SmsCheckActivity requestCode(String phone, final String toast) throws Exception {
		// Building the screen from the intent the login screen starts keeps whatever extras it
		// passes, as a real tap would.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.findViewById(R.id.tv_forget));
		Intent intent = shadowOf(login).getNextStartedActivity();
		SmsCheckActivity activity = Robolectric.buildActivity(SmsCheckActivity.class, intent).setup().get();
		type(activity, R.id.et_name, phone);
		click(activity.findViewById(R.id.bt_sendsms));
		// toast is the text expected for this phone, the success text for a registered phone and
		// the failure text otherwise, so one helper serves both tests.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		return activity;
	}

	@Test
	public void j07ResetBySmsChangesPasswordAndOpensLogin() throws Exception {
		// Without an account no code is sent, as the second test shows.
		signUp("13907070001", "secret1");
		final SmsCheckActivity activity = requestCode("13907070001", "验证码发送成功");
		type(activity, R.id.phone_code, server.lastSmsCode("13907070001"));
		type(activity, R.id.et_password, "newpass1");
		type(activity, R.id.ed_pass_next, "newpass1");
		click(activity.findViewById(R.id.bt_login));
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		}));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Logging in with the new password through the API proves the change reached the server,
		// not only the screen.
		assertTrue(api("POST", "/user/login", "{\"account\":\"13907070001\",\"password\":\"newpass1\"}").contains("SUCCESS"));
	}

	@Test
	public void unregisteredPhoneGetsNoCode() throws Exception {
		SmsCheckActivity activity = requestCode("13907070002", "验证码发送失败");
		// No code was stored for the unknown phone, and the screen must stay open.
		assertEquals(null, server.lastSmsCode("13907070002"));
		assertFalse(activity.isFinishing());
	}
}
