package com.mitenor.student;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.net.CancelRequestFilter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the replacement server (stubs/server), started once in-process
 * on a free port; the app reaches it through the JVM's http.proxyHost/http.proxyPort.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;
	private static long clockAtEnd;

	@Before
	public void startServer() throws Exception {
		// Robolectric restarts the clock for each test, but UiUtils.isRapidClick keeps the time of the
		// last click: so run the clock on past where the previous test left it.
		ShadowSystemClock.advanceBy(Duration.ofMillis(clockAtEnd + 1000));
		if (server == null) {
			server = new StubServer(0).start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void keepClock() {
		clockAtEnd = SystemClock.elapsedRealtime();
	}

	/**
	 * Screens of a test are never stopped, so this does what their onStop would: cancels what they still have in
	 * flight and takes their fragments off the EventBus, so no late reply or event reaches the next test.
	 */
	@After
	@SuppressWarnings("unchecked")
	public void cancelRequests() throws Exception {
		Field started = BaseActivity.class.getDeclaredField("activities");
		started.setAccessible(true);
		for (BaseActivity a : (List<BaseActivity>) started.get(null)) {
			a.mQueue.cancelAll(new CancelRequestFilter());
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				if (EventBus.getDefault().isRegistered(f)) {
					EventBus.getDefault().unregister(f);
				}
			}
		}
	}

	/** Runs what the main looper has due now. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background replies arrive meanwhile), at most 10 s. */
	protected static boolean waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 10_000_000_000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
