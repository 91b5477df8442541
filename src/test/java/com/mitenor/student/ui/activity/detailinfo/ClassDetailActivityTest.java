/*
 * Covers the course-detail screen: what it shows, the teacher link, the buy button (login first,
 * then payment), favouriting, the appointment dial, and prices with and without a coupon. loggedIn
 * and waitForToast are shared helpers that other tests call. loggedIn stores its token in
 * PaikeDetailActivityTest.token, so later call() requests run as that student, and in the app's
 * shared preferences, so activities built afterwards see the login. Each test builds
 * ClassDetailActivity with a courseId extra and waits for rl_info to become visible before reading
 * the screen.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.activity.login.LoginActivityTest;
import com.mitenor.student.ui.activity.pay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: a course's detail; J19: favouriting and unfavouriting a course from its detail screen. */
public class ClassDetailActivityTest extends AppTestBase {

	/**
	 * Shared counter that gives every loggedIn call a distinct phone number; being static, it
	 * keeps counting across tests.
	 */
	private static int users;

	/** Registers and logs in a new student over HTTP and keeps the login where the app keeps it; PaikeDetailActivityTest.call then sends its token. */
	public static String loggedIn() throws Exception {
		// For example, the third call yields "136" + "00000003"; the %08d padding keeps the number
		// at 11 digits.
		String phone = "136" + String.format("%08d", ++users);
		LoginActivityTest.signUp(phone, "123456");
		// The token is cleared first so that the login request goes out without the previous
		// student's Authorization header.
		PaikeDetailActivityTest.token = null;
		JsonObject login = PaikeDetailActivityTest.call("/user/login", "{\"account\":\"" + phone + "\",\"password\":\"123456\"}").getAsJsonObject("data");
		PaikeDetailActivityTest.token = login.get("token").getAsString();
		// commit() writes synchronously, so the login is in the preferences before any activity is
		// built.
		RuntimeEnvironment.getApplication().getSharedPreferences("youwin_student_sp", 0).edit().putString("token", PaikeDetailActivityTest.token)
				.putString("account", phone).putString("userId", login.getAsJsonObject("user").get("id").getAsString()).commit();
		return phone;
	}

	/** Waits until the latest toast reads text. */
	public static void waitForToast(final String text) throws Exception {
		assertTrue(text, waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// equals is called on text, so a null latest toast simply counts as not yet shown.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	@Test
	public void j19CollectTogglesCourseFavourite() throws Exception {
		loggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class).putExtra("courseId", "201");
		final ClassDetailActivity activity = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.rl_info).getVisibility() == View.VISIBLE;
			}
		}));
		// Once logged in, the favourite icon is visible, unlike the logged-out case in j16 where
		// it is GONE.
		ImageView collect = (ImageView) activity.findViewById(R.id.iv_teacher_detail_collect);
		assertEquals(View.VISIBLE, collect.getVisibility());
		LoginActivityTest.click(collect);
		waitForToast("收藏成功");
		// The icon change is checked through the resource id that the drawable was created from.
		assertEquals(R.mipmap.ic_collect_check, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// The server is queried directly with the stored token, confirming that the favourite was
		// saved and not just that the icon switched.
		assertEquals("201", PaikeDetailActivityTest.call("/favourite/getUserFavouriteCourses?start=0&number=20", null)
				.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("courseId").getAsString());
		LoginActivityTest.click(collect);
		waitForToast("取消收藏成功");
		assertEquals(R.mipmap.ic_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
		// A total of 0 after unfavouriting also shows that the new student had no other
		// favourites.
		assertEquals(0, PaikeDetailActivityTest.call("/favourite/getUserFavouriteCourses?start=0&number=20", null)
				.getAsJsonObject("data").get("total").getAsInt());
	}

	/**
	 * This test runs without a login and checks that the dial Intent uses the stored tel_call
	 * value unchanged.
	 */
	@Test
	public void j55AppointmentDialsTheServiceLine() throws Exception {
		// the number the launcher stores
		RuntimeEnvironment.getApplication().getSharedPreferences("youwin_student_sp", 0).edit().putString("tel_call", "tel:4000-000-000").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class).putExtra("courseId", "202");
		final ClassDetailActivity activity = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.rl_info).getVisibility() == View.VISIBLE;
			}
		}));
		LoginActivityTest.click(activity.findViewById(R.id.iv_appointment));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		// ACTION_DIAL only opens the dialler with the number filled in; no call is placed.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000-000-000", dial.getDataString());
	}

	private static String text(ClassDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the course the way the course list does and waits for its detail. */
	private static ClassDetailActivity open(String courseId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class).putExtra("courseId", courseId);
		final ClassDetailActivity activity = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.rl_info).getVisibility() == View.VISIBLE;
			}
		}));
		return activity;
	}

	@Test
	public void j16ShowsCourseAndLeadsToTeacherLoginAndPayment() throws Exception {
		// No login happens before the course opens here, so the favourite icon is GONE and buying
		// leads to login.
		ClassDetailActivity activity = open("201");
		assertEquals("初二数学提高班", text(activity, R.id.tv_item_title));
		assertEquals("授课教师：王丽", text(activity, R.id.tv_item_teacher_name));
		assertEquals("限购：2单/人", text(activity, R.id.tv_item_paynum));
		// Sale price and original price appear in separate views: 1780 against 1980 for this
		// course, which also shows a coupon row.
		assertEquals("1780", text(activity, R.id.tv_money));
		assertEquals("1980", text(activity, R.id.optv_originalPrice));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_detail_coupon).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_teacher_detail_collect).getVisibility());

		LoginActivityTest.click(activity.findViewById(R.id.tv_item_info));
		assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("teacherId"));
		// While logged out, buying starts LoginActivity with flag "lg".
		LoginActivityTest.click(activity.findViewById(R.id.iv_choice_class));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("lg", next.getStringExtra("flag"));

		// The login is written after the activity was built; the second tap reaching PayActivity
		// shows the screen checks the login at click time.
		loggedIn();
		LoginActivityTest.click(activity.findViewById(R.id.iv_choice_class));
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("201", next.getStringExtra("course_id"));
		// The course id and the oms course id differ, and both are handed to payment along with
		// the teacher and the name.
		assertEquals("3201", next.getStringExtra("oms_course_id"));
		assertEquals("101", next.getStringExtra("teacher_id"));
		assertEquals("初二数学提高班", next.getStringExtra("course_name"));
	}

	@Test
	public void discountCouponAndNoCouponPrices() throws Exception {
		ClassDetailActivity activity = open("204");
		// Course 204 shows 2160 against 2400; course 203 shows a price of 0 and no coupon row.
		assertEquals("2160", text(activity, R.id.tv_money));
		assertEquals("2400", text(activity, R.id.optv_originalPrice));
		activity = open("203");
		assertEquals("0", text(activity, R.id.tv_money));
		assertEquals(View.GONE, activity.findViewById(R.id.rl_detail_coupon).getVisibility());
	}
}
