package com.mitenor.student.ui.activity.detailinfo;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.config.StudentConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J32 (one lesson's detail) and J33 (checking in for it); helpers that put a student in the state these jobs need. */
public class PaikeDetailActivityTest extends AppTestBase {

	private static int users;
	/** The token of the student logged in by the last loggedInWithPaidLesson(). */
	public static String token;

	/** Calls the API host as the app does; body null means GET. */
	public static JsonObject call(String path, String body) throws Exception {
		return new JsonParser().parse(fetch("http://api.tutoring.example" + path, body)).getAsJsonObject();
	}

	private static String fetch(String url, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestProperty("Content-Type", "application/json");
		if (token != null) {
			c.setRequestProperty("Authorization", token);
		}
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Checks in for the lesson over HTTP, as any of the app's "到课" buttons does. */
	public static void checkIn(String coursePlanId) throws Exception {
		call("/classHour/appPastCourse", "{\"coursePlanType\":\"1\",\"omsCoursePlanId\":\"" + coursePlanId + "\",\"passDevice\":3}");
	}

	/** Sends the form of the evaluation page that WapActivity shows, as its WebView would; returns the page. */
	public static String evaluate(String coursePlanId, int grade, String comment) throws Exception {
		return fetch(StudentConfig.JudgeUrl + "?course_plan_id=" + coursePlanId + "&grade=" + grade + "&comment=" + URLEncoder.encode(comment, "UTF-8"), null);
	}

	/**
	 * Registers and logs in a new student over HTTP, keeps the login where the app keeps it, buys course 201 and
	 * confirms its payment (this test's own call stands for Ping++ answering paid). Returns the coursePlanId of the
	 * first of its 4 lessons, which is under way now.
	 */
	public static String loggedInWithPaidLesson() throws Exception {
		String phone = "1370000" + String.format("%04d", ++users);
		token = null;
		call("/user/register/sms/" + Base64.getUrlEncoder().encodeToString(("studentexample:" + phone).getBytes()), null);
		call("/user", "{\"account\":\"" + phone + "\",\"password\":\"123456\",\"sms\":\"" + server.lastSmsCode(phone) + "\"}");
		JsonObject login = call("/user/login", "{\"account\":\"" + phone + "\",\"password\":\"123456\"}").getAsJsonObject("data");
		token = login.get("token").getAsString();
		RuntimeEnvironment.getApplication().getSharedPreferences("youwin_student_sp", 0).edit().putString("token", token)
				.putString("account", phone).putString("userId", login.getAsJsonObject("user").get("id").getAsString()).commit();
		String no = call("/order/placeSpecialOrderv1v6", "{\"courseId\":\"201\"}").getAsJsonObject("data").get("orderNo").getAsString();
		String charge = call("/pay/get_charge", "{\"orderNo\":\"" + no + "\",\"channel\":\"alipay\",\"amount\":198000}")
				.getAsJsonObject("data").get("id").getAsString();
		call("/payack/order?orderId=" + no + "&chargeId=" + charge, null);
		return call("/student/classhours", null).getAsJsonObject("data").getAsJsonArray("coursesAll").get(0).getAsJsonObject()
				.get("coursePlanId").getAsString();
	}

	/** Opens the lesson the way the timetable does and waits for its detail. */
	public static PaikeDetailActivity open(String coursePlanId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaikeDetailActivity.class).putExtra("coursePlanId", coursePlanId);
		final PaikeDetailActivity activity = Robolectric.buildActivity(PaikeDetailActivity.class, intent).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((TextView) activity.findViewById(R.id.tv_teacher_content)).length() > 0;
			}
		}));
		return activity;
	}

	private static String text(PaikeDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void j32ShowsLessonDetailAndStudyPack() throws Exception {
		PaikeDetailActivity activity = open(loggedInWithPaidLesson());
		assertEquals("初中数学", text(activity, R.id.tv_subject_content));
		assertEquals("课后作业", text(activity, R.id.tv_paike_content));
		assertEquals("未消课", text(activity, R.id.tv_stute_new));
		assertTrue(text(activity, R.id.tv_time_content).contains("--"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_stute_class).getVisibility());
		assertEquals(false, activity.findViewById(R.id.bt_judge).isEnabled());
	}

	@Test
	public void j33CheckInMarksLessonAttendedOnServer() throws Exception {
		final String id = loggedInWithPaidLesson();
		final PaikeDetailActivity activity = open(id);
		activity.findViewById(R.id.tv_stute_class).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bt_sure).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "评价教师".equals(text(activity, R.id.bt_judge));
			}
		}));
		assertEquals("到课成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已消课", text(activity, R.id.tv_stute_new));
		assertEquals(View.GONE, activity.findViewById(R.id.tv_stute_class).getVisibility());
		assertTrue(call("/classHour/" + id, null).getAsJsonObject("data").get("isPast").getAsBoolean());
	}

	@Test
	public void checkInRefusedWithAMessageLeavesTheLessonUnattended() throws Exception {
		final PaikeDetailActivity activity = open(loggedInWithPaidLesson());
		// the login has ended meanwhile, so the server refuses the check-in and says why
		RuntimeEnvironment.getApplication().getSharedPreferences("youwin_student_sp", 0).edit().remove("token").commit();
		activity.findViewById(R.id.tv_stute_class).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.progress_dialog.getVisibility() != View.VISIBLE && "网络不给力,请检查网络！".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertEquals("未消课", text(activity, R.id.tv_stute_new));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_stute_class).getVisibility());
	}
}
