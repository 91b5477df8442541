/*
 * Tests push handling end to end: push feeds a JSON payload through the push SDK's delivery entry
 * point and idles the main looper, and tapped reads the Intent held by the posted notification.
 * Assertions then check which screen that Intent targets, its extras, and what was stored in the
 * message database and the find_flag preferences.
 */
package com.mitenor.student.manager.broadcast;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.bean.MessageResult;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.ui.activity.course.FeedBackSendActivity;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.utils.MessageDbUtils;
import com.mitenor.student.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J49: push messages arrive as notifications that open their screen; all but news are kept in the message box. */
public class PushReceiverTest extends AppTestBase {

	/** Sends a push message with this JSON payload the way the push service delivers it. */
	public static void push(String json) {
		Application app = RuntimeEnvironment.getApplication();
		// The assertTrue makes a rejected delivery fail here rather than at a later, less clear
		// assertion.
		PushManager.getInstance().initialize(app);
		assertTrue(PushManager.deliver(app, json.getBytes(StandardCharsets.UTF_8)));
		// Runs whatever the delivery queued on the main looper, so the caller sees the
		// notification and stored message without waiting.
		idle();
	}

	/** The Intent the notification shown last opens. */
	private static Intent tapped() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(0);
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void j49ReviewMessageNotifiesOpensEvaluationAndIsStored() {
		push("{\"type\":\"review\",\"title\":\"服务评价\",\"content\":\"请评价本次课程\",\"messageTime\":\"2024-05-01 10:00\","
				+ "\"href\":\"http://203.0.113.11/evaph.html?course_plan_id=1\"}");
		Intent open = tapped();
		assertEquals(WapActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://203.0.113.11/evaph.html?course_plan_id=1", open.getStringExtra("url"));
		assertEquals("服务评价", open.getStringExtra("title"));
		// A review message is stored with its type, counts as one unread message, and sets the
		// message flag preference to "true".
		MessageResult stored = MessageDbUtils.getLatestMessage();
		assertEquals("请评价本次课程", stored.getContent());
		assertEquals("review", stored.getType());
		assertEquals(1, MessageDbUtils.getUnreadMessageCount());
		assertEquals("true", SharedPrefsUtil.getValue("message_flag", "", "find_flag"));
	}

	@Test
	public void eachTypeOpensItsScreen() {
		push("{\"type\":\"news\",\"title\":\"新资讯\",\"digest\":\"中考报名\",\"href\":\"http://community.tutoring.example/detail.html?feed_id=f2\"}");
		assertEquals(HomeActivity.class.getName(), tapped().getComponent().getClassName());
		assertEquals("2131624219", tapped().getStringExtra("whichshow"));
		// News is the type not stored here: the message box stays empty and the news flag is
		// raised instead.
		assertNull(MessageDbUtils.getLatestMessage());
		assertEquals("true", SharedPrefsUtil.getValue("infor_flag", "", "find_flag"));

		push("{\"type\":\"note\",\"title\":\"课时提醒\",\"content\":\"明天有课\",\"digest\":1234}");
		assertEquals(PaikeDetailActivity.class.getName(), tapped().getComponent().getClassName());
		// The numeric digest 1234 reaches the lesson screen as the string "1234".
		assertEquals("1234", tapped().getStringExtra("coursePlanId"));

		push("{\"type\":\"feedback\",\"title\":\"教学反馈\",\"content\":\"老师的反馈\",\"teacherGrade\":5,\"teacherFeedback\":\"进步很大\"}");
		assertEquals(FeedBackSendActivity.class.getName(), tapped().getComponent().getClassName());
		// Likewise the numeric grade 5 arrives as the string "5".
		assertEquals("5", tapped().getStringExtra("teacherGrade"));
		assertEquals("进步很大", tapped().getStringExtra("teacherFeedback"));

		// A payload with no type falls back to the home screen.
		push("{\"title\":\"系统通知\",\"content\":\"欢迎\"}");
		assertEquals(HomeActivity.class.getName(), tapped().getComponent().getClassName());
		// Three unread: the note, the feedback and the untyped message; the earlier news push
		// added none.
		assertEquals(3, MessageDbUtils.getUnreadMessageCount());
	}

	@Test
	public void feedbackWithNoGradeYetOpensTheNoFeedbackPanel() {
		// An empty teacherGrade stands for no grade yet; building the screen from the tapped
		// Intent must show the no-data panel.
		push("{\"type\":\"feedback\",\"title\":\"教学反馈\",\"content\":\"老师的反馈\",\"teacherGrade\":\"\"}");
		FeedBackSendActivity open = Robolectric.buildActivity(FeedBackSendActivity.class, tapped()).setup().get();
		assertEquals(View.VISIBLE, open.findViewById(R.id.rl_nodata_bg).getVisibility());
	}
}
