/*
 * Drives the settings screen under Robolectric to cover the push switch, cache clearing, feedback
 * and logout. Each test opens a fresh SysEmplace, taps one control and then checks what that tap
 * left behind: the push client, stored preferences, files on disk or the activity stack. Push and
 * cache state carry over between screens opened within one test, so the order of steps matters.
 * The logout test reaches settings through the home screen's Me tab, so that it can later check
 * which tab the home screen shows on its return.
 */
package com.mitenor.student.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.igexin.sdk.PushManager;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.activity.login.LoginActivityTest;
import com.mitenor.student.ui.manager.ListCacheHolder;
import com.mitenor.student.utils.FileUtils;
import com.mitenor.student.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J09 (log out), J51 (push on/off), J52 (clear the cache) and J53 (feedback) on the settings screen. */
public class SysEmplaceTest extends AppTestBase {

	/** Opens the settings the way the "Me" tab does. */
	private static SysEmplace open() {
		// setup() runs the create, start and resume steps, so the views are laid out before a test
		// taps them.
		return Robolectric.buildActivity(SysEmplace.class).setup().get();
	}

	/**
	 * Adds up every entry under f, going down into subfolders. For a plain file, or any path
	 * listFiles cannot read, the result is 0. Directory entries add whatever File.length() reports
	 * for them.
	 */
	private static long size(File f) {
		long n = 0;
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			// Each entry counts its own length plus its children, so one 3000-byte file in images/
			// and one in the root add 6000 plus the folder lengths.
			n += files[i].length() + size(files[i]);
		}
		return n;
	}

	@Test
	public void j51SwitchTurnsPushOffAndTheSettingIsKept() {
		Context app = RuntimeEnvironment.getApplication();
		open().findViewById(R.id.swit).performClick();
		assertFalse(PushManager.getInstance().isPushTurnedOn(app));
		// The switch state is stored as "close" or "open" under switch_flag, and the next visit
		// reads it back.
		assertEquals("close", SharedPrefsUtil.getValue("switch_flag", ""));

		// the next visit shows the switch off, so a tap turns push on again
		open().findViewById(R.id.swit).performClick();
		assertTrue(PushManager.getInstance().isPushTurnedOn(app));
		assertEquals("open", SharedPrefsUtil.getValue("switch_flag", ""));
	}

	/**
	 * Creates any missing parent folders, then writes 3000 zero bytes, so each file adds a known
	 * size.
	 */
	private static File write(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[3000]);
		out.close();
		return file;
	}

	@Test
	public void j52ClearCacheDeletesStoredFilesAndShowsZero() throws Exception {
		// a file at each level, so the count shown last (the whole tree) differs from the one for images/
		final File image = write(new File(FileUtils.getImageDir(), "a.jpg"));
		write(new File(FileUtils.getExternalStoragePath(), "b.tmp"));
		final String before = SysEmplace.formatSize(size(new File(FileUtils.getExternalStoragePath())));
		// Set to false here so the later check shows that clearing the cache sets it back to true.
		ListCacheHolder.getInstance().setFirstLoad(false);
		SysEmplace activity = open();
		final TextView cache = (TextView) activity.findViewById(R.id.tv_cache);
		// The size label is filled in after the screen opens, so the test waits until it matches
		// the size computed above.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return before.equals(cache.getText().toString());
			}
		}));

		activity.findViewById(R.id.re_huan).performClick();
		idle();
		// After the background work has run, the label shows "0K". The image file is gone, but its
		// folder has to remain.
		assertEquals("0K", cache.getText().toString());
		assertFalse(image.exists());
		assertTrue(new File(FileUtils.getImageDir()).isDirectory());
		assertTrue(ListCacheHolder.getInstance().isFirstLoad());
	}

	@Test
	public void j53FeedbackOpensTheFeedbackScreen() {
		// The count is read before the tap, so the check does not depend on how many times
		// feedback was opened before.
		int opened = FeedbackAPI.getOpenCount();
		open().findViewById(R.id.re_feedbak_advice).performClick();
		assertEquals(opened + 1, FeedbackAPI.getOpenCount());
	}

	@Test
	public void j09LogoutClearsSessionAndReturnsToMeTab() throws Exception {
		LoginActivityTest.logIn("13909090001", "secret1");
		// A value that logout must keep. The assertion below checks it survives while token and
		// account are emptied.
		SharedPrefsUtil.putValue("location_province_code", "310000");
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		// r_three is the tab that holds ll_sysset; idle() lets it finish switching before the tap.
		home.get().findViewById(R.id.r_three).performClick();
		idle();
		LoginActivityTest.click(home.get().findViewById(R.id.ll_sysset));
		Intent intent = shadowOf(home.get()).getNextStartedActivity();
		// Puts home into the background, as it would be while settings is on top, so that
		// restart() can bring it back later.
		home.pause().stop();

		// Started with the Intent that home actually sent, not a bare one.
		SysEmplace activity = Robolectric.buildActivity(SysEmplace.class, intent).setup().get();
		activity.findViewById(R.id.logon).performClick();
		assertTrue(activity.isFinishing());
		assertEquals("", SharedPrefsUtil.getValue("token", ""));
		assertEquals("", SharedPrefsUtil.getValue("account", ""));
		assertEquals("310000", SharedPrefsUtil.getValue("location_province_code", ""));
		// Logout also clears the push alias that was set for the account.
		assertEquals(null, PushManager.getInstance().getAlias());

		// After settings finishes, home comes back to the foreground and must still have r_three
		// checked.
		home.restart().resume();
		assertEquals(R.id.r_three, ((RadioGroup) home.get().findViewById(R.id.rg_home)).getCheckedRadioButtonId());
	}
}
