/*
 * Drives the grade-and-subject picker through Robolectric. pick taps an item in a GridView, and
 * the tests check that the confirm button is enabled only while both a grade and a subject are
 * picked. The first test follows confirm into the search screen, checks the extras it carries,
 * then builds that screen from the same Intent and waits for a single course in its results. The
 * second checks that a second tap on a picked item unpicks it, whichever grid is tapped first.
 */
package com.mitenor.student.ui.activity.course;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.search.SearchActivity;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: quick-pick a grade and a subject, then search the courses that fit. */
public class ChooseClassNewActivityTest extends AppTestBase {

	/** Taps the grid's item as the user would. */
	private static void pick(ChooseClassNewActivity activity, int grid, int position) {
		GridView gv = (GridView) activity.findViewById(grid);
		// A fresh row is built by passing a null convertView, and the click goes to its
		// R.id.layout child rather than through the grid's item-click path.
		gv.getAdapter().getView(position, null, gv).findViewById(R.id.layout).performClick();
	}

	@Test
	public void j14PickGradeAndSubjectSearchesCourses() throws Exception {
		ChooseClassNewActivity activity = Robolectric.buildActivity(ChooseClassNewActivity.class).setup().get();
		// Grade position 7 and subject position 0 together produce the name extra asserted below;
		// with only a grade picked, confirm stays disabled.
		pick(activity, R.id.choose_grade_gv, 7);
		assertFalse(activity.findViewById(R.id.bt_choose_yes).isEnabled());
		pick(activity, R.id.choose_subject_gv, 0);
		assertTrue(activity.findViewById(R.id.bt_choose_yes).isEnabled());
		activity.findViewById(R.id.bt_choose_yes).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
		// The subject extra is a fixed string, while the name extra reflects the two picks.
		assertEquals("课程", next.getStringExtra("subject"));
		assertEquals("初二数学", next.getStringExtra("name"));

		// The search screen is built from the captured Intent, so it receives exactly the extras
		// checked above.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
		final ListView list = ((PullToRefreshListView) search.findViewById(R.id.lv_result)).getRefreshableView();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both counts are required, because an adapter holding one item is not enough
				// until the ListView has also laid out the child row that getChildAt(0) reads
				// below.
				return list.getAdapter().getCount() == 1 && list.getChildCount() == 1;
			}
		}));
		assertEquals("初二数学提高班", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_title)).getText().toString());
	}

	@Test
	public void tappingAPickedItemAgainTakesItBackAndConfirmWaits() {
		ChooseClassNewActivity activity = Robolectric.buildActivity(ChooseClassNewActivity.class).setup().get();
		pick(activity, R.id.choose_grade_gv, 7);
		pick(activity, R.id.choose_subject_gv, 0);
		// The same subject is tapped twice, picking and then unpicking it, so confirm is disabled
		// again even though a grade is still picked.
		pick(activity, R.id.choose_subject_gv, 0);
		assertFalse(activity.findViewById(R.id.bt_choose_yes).isEnabled());
		// This re-picks the subject and then unpicks the grade, checking the same rule from the
		// other grid.
		pick(activity, R.id.choose_subject_gv, 0);
		pick(activity, R.id.choose_grade_gv, 7);
		assertFalse(activity.findViewById(R.id.bt_choose_yes).isEnabled());
	}
}
