/*
 * Pushes two messages through PushReceiverTest's push helper: a review carrying a link, then a
 * feedback. Both must count as unread before the message box opens. Once the screen is set up, the
 * later feedback must be listed first and the unread count must drop to 0. Clicking the older
 * review row must then start WapActivity.
 */
package com.mitenor.student.ui.activity.home;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.utils.MessageDbUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.mitenor.student.manager.broadcast.PushReceiverTest.push;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J50: the message box lists the pushed messages, newest first, marks them read and opens them. */
public class MessageActivityTest extends AppTestBase {

	@Test
	public void j50ListsMessagesNewestFirstMarksReadAndOpensThem() {
		push("{\"type\":\"review\",\"title\":\"服务评价\",\"content\":\"请评价本次课程\",\"messageTime\":\"2024-05-01 10:00\","
				+ "\"href\":\"http://203.0.113.11/evaph.html?course_plan_id=1\"}");
		push("{\"type\":\"feedback\",\"title\":\"教学反馈\",\"content\":\"老师的反馈\",\"teacherGrade\":5,\"teacherFeedback\":\"进步很大\"}");
		// Two pushes give two unread messages before the box is opened.
		assertEquals(2, MessageDbUtils.getUnreadMessageCount());

		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_message);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 must show the feedback title, which came from the second push.
		assertEquals("教学反馈", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_message)).getText().toString());
		// Setting up the activity alone must mark every message read.
		assertEquals(0, MessageDbUtils.getUnreadMessageCount());

		// Row 1 is the review message with an href, and clicking its root layout must open
		// WapActivity.
		list.getAdapter().getView(1, null, list).findViewById(R.id.rl_root_message).performClick();
		assertEquals(WapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
