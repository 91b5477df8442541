/*
 * Drives city selection from the course tab of HomeActivity. The test finds the
 * ChooseClassFragment's view, waits for its course list, and opens LocalActivity through the
 * location label. It picks the city row by name and checks the saved city and province codes. The
 * LocalActivity result is handed back to home with receiveResult, after which the label and the
 * course count must match the new city.
 */
package com.mitenor.student.ui.activity.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.bean.home.City;
import com.mitenor.student.ui.fragment.ChooseClassFragment;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: choosing a city on the course tab saves its codes and reloads the courses for it. */
public class LocalActivityTest extends AppTestBase {

	/** Waits until the course tab lists this many courses (the adapter adds a header row). */
	private static void courses(View tab, final int count) throws Exception {
		// The expected adapter count is count + 1 because the adapter adds a header row, so 4
		// courses means 5 rows.
		final ListView list = ((PullToRefreshListView) tab.findViewById(R.id.ptr_main)).getRefreshableView();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == count + 1;
			}
		}));
	}

	@Test
	public void j10ChosenCityRelabelsAndReloadsCourses() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.r_second).performClick();
		idle();
		View tab = null;
		// Every fragment is scanned, and the view of the last ChooseClassFragment seen is kept.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			tab = f instanceof ChooseClassFragment ? f.getView() : tab;
		}
		// The default city lists 4 courses, and tapping the location label must pass the current
		// city name as now_city.
		courses(tab, 4);
		tab.findViewById(R.id.tv_location).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals("北京市", intent.getStringExtra("now_city"));

		LocalActivity activity = Robolectric.buildActivity(LocalActivity.class, intent).setup().get();
		ListView cities = (ListView) activity.findViewById(R.id.lv_location);
		// Position 0 is neither read nor cast. From position 1 on, each item must be a City, and
		// the matching row is clicked with its index as both position and id.
		for (int i = 1; i < cities.getCount(); i++) {
			if ("上海市".equals(((City) cities.getItemAtPosition(i)).getCityName())) {
				cities.performItemClick(null, i, i);
			}
		}
		// Picking a city must finish LocalActivity and store both codes before home receives
		// anything.
		assertTrue(activity.isFinishing());
		assertEquals("310200", SharedPrefsUtil.getValue("location_city_code", ""));
		assertEquals("310000", SharedPrefsUtil.getValue("location_province_code", ""));

		// The request intent is reused when the result is passed back by hand. Home must then
		// relabel the location and reload, down to 1 course.
		shadowOf(home).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		assertEquals("上海市", ((TextView) tab.findViewById(R.id.tv_location)).getText().toString());
		courses(tab, 1);
	}
}
