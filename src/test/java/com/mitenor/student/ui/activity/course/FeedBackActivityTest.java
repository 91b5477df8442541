/*
 * Follows a paid lesson's detail screen to the teacher-feedback screen by capturing the Intent
 * that its feedback row starts and building FeedBackActivity from it. One test seeds feedback on
 * the test server before the detail opens and checks the rating and text shown. The other seeds
 * none and checks that the feedback block is gone and the empty-state text is shown. Lesson setup
 * and opening come from PaikeDetailActivityTest's static helpers.
 */
package com.mitenor.student.ui.activity.course;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.loggedInWithPaidLesson;
import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J37: the teacher's feedback on a lesson, as its detail hands it on. */
public class FeedBackActivityTest extends AppTestBase {

	@Test
	public void j37ShowsTeacherFeedback() throws Exception {
		String id = loggedInWithPaidLesson();
		// Feedback must exist on the server before open() runs, since the detail screen is what
		// hands it on; the rating is sent as the string "4" and read back as 4f from the
		// RatingBar.
		server.teacherFeedback(id, "4", "课堂表现积极");
		PaikeDetailActivity detail = open(id);
		detail.findViewById(R.id.rl_feed_back).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sl_feedback).getVisibility());
		// A delta of 0f means the rating must match exactly.
		assertEquals(4f, ((RatingBar) activity.findViewById(R.id.rb_judge_all)).getRating(), 0f);
		assertEquals("课堂表现积极", ((TextView) activity.findViewById(R.id.tv_feed_content)).getText().toString());
	}

	@Test
	public void lessonWithoutFeedbackSaysSo() throws Exception {
		PaikeDetailActivity detail = open(loggedInWithPaidLesson());
		detail.findViewById(R.id.rl_feed_back).performClick();
		// No teacherFeedback call was made for this lesson, so there is nothing on the server to
		// hand on.
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.sl_feedback).getVisibility());
		assertEquals("暂无课堂反馈", ((TextView) activity.findViewById(R.id.tv_browse_zanwu)).getText().toString());
	}
}
