/*
 * Tests changing the password while logged in. SysEmplace's re_pass row supplies the intent that
 * opens UpdatePassActivity, and the screen must show the phone with its middle digits masked.
 * After a code is requested and typed with a new password twice, the screen must finish with a
 * success toast and the new password must log in through the API.
 */
package com.mitenor.student.ui.activity.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.me.SysEmplace;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.mitenor.student.ui.activity.login.LoginActivityTest.api;
import static com.mitenor.student.ui.activity.login.LoginActivityTest.click;
import static com.mitenor.student.ui.activity.login.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J08: changing the password of the logged-in account with an SMS code. */
public class UpdatePassActivityTest extends AppTestBase {

	@Test
	public void j08ChangePasswordWithSmsCode() throws Exception {
		logIn("13908080001", "secret1");
		SysEmplace settings = Robolectric.buildActivity(SysEmplace.class).setup().get();
		settings.findViewById(R.id.re_pass).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		final UpdatePassActivity activity = Robolectric.buildActivity(UpdatePassActivity.class, intent).setup().get();
		// Digits four to seven of the logged-in phone are masked: 13908080001 is shown as
		// 139****0001.
		assertEquals("当前登录的手机号为：139****0001", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());

		// No phone is typed on this screen; the code goes to the logged-in account's phone, which
		// is why lastSmsCode is read for that number.
		click(activity.findViewById(R.id.bt_sendsms));
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "验证码发送成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		((EditText) activity.findViewById(R.id.phone_code)).setText(server.lastSmsCode("13908080001"));
		((EditText) activity.findViewById(R.id.et_password)).setText("newpass1");
		((EditText) activity.findViewById(R.id.ed_pass_next)).setText("newpass1");
		click(activity.findViewById(R.id.bt_login));
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		}));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(api("POST", "/user/login", "{\"account\":\"13908080001\",\"password\":\"newpass1\"}").contains("SUCCESS"));
	}
}
