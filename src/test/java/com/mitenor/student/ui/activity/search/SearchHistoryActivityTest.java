/*
 * Drives search from the history screen into the results screen and back. A search typed on
 * SearchHistoryActivity starts SearchNewActivity with the search type and text. The tests then
 * wait for the results list, change sorting or filters through popups, and check the rows and the
 * Intent of a tapped row. results and popup are shared with other test classes.
 */
package com.mitenor.student.ui.activity.search;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: searching courses and teachers from the search history screen, with filters and sorting. */
public class SearchHistoryActivityTest extends AppTestBase {

	private static void search(EditText edit, String text) {
		edit.setText(text);
		// Only the Enter key-down event is sent. The screen starts the search from it.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** Waits until the results list shows this many rows and returns it. */
	static ListView results(SearchNewActivity activity, final int rows) throws Exception {
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_searchMain)).getRefreshableView();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Requires laid-out children as well as the row count, so later getChildAt and
				// performItemClick calls find rows.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() > 0;
			}
		}));
		return list;
	}

	/** The content of the popup the activity showed last. */
	static View popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// idle() runs pending work after the popup is shown, so its content is complete when
		// returned.
		idle();
		return popup.getContentView();
	}

	private static String title(ListView list, int row) {
		// Builds the row fresh from the adapter, so any row can be read without depending on
		// scrolling.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_item_title)).getText().toString();
	}

	@Test
	public void j15SearchSavesHistorySortsAndOpensCourse() throws Exception {
		SearchHistoryActivity history = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
		// search_tv is shown on the history screen before any search is made.
		assertEquals(View.VISIBLE, history.findViewById(R.id.search_tv).getVisibility());
		search((EditText) history.findViewById(R.id.edittext), "数学");
		Intent next = shadowOf(history).getNextStartedActivity();
		assertEquals(SearchNewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("课程", next.getStringExtra("subject"));
		assertEquals("数学", next.getStringExtra("name"));

		SearchNewActivity activity = Robolectric.buildActivity(SearchNewActivity.class, next).setup().get();
		// The text 数学 matches 3 courses.
		final ListView list = results(activity, 3);
		activity.findViewById(R.id.ll_sort).performClick();
		// re_sort5 is the 价格最高 sort. The list reloads, so the check waits for the new first row.
		popup().findViewById(R.id.re_sort5).performClick();
		assertEquals("价格最高", ((TextView) activity.findViewById(R.id.comprehensive_sorting)).getText().toString());
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 3 && "中考数学冲刺".equals(title(list, 0));
			}
		}));
		assertEquals("初二数学提高班", title(list, 1));
		shadowOf(list).performItemClick(0);
		// The top row after that sort is course 202, and tapping it passes that courseId.
		assertEquals("202", shadowOf(activity).getNextStartedActivity().getStringExtra("courseId"));
		activity.findViewById(R.id.ll_sort).performClick();
		// re_sort2 changes the order so 数学体验课 comes first.
		popup().findViewById(R.id.re_sort2).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "数学体验课".equals(title(list, 0));
			}
		}));
		assertEquals("初二数学提高班", title(list, 1));

		history = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
		ListView saved = (ListView) history.findViewById(R.id.history_id);
		// A new history screen lists the earlier search 数学 first.
		assertEquals("数学", ((TextView) saved.getChildAt(0).findViewById(R.id.textUsrName)).getText().toString());
		// Tapping the foot button on the second child brings back search_tv. A newly opened screen
		// shows it too, so the change is stored.
		saved.getChildAt(1).findViewById(R.id.foot_button).performClick();
		assertEquals(View.VISIBLE, history.findViewById(R.id.search_tv).getVisibility());
		assertEquals(View.VISIBLE, Robolectric.buildActivity(SearchHistoryActivity.class).setup().get().findViewById(R.id.search_tv).getVisibility());
	}

	@Test
	public void teacherSearchFiltersByGradeAndSubject() throws Exception {
		// 教师 searches teachers. An empty name lists all of them: 2 rows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchNewActivity.class).putExtra("subject", "教师").putExtra("name", "");
		SearchNewActivity activity = Robolectric.buildActivity(SearchNewActivity.class, intent).setup().get();
		results(activity, 2);
		activity.findViewById(R.id.ll_subject).performClick();
		View menu = popup();
		// Item 2 in each of the two popup lists selects 高中英语, which narrows the results to one
		// teacher.
		shadowOf((ListView) menu.findViewById(R.id.listView1)).performItemClick(2);
		shadowOf((ListView) menu.findViewById(R.id.listView2)).performItemClick(2);
		assertEquals("高中英语", ((TextView) activity.findViewById(R.id.subject)).getText().toString());
		final ListView list = results(activity, 1);
		assertEquals("陈明", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TeacherDetailActivity.class.getName(), next.getComponent().getClassName());
		// Tapping that teacher passes teacherId 102 to the detail screen.
		assertEquals("102", next.getStringExtra("teacherId"));
	}
}
