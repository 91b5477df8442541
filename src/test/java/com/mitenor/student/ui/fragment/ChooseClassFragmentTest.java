/*
 * Checks the course tab of the home screen. The test switches tabs, then finds the course
 * fragment's view by scanning the activity's fragment manager. It waits for the course list, reads
 * one row's title, teacher, class hours, discounted price and original price, and then follows
 * taps on that row and on the header to the screens they start.
 */
package com.mitenor.student.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.course.ChooseClassNewActivity;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the course tab lists the courses recommended for the saved city. */
public class ChooseClassFragmentTest extends AppTestBase {

	/**
	 * Casts the view found by id to TextView, so an id that names another view type fails with
	 * ClassCastException.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void j13ListsCityCoursesWithCouponPrice() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		activity.findViewById(R.id.r_second).performClick();
		idle();
		View tab = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// The loop keeps the last ChooseClassFragment's view; if there is none, tab stays null
			// and the next line throws.
			tab = f instanceof ChooseClassFragment ? f.getView() : tab;
		}
		assertEquals("北京市", text(tab, R.id.tv_location));
		final ListView list = ((PullToRefreshListView) tab.findViewById(R.id.ptr_main)).getRefreshableView();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Five adapter entries are expected, and more than one laid-out child, so
				// getChildAt(1) below returns a real row; child 0 is the header that holds
				// rl_frist.
				return list.getAdapter().getCount() == 5 && list.getChildCount() > 1;
			}
		}));
		View row = list.getChildAt(1);
		assertEquals("初二数学提高班", text(row, R.id.tv_item_title));
		assertEquals("授课教师：王丽", text(row, R.id.tv_item_teacher_name));
		assertEquals("课  时  数：4课时", text(row, R.id.tv_item_time));
		// The discounted price 1780 is shown next to the original 1980, which is read from the
		// optv_originalPrice view.
		assertEquals("1780", text(row, R.id.tv_money));
		assertEquals("1980", text(row, R.id.optv_originalPrice));

		// Position 1 is the first course because position 0 is the header; its Intent carries
		// courseId "201".
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClassDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("201", next.getStringExtra("courseId"));
		// The header's rl_frist entry leads to ChooseClassNewActivity instead of a course detail.
		list.getChildAt(0).findViewById(R.id.rl_frist).performClick();
		assertEquals(ChooseClassNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
