/*
 * Tests the favourites screen across its three fragments. The student favourites teacher 101 and
 * course 204 through the API, logs in to the community SDK with the phone as id and name, then
 * favourites article f2. Each fragment must list one item, and taps on the teacher and the course
 * must start their detail screens with the id extra. After f3 is favourited, bt_refresh must bring
 * the article list to two.
 */
package com.mitenor.student.ui.activity.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivityTest;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest;
import com.mitenor.student.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.SimpleResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J21: my favourite teachers, courses and articles; a teacher or course opens its detail screen. */
public class MyCollectActivityTest extends AppTestBase {

	/**
	 * Unwraps the fragment's pull-to-refresh view into the plain ListView whose count and adapter
	 * the test reads; the fragment must already have its view.
	 */
	private static ListView list(Fragment page) {
		return ((PullToRefreshListView) page.getView().findViewById(R.id.pullToLoadView)).getRefreshableView();
	}

	/** Favourites the community article, as its detail's favourite button does, and waits for the answer. */
	private static void favourite(String feedId) throws Exception {
		// A one-slot array lets the anonymous listener set a flag that the waiting Callable reads,
		// because captured locals must be final.
		final boolean[] done = new boolean[1];
		CommunitySDKImpl.getInstance().favoriteFeed(feedId, new Listeners.SimpleFetchListener<SimpleResponse>() {
			@Override
			public void onComplete(SimpleResponse response) {
				done[0] = true;
			}
		});
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0];
			}
		}));
	}

	@Test
	public void j21ListsFavouriteTeachersAndCoursesAndOpensThem() throws Exception {
		String phone = ClassDetailActivityTest.loggedIn();
		PaikeDetailActivityTest.call("/favourite/addFavouriteTeacher", "{\"teacherId\":\"101\"}");
		PaikeDetailActivityTest.call("/favourite/addFavouriteCourse", "{\"courseId\":\"204\"}");
		// an article favourited in the community, with the account InfoDetailActivity logs in with
		CommUser user = new CommUser();
		user.id = phone;
		user.name = phone;
		final boolean[] done = new boolean[1];
		CommunitySDKImpl.getInstance().loginToUmengServerBySelfAccount(RuntimeEnvironment.getApplication(), user, new LoginListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int stCode, CommUser u) {
				done[0] = true;
			}
		});
		// The article is favourited only after onComplete, so it is stored under this community
		// user.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0];
			}
		}));
		favourite("f2");
		MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
		// The order of getFragments is relied on: index 0 is teachers, 1 is courses and 2 is
		// articles.
		final ListView teachers = list(pages.get(0)), courses = list(pages.get(1)), articles = list(pages.get(2));
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// All three lists must reach one item together; a count of 0 means that page has
				// not loaded yet.
				return teachers.getCount() == 1 && courses.getCount() == 1 && articles.getCount() == 1;
			}
		}));
		assertEquals("王丽", ((TextView) teachers.getAdapter().getView(0, null, teachers).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("高一英语同步", ((TextView) courses.getAdapter().getView(0, null, courses).findViewById(R.id.tv_name)).getText().toString());
		// performItemClick with a null view at position 0 calls the list's item listener directly.
		teachers.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TeacherDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("teacherId"));
		courses.performItemClick(null, 0, 0);
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClassDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("204", next.getStringExtra("courseId"));

		// the refresh button of the network error view reloads the articles too
		favourite("f3");
		activity.findViewById(R.id.bt_refresh).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return articles.getCount() == 2;
			}
		}));
	}
}
