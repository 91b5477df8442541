/*
 * Tests the news tab. openNews switches to the tab and waits for its first page. Rows are made
 * with getView on the adapter, and their rl_item_root views are tapped to check the started
 * Intent. The paging test uses reflection to reach the list's scroll listener, so it can report
 * the idle scroll state at the last row. tapNews is public and static so that other tests can get
 * the article Intent.
 */
package com.mitenor.student.ui.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.InfoDetailActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;
import com.umeng.comm.core.beans.FeedItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J47: the news tab lists the community's news feed, page by page, and opens an article. */
public class InfoFragmentTest extends AppTestBase {

	/** Opens the news tab and waits for its first page. */
	private static ListView openNews(HomeActivity activity) throws Exception {
		activity.findViewById(R.id.r_four).performClick();
		// Idling lets the tab switch's fragment work run before the list is looked up.
		idle();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pfl_info)).getRefreshableView();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only a non-empty first page is awaited; the page size is checked by the tests
				// themselves.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		}));
		return list;
	}

	/** Taps the news item at this position; returns the Intent that opens the article. */
	public static Intent tapNews(int position) throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = openNews(activity);
		// getView with a null convertView inflates a fresh row for that position; tapping its
		// rl_item_root is enough to start the article screen.
		list.getAdapter().getView(position, null, list).findViewById(R.id.rl_item_root).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void j47ListsNewsAndOpensAnArticle() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = openNews(activity);
		// The first page holds three items, so one more item means the next page arrived.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("如何提高数学成绩", text(list, 0, R.id.tv_item_title));
		assertEquals("中考报名时间公布", text(list, 1, R.id.tv_item_title));

		list.getAdapter().getView(1, null, list).findViewById(R.id.rl_item_root).performClick();
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoDetailActivity.class.getName(), article.getComponent().getClassName());
		// Position 1 is passed as the FeedItem parcelable whose id is "f2".
		assertEquals("f2", ((FeedItem) article.getParcelableExtra("feeditem")).id);
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final ListView list = openNews(activity);
		// the user scrolls to the last item and lets go
		final AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each poll selects the current last row again, because the count can change
				// between polls. It then runs 100 ms of main-looper time and reports the idle
				// state.
				list.setSelection(list.getCount() - 1);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
				// A count of 4 means one item from the second page was appended to the first
				// three.
				return list.getAdapter().getCount() == 4;
			}
		}));
		// The appended item sits at index 3, right after the first page.
		assertEquals("家长课堂", text(list, 3, R.id.tv_item_title));
	}
}
