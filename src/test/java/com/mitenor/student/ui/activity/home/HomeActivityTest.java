/*
 * Checks the home screen's tab switching under Robolectric. shownFragment finds the single added,
 * non-hidden fragment, and whichRadio reads the tab id the activity persists in shared
 * preferences. The tests compare these with the checked radio button after tab clicks, after a
 * whichshow extra, and after MyOrderActivity's back key hands a new intent to a stopped home
 * instance. The last test checks that one back press only shows a toast and a second one finishes.
 */
package com.mitenor.student.ui.activity.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.order.MyOrderActivity;
import com.mitenor.student.ui.fragment.ChooseClassFragment;
import com.mitenor.student.ui.fragment.HomeNewFragment;
import com.mitenor.student.ui.fragment.InfoFragment;
import com.mitenor.student.ui.fragment.MyFragmentNew;
import com.mitenor.student.ui.fragment.ScheduleFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J03: the home screen's five tabs, other screens bringing it back to a tab, and leaving it with two presses of back. */
public class HomeActivityTest extends AppTestBase {

	/**
	 * Returns the class of the one fragment that is added and not hidden, or null if none is. The
	 * assertion in the loop fails as soon as a second such fragment turns up, so tabs are expected
	 * to hide each other rather than stack.
	 */
	private static Class<?> shownFragment(HomeActivity activity) {
		Class<?> shown = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.isAdded() && !f.isHidden()) {
				assertEquals(null, shown);
				shown = f.getClass();
			}
		}
		return shown;
	}

	/**
	 * Reads which_radio from the youwin_student_sp preferences, stored as the string form of the
	 * chosen radio id.
	 */
	private static String whichRadio() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("youwin_student_sp", 0)
				.getString("which_radio", null);
	}

	@Test
	public void j03OpensOnHomeTabAndEachTabShowsItsFragment() throws Exception {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_home);
		assertEquals(R.id.r_first, tabs.getCheckedRadioButtonId());
		assertEquals(HomeNewFragment.class, shownFragment(activity));

		// The two arrays pair up by index, and ending on r_first also covers coming back to the
		// first tab after leaving it.
		int[] ids = {R.id.r_second, R.id.r_three, R.id.r_four, R.id.r_five, R.id.r_first};
		Class<?>[] fragments = {ChooseClassFragment.class, MyFragmentNew.class, InfoFragment.class,
				ScheduleFragment.class, HomeNewFragment.class};
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			idle();
			assertEquals(fragments[i], shownFragment(activity));
			// After every click the choice must be persisted as String.valueOf of the radio id.
			assertEquals(String.valueOf(ids[i]), whichRadio());
		}
	}

	@Test
	public void whichshowExtraOpensThatTab() {
		// whichshow takes a radio id as a string, the same form that which_radio holds.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
				.putExtra("whichshow", String.valueOf(R.id.r_four));
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		idle();
		assertEquals(R.id.r_four, ((RadioGroup) activity.findViewById(R.id.rg_home)).getCheckedRadioButtonId());
		assertEquals(InfoFragment.class, shownFragment(activity));
	}

	@Test
	public void backFromMyOrdersBringsTheSameHomeBackOnMeTab() throws Exception {
		// one home screen in the task: Robolectric keeps no tasks, so the test brings the instance back itself
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class), 0).launchMode);
		// Home is paused and stopped by hand so it stands for the screen lying under the order
		// list.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.pause().stop();
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("choice", 0)).setup().get();
		// Back on the order screen must start HomeActivity. That intent is fed to the existing
		// controller through newIntent, restart and resume, the way a single-task launch delivers
		// it to the running instance.
		orders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.newIntent(shadowOf(orders).getNextStartedActivity()).restart().resume();
		idle();
		// Coming back from the order list must land on r_three, whose fragment is MyFragmentNew.
		assertEquals(R.id.r_three, ((RadioGroup) home.get().findViewById(R.id.rg_home)).getCheckedRadioButtonId());
		assertEquals(MyFragmentNew.class, shownFragment(home.get()));
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishes() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed: onKeyDown returns true, the toast is shown and the activity
		// keeps running.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// The second press is sent at once with no clock advance, so it falls inside the window
		// and must finish the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
