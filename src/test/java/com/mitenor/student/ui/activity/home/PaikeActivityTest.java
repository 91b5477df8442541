/*
 * Logs in with a paid lesson through PaikeDetailActivityTest's helper, opens the full schedule,
 * and waits for the expandable list to have an adapter and be visible. The header of group 0 must
 * show the current month in the yyyy年MM月 pattern, and the children across all groups must total 4
 * lessons. Clicking the first child must open PaikeDetailActivity with the coursePlanId the helper
 * returned.
 */
package com.mitenor.student.ui.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.loggedInWithPaidLesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31: all scheduled lessons, grouped under their month. */
public class PaikeActivityTest extends AppTestBase {

	@Test
	public void j31ListsAllLessonsGroupedAndOpensOne() throws Exception {
		String id = loggedInWithPaidLesson();
		final PaikeActivity activity = Robolectric.buildActivity(PaikeActivity.class).setup().get();
		final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.ev_all_class);
		// The list is read only once it has an adapter and is visible.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getExpandableListAdapter() != null && list.getVisibility() == View.VISIBLE;
			}
		}));
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		View group = adapter.getGroupView(0, false, null, list);
		// The expected header is built from the date when the test runs, using the same yyyy年MM月
		// pattern.
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), ((TextView) group.findViewById(R.id.tv_time)).getText().toString());
		// Children are summed over every group because the 4 lessons may be spread over several
		// months.
		int lessons = 0;
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			lessons += adapter.getChildrenCount(g);
		}
		assertEquals(4, lessons);

		// The first child of the first group must show its class name and status, with tv_toclass
		// visible.
		View row = adapter.getChildView(0, 0, false, null, list);
		assertEquals("初中数学", ((TextView) row.findViewById(R.id.tv_class)).getText().toString());
		assertEquals("未消课", ((TextView) row.findViewById(R.id.tv_stute)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_toclass).getVisibility());
		row.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaikeDetailActivity.class.getName(), next.getComponent().getClassName());
		// The coursePlanId extra must equal the id from loggedInWithPaidLesson, tying the row to
		// that lesson.
		assertEquals(id, next.getStringExtra("coursePlanId"));
	}
}
