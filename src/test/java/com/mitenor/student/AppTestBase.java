package com.mitenor.student;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = new StubServer(0).start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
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
