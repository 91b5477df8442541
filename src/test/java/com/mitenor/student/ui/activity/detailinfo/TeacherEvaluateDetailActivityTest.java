/*
 * Opens the evaluation list for teacher 101 and waits for all six evaluations to load into the
 * pull-to-refresh list. It then checks the name, course and content texts of the first row and the
 * content of the last row, and requires rl_net to be GONE.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: all the evaluations students gave a teacher. */
public class TeacherEvaluateDetailActivityTest extends AppTestBase {

	@Test
	public void j18ListsAllEvaluationsOfTeacher() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherEvaluateDetailActivity.class).putExtra("teacherId", "101");
		TeacherEvaluateDetailActivity activity = Robolectric.buildActivity(TeacherEvaluateDetailActivity.class, intent).setup().get();
		// The main looper is advanced 500 ms first, so work posted with a delay after creation can
		// run before the list is polled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The pull-to-refresh widget wraps the real ListView, and the adapter sits on
		// getRefreshableView, not on the wrapper.
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_evaluatedetail)).getRefreshableView();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter can still be null on the first poll, hence the null check before
				// comparing the count with 6.
				return list.getAdapter() != null && list.getAdapter().getCount() == 6;
			}
		}));
		// Position 5 is the last of the six rows.
		View first = list.getAdapter().getView(0, null, list), last = list.getAdapter().getView(5, null, list);
		assertEquals("李同学", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("课程：初二数学提高班", ((TextView) first.findViewById(R.id.tv_subject)).getText().toString());
		assertEquals("讲得很清楚", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("推荐", ((TextView) last.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_net).getVisibility());
	}
}
