/*
 * Holds the login tests and helpers that other tests reuse. api sends raw HTTP to the test API
 * host. signUp uses it to request an SMS code and then create the account with the code read from
 * the test server. submit fills and clicks the login form, and logIn chains signUp and submit,
 * then waits for a stored token. click moves the shadow clock one second ahead before each click
 * so repeated clicks are not dropped.
 */
package com.mitenor.student.ui.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04: logging in stores the session and opens the home screen. */
public class LoginActivityTest extends AppTestBase {

	/** Calls the API host over HTTP (through the proxy) and returns the reply text. */
	static String api(String method, String path, String body) throws Exception {
		// The path is appended to the fixed API host, and the method is set before any body is
		// written, since writing starts the request.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.tutoring.example" + path).openConnection();
		c.setRequestMethod(method);
		// A null body means no output stream is opened at all, as in the GET calls.
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		// The \A delimiter makes Scanner return the whole reply as one token; an empty reply makes
		// next throw NoSuchElementException.
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** Registers a user on the server the way the app does: SMS code, then POST /user. */
	public static void signUp(String phone, String password) throws Exception {
		// The SMS path segment is the URL-safe Base64 of a fixed prefix, a colon and the phone.
		// server.lastSmsCode then supplies the code the server issued for that phone in the POST
		// body.
		api("GET", "/user/register/sms/" + Base64.getUrlEncoder().encodeToString(("studentexample:" + phone).getBytes()), null);
		api("POST", "/user", "{\"account\":\"" + phone + "\",\"password\":\"" + password + "\",\"sms\":\""
				+ server.lastSmsCode(phone) + "\"}");
	}

	/** Clicks as a user would: far enough after the last click for UiUtils.isRapidClick. */
	public static void click(View v) {
		// A full second is added on every call, so each click is far enough from the previous one
		// whenever that happened.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v.performClick();
	}

	/** Types the account and password into the login screen and presses 登录. */
	static void submit(LoginActivity activity, String phone, String password) {
		((EditText) activity.findViewById(R.id.et_name)).setText(phone);
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		click(activity.findViewById(R.id.bt_login));
	}

	/** Registers the phone and logs it in through the login screen; returns once the token is stored. */
	public static void logIn(String phone, String password) throws Exception {
		// The account is registered first, so the login below is for an account the server knows.
		signUp(phone, password);
		submit(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
		// The empty-string default keeps the check free of null, and an empty token means login
		// has not completed.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !SharedPrefsUtil.getValue("token", "").isEmpty();
			}
		}));
	}

	@Test
	public void j04LoginStoresSessionAndOpensHome() throws Exception {
		signUp("13904040001", "secret1");
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		submit(activity, "13904040001", "secret1");
		// On success the screen must finish after starting HomeActivity and storing account, token
		// and userId.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		}));
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("13904040001", SharedPrefsUtil.getValue("account", ""));
		assertFalse(SharedPrefsUtil.getValue("token", "").isEmpty());
		assertFalse(SharedPrefsUtil.getValue("userId", "").isEmpty());
	}

	@Test
	public void wrongPasswordIsRefusedAndLgFlagOnlyFinishes() throws Exception {
		signUp("13904040002", "secret1");
		// With the lg flag, a successful login must only finish the screen, without starting any
		// activity.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("flag", "lg");
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		submit(activity, "13904040002", "wrong1");
		// A wrong password must show the error toast, leave the token empty and keep the screen
		// open, so the same activity can be submitted again.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertEquals("", SharedPrefsUtil.getValue("token", ""));
		assertFalse(activity.isFinishing());

		submit(activity, "13904040002", "secret1");
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		}));
		// getNextStartedActivity returns null when nothing was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
