/*
 * A paid lesson, once checked in, appears in the pending-evaluation list with its status tag;
 * tapping the tag starts WapActivity on that lesson's evaluation page. After evaluate sends the
 * form over HTTP, switching to the evaluated tab shows the lesson by its course name. list unwraps
 * a PullToRefreshListView and waits for rows.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.checkIn;
import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.evaluate;
import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.loggedInWithPaidLesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39 (nothing starts it): attended lessons waiting for an evaluation, and the evaluated ones. */
public class JudgeDetailActivityTest extends AppTestBase {

	private static ListView list(JudgeDetailActivity activity, int id) throws Exception {
		// getRefreshableView returns the inner ListView, which is the one holding the adapter.
		final ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait needs a non-empty adapter, so an empty list fails the assertion rather
				// than returning.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		}));
		return list;
	}

	@Test
	public void j39ListsPendingThenEvaluatedLesson() throws Exception {
		String id = loggedInWithPaidLesson();
		// Only attended lessons wait for an evaluation, so the lesson is checked in before the
		// screen opens.
		checkIn(id);
		JudgeDetailActivity activity = Robolectric.buildActivity(JudgeDetailActivity.class).setup().get();
		ListView pending = list(activity, R.id.pv_judge_no);
		assertEquals(1, pending.getAdapter().getCount());
		TextView status = (TextView) pending.getAdapter().getView(0, null, pending).findViewById(R.id.tv_stute);
		assertEquals("待评价", status.getText().toString());
		status.performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WapActivity.class.getName(), page.getComponent().getClassName());
		// The page url is JudgeUrl with the lesson's coursePlanId as its query.
		assertEquals(StudentConfig.JudgeUrl + "?course_plan_id=" + id, page.getStringExtra("url"));

		// The evaluation form is sent over HTTP directly, standing in for what the WebView page
		// would submit.
		evaluate(id, 5, "很好");
		// rb_judge_yes switches to the evaluated list, which loads only after the evaluation was
		// sent.
		activity.findViewById(R.id.rb_judge_yes).performClick();
		ListView done = list(activity, R.id.pv_judge_yes);
		assertEquals(1, done.getAdapter().getCount());
		assertEquals("初中数学", ((TextView) done.getAdapter().getView(0, null, done).findViewById(R.id.tv_course_name)).getText().toString());
	}
}
