/*
 * Drives RegisterActivity in Robolectric against the test server. fill builds the screen, types
 * the phone, taps send-SMS, waits for the success toast, then types a code and a matching password
 * pair. The happy-path test submits with the server's own code and expects HomeActivity, a stored
 * account and token, and the code used up. The other test first submits a wrong code, then the
 * right code with the agreement box toggled, and expects no screen to start.
 */
package com.mitenor.student.ui.activity.login;

import android.widget.EditText;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.mitenor.student.ui.activity.login.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J05: registering with an SMS code, which then logs in and opens the home screen. */
public class RegisterActivityTest extends AppTestBase {

	/**
	 * Replaces the text of the view found by id; the cast throws if the id names a view that is
	 * not an EditText.
	 */
	private static void type(RegisterActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Opens the screen as LoginActivity's 快速注册 does, asks for a code and fills the form with it. */
	private static RegisterActivity fill(final String phone, String code) throws Exception {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(activity, R.id.et_name, phone);
		click(activity.findViewById(R.id.bt_sendsms));
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "验证码发送成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// A null code means the code the server last issued for this phone, so this line must come
		// after the send toast has appeared; a non-null code is typed as given.
		type(activity, R.id.phone_code, code != null ? code : server.lastSmsCode(phone));
		type(activity, R.id.et_password, "secret1");
		type(activity, R.id.ed_pass_next, "secret1");
		return activity;
	}

	@Test
	public void j05RegisterWithSmsCodeLogsInAndOpensHome() throws Exception {
		final RegisterActivity activity = fill("13905050001", null);
		click(activity.findViewById(R.id.bt_login));
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		}));
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("13905050001", SharedPrefsUtil.getValue("account", ""));
		assertFalse(SharedPrefsUtil.getValue("token", "").isEmpty());
		// Null here means the successful registration used up the issued code.
		assertNull(server.lastSmsCode("13905050001"));
	}

	@Test
	public void wrongCodeOrUncheckedAgreementDoesNotRegister() throws Exception {
		final RegisterActivity activity = fill("13905050002", "000000x");
		click(activity.findViewById(R.id.bt_login));
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		type(activity, R.id.phone_code, server.lastSmsCode("13905050002"));
		// With the right code now typed, toggling check_id must make the next submit stop at the
		// agreement toast instead.
		click(activity.findViewById(R.id.check_id));
		click(activity.findViewById(R.id.bt_login));
		assertEquals("请同意并勾选", ShadowToast.getTextOfLatestToast());
		idle();
		// After idle, no activity may have started and the issued code must still be held, so
		// neither submit registered the phone.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNotNull(server.lastSmsCode("13905050002"));
	}
}
