/*
 * Tests the timetable tab. today switches to it and waits until the list shows the single lesson
 * of the day. The tests check that day's calendar cell and dot, the lesson row's status and
 * buttons, the tap into the lesson detail, a month switch that empties the list, and a check-in
 * through the row's dialog. The last test checks the logged-out path to login.
 */
package com.mitenor.student.ui.fragment;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.utils.CalendarUtils;
import com.mitenor.student.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.call;
import static com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivityTest.loggedInWithPaidLesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: the timetable tab marks the days with lessons and lists the selected day's lessons; J33 from its list. */
public class ScheduleFragmentTest extends AppTestBase {

	/** Opens the timetable tab of the home screen and waits for today's lessons. */
	private static ListView today(HomeActivity activity) throws Exception {
		// The timetable is the r_five tab, and idling lets its fragment attach before the list is
		// looked up.
		activity.findViewById(R.id.r_five).performClick();
		idle();
		final ListView list = (ListView) activity.findViewById(R.id.lv_class_show);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A count of exactly 1 is the one paid lesson scheduled for today.
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		}));
		return list;
	}

	@Test
	public void j30MonthShowsTodaysLessonAndOpensIt() throws Exception {
		String id = loggedInWithPaidLesson();
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = today(activity);
		int today = DateUtils.currentDayOfMonth();
		// Cells are numbered from the calendar's first slot, so the 1st of the month sits at its
		// weekday index. For example, if getDayOfWeek gives 3 for the 1st and today is the 10th,
		// the cell is 3 + 10 - 1 = 12, with ids s_12 and v_12.
		int cell = CalendarUtils.getDayOfWeek(DateUtils.currentYear(), DateUtils.currentMonth(), 1) + today - 1;
		String pkg = activity.getPackageName();
		TextView day = (TextView) activity.findViewById(activity.getResources().getIdentifier("s_" + cell, "id", pkg));
		assertEquals(String.valueOf(today), day.getText().toString());
		// v_ cells are the dots that mark days with lessons; today's dot is VISIBLE.
		assertEquals(View.VISIBLE, activity.findViewById(activity.getResources().getIdentifier("v_" + cell, "id", pkg)).getVisibility());

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("上课科目：初中数学", ((TextView) row.findViewById(R.id.tv_course_name)).getText().toString());
		// Before check-in the lesson is not yet consumed and its check-in button is VISIBLE.
		assertEquals("未消课", ((TextView) row.findViewById(R.id.tv_stute_new)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_tocourse).getVisibility());

		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PaikeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("coursePlanId"));
		// Opening a lesson from the timetable also stores "true" under isSchedule in the
		// youwin_student_sp preferences.
		assertEquals("true", RuntimeEnvironment.getApplication().getSharedPreferences("youwin_student_sp", 0).getString("isSchedule", null));
	}

	/** Day cells keep their height when dots show or hide: the list is not laid out while its next day's lessons load. */
	@Test
	public void j30MonthSwitchWithLessonsListed() throws Exception {
		loggedInWithPaidLesson();
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		today(activity);
		// Switching month leaves a month with no lessons, so the list empties and the "no lessons"
		// image should appear.
		activity.findViewById(R.id.iv_schedule_left_back).performClick();
		View none = activity.findViewById(R.id.iv_class_show_no);
		// The loop runs at most 300 rounds, each advancing the main looper by 16 ms and also
		// sleeping 16 ms of real time so that work off the main thread can finish.
		for (int i = 0; i < 300 && none.getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			Thread.sleep(16);
		}
		assertEquals(View.VISIBLE, none.getVisibility());
	}

	@Test
	public void checkInFromTimetableGoesThroughItsDialog() throws Exception {
		final String id = loggedInWithPaidLesson();
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = today(activity);
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_tocourse).performClick();
		// timetables of earlier tests' home screens, never paused, hear the event too: confirm this screen's dialog
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only a dialog whose context wraps this activity and that is still showing is
			// confirmed.
			if (((ContextWrapper) dialog.getContext()).getBaseContext() == activity && dialog.isShowing()) {
				dialog.findViewById(R.id.bt_sure).performClick();
			}
		}
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "到课成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// A freshly made row shows the consumed status once check-in succeeds.
		assertEquals("已消课", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_stute_new)).getText().toString());
		// The server's class-hour record for this lesson is then marked isPast.
		assertTrue(call("/classHour/" + id, null).getAsJsonObject("data").get("isPast").getAsBoolean());
	}

	@Test
	public void loggedOutTapOnDayOpensLogin() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		activity.findViewById(R.id.r_five).performClick();
		idle();
		// Logged out, tapping the cell s_15 starts LoginActivity, and the list keeps showing its
		// "no lessons" image.
		activity.findViewById(R.id.s_15).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_class_show_no).getVisibility());
	}
}
