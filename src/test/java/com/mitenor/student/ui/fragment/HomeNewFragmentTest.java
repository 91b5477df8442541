/*
 * Tests the home tab in three states: logged in with a paid lesson, logged out, and logged in
 * without lessons. A local helper finds the home fragment's view, and open waits until the
 * pull-to-refresh list has both the expected adapter count and the same number of laid-out
 * children, so indexes passed to getChildAt are valid. The tests check banners, today's lesson
 * row, the login and trial prompts, and the daily sign-in, which is confirmed against the server's
 * credit balance.
 */
package com.mitenor.student.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.activity.login.LoginActivityTest;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.mitenor.student.ui.activity.detailinfo.ClassDetailActivityTest.loggedIn;
import static com.mitenor.student.ui.activity.detailinfo.ClassDetailActivityTest.waitForToast;
import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.call;
import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.loggedInWithPaidLesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11: the home tab's banners and today's lessons; J12: the daily sign-in. */
public class HomeNewFragmentTest extends AppTestBase {

	/**
	 * Returns the view of the first HomeNewFragment in the fragment manager, or null if none is
	 * attached; callers dereference the result at once.
	 */
	private static View home(HomeActivity activity) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof HomeNewFragment) {
				return f.getView();
			}
		}
		return null;
	}

	/** Waits until the home list shows this many rows (the header and today's lessons). */
	private static ListView open(HomeActivity activity, final int rows) throws Exception {
		final ListView list = ((PullToRefreshListView) home(activity).findViewById(R.id.ptr_main)).getRefreshableView();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both counts must match: an adapter can report rows before they are laid out, and
				// getChildAt only sees laid-out rows. For example, rows 2 means the header plus
				// one lesson.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows;
			}
		}));
		return list;
	}

	@Test
	public void j11ShowsBannersAndTodaysLesson() throws Exception {
		loggedInWithPaidLesson();
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = open(activity, 2);
		final View header = list.getChildAt(0);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return header.findViewById(R.id.viewpager_layout).getVisibility() == View.VISIBLE;
			}
		}));
		ViewPager pager = (ViewPager) header.findViewById(R.id.viewpager);
		// Two dots in the point group mean two banner pages were loaded.
		assertEquals(2, ((ViewGroup) header.findViewById(R.id.home_point_group)).getChildCount());
		// With a lesson today the fl_thing block stays hidden and the "look more" link is shown.
		assertEquals(View.GONE, header.findViewById(R.id.fl_thing).getVisibility());
		assertEquals(View.VISIBLE, header.findViewById(R.id.tv_look_more).getVisibility());
		// The list is waited on again before reading row 1, the lesson row, in case the header
		// wait let it rebuild.
		View row = open(activity, 2).getChildAt(1);
		assertEquals("上课科目：初中数学", ((TextView) row.findViewById(R.id.tv_course_name)).getText().toString());
		assertEquals("授课教师：王丽", ((TextView) row.findViewById(R.id.tv_teacher_name)).getText().toString());

		// Tapping the first banner page starts WapActivity, and the url extra is checked only by
		// its prefix.
		pager.getChildAt(0).performClick();
		Intent banner = shadowOf(activity).getNextStartedActivity();
		assertEquals(WapActivity.class.getName(), banner.getComponent().getClassName());
		assertTrue(banner.getStringExtra("url").startsWith("http://api.tutoring.example/mobile/"));
	}

	@Test
	public void loggedOutIsSentToLoginAndNewStudentSeesTrialOffer() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Logged out, the list holds only the header (one row), which shows the ll_no_login block.
		View header = open(activity, 1).getChildAt(0);
		assertEquals(View.VISIBLE, header.findViewById(R.id.ll_no_login).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.tv_look_more).getVisibility());
		// The tv_right button, tapped while logged out, sends the user to LoginActivity.
		LoginActivityTest.click(home(activity).findViewById(R.id.tv_right));
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		loggedIn();
		activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// A fresh home screen is needed after loggedIn, since the first one was built logged out;
		// this account has no paid lesson, so the trial offer appears.
		final View trial = open(activity, 1).getChildAt(0).findViewById(R.id.ll_is_tiyan);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return trial.getVisibility() == View.VISIBLE;
			}
		}));
		trial.findViewById(R.id.tv_home_tiyan).performClick();
		// The trial button opens the page whose URL is HttpKit.freeclasshour.
		assertEquals(HttpKit.freeclasshour, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void j12SignInEarnsPointsOnceADay() throws Exception {
		loggedIn();
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final View signIn = home(activity).findViewById(R.id.tv_right);
		LoginActivityTest.click(signIn);
		// The first tap signs in and waits for the success toast; the server's credit then reads 5
		// points.
		waitForToast("签到成功");
		assertEquals("5", call("/credit", null).get("data").getAsString());
		// A second tap on the same screen only shows the toast meaning "already signed in".
		LoginActivityTest.click(signIn);
		assertEquals("已签到", ShadowToast.getTextOfLatestToast());

		activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final View again = home(activity).findViewById(R.id.tv_right);
		// On a new home screen the sign-in button is hidden once the day's sign-in is done.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return again.getVisibility() == View.GONE;
			}
		}));
	}
}
