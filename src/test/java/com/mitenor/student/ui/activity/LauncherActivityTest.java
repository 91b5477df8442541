/*
 * Drives the splash screen under Robolectric: launch grants storage permission, builds the
 * activity and waits until it starts another screen, returning that intent. Tests set a location
 * fix through system properties, which clearFix removes after each test, and check the saved
 * preferences and toasts.
 */
package com.mitenor.student.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.activity.login.GuideActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J01: the splash screen locates the city, saves the defaults and opens the guide or the home screen. */
public class LauncherActivityTest extends AppTestBase {

	@After
	public void clearFix() {
		// Clearing these keeps one test's fix from leaking into the next, where no fix means the
		// Beijing defaults.
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
		System.clearProperty("location.city");
	}

	private Intent launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Without this grant the splash screen asks for permission and stays, as the denial test
		// shows.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		final LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent queued, so the getNextStartedActivity below can still
				// return it.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		}));
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void deniedStoragePermissionStaysOnSplash() throws Exception {
		// No grant here, so the activity requests permission; the test waits for that request and
		// answers it as denied.
		final LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(activity).getLastRequestedPermission() != null;
			}
		}));
		activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
				new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("请您重新启动并授权！", ShadowToast.getTextOfLatestToast());
		Intent started;
		// Drains every started intent; one with a component would mean a screen was opened, so
		// each must have none.
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			assertNull(started.getComponent());
		}
		assertFalse(activity.isFinishing());
	}

	private static SharedPreferences prefs() {
		// The file the launcher saves its defaults into, read directly to check the stored values.
		return RuntimeEnvironment.getApplication().getSharedPreferences("youwin_student_sp", Context.MODE_PRIVATE);
	}

	@Test
	public void j01FirstLaunchWithoutFixSavesBeijingAndOpensGuide() throws Exception {
		Intent next = launch();
		// No guide_one flag is set yet, so the first launch opens the guide.
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("北京市", prefs().getString("location", null));
		assertEquals("110200", prefs().getString("location_city_code", null));
		assertEquals("110000", prefs().getString("location_province_code", null));
		assertEquals("", prefs().getString("which_radio", null));
	}

	@Test
	public void fixSavesItsCityAndLaterLaunchOpensHome() throws Exception {
		// Marks the guide as seen, so this launch goes to home instead.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putString("guide_one", "guide_one").commit();
		System.setProperty("location.latitude", "31.23");
		System.setProperty("location.longitude", "121.47");
		System.setProperty("location.city", "上海市");
		Intent next = launch();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("上海市", prefs().getString("location", null));
		assertEquals("310200", prefs().getString("location_city_code", null));
		assertEquals("310000", prefs().getString("location_province_code", null));
		// The latitude is stored as the text given in the fix.
		assertEquals("31.23", prefs().getString("key_latitude", null));
	}

	@Test
	public void cityWithoutCodeFallsBackToBeijing() throws Exception {
		// A city with no code saved: the launcher shows a toast and saves the Beijing defaults
		// instead.
		System.setProperty("location.latitude", "18.25");
		System.setProperty("location.longitude", "109.51");
		System.setProperty("location.city", "三亚市");
		launch();
		assertEquals("当前城市尚未开通,敬请期待", ShadowToast.getTextOfLatestToast());
		assertEquals("北京市", prefs().getString("location", null));
		assertEquals("110200", prefs().getString("location_city_code", null));
	}
}
