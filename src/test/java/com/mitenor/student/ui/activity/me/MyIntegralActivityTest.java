/*
 * Tests the points screen against the API. api sends a request with the stored token and parses
 * the reply as a JSON object; other test classes reuse it. One test posts two credit events and
 * expects a total of 15 and two history rows, with the event posted second, 分享 at 10 points,
 * first. The other expects a new account to show 0 and the empty image, with the list hidden.
 */
package com.mitenor.student.ui.activity.me;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.login.LoginActivityTest;
import com.mitenor.student.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J43: my points and their history. */
public class MyIntegralActivityTest extends AppTestBase {

	/** Calls the API host over HTTP as the logged-in user of the app (its stored token); body null means GET. */
	public static JsonObject api(String path, String body) throws Exception {
		// The host is fixed, so path must begin with a slash and may carry a query string.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.tutoring.example" + path).openConnection();
		// The stored token is sent as the Authorization value exactly as stored, with no scheme
		// prefix.
		c.setRequestProperty("Authorization", SharedPrefsUtil.getValue("token", ""));
		if (body != null) {
			// Setting doOutput makes HttpURLConnection send a POST; with no body the request stays
			// a GET.
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			// The \A delimiter makes next() return the whole reply as one token; an empty reply
			// makes next() throw NoSuchElementException.
			return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
		}
	}

	@Test
	public void j43ShowsTotalAndHistory() throws Exception {
		LoginActivityTest.logIn("13943000001", "secret1");
		api("/credit", "{\"eventDetail\":\"签到\",\"eventType\":3}");
		api("/credit", "{\"eventDetail\":\"分享\",\"eventType\":4}");
		final MyIntegralActivity activity = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_integral_show);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for both the adapter and the total, which is 15 here from the two events,
				// before any row is read.
				return list.getAdapter() != null && "15".equals(((TextView) activity.findViewById(R.id.tv_sale_num)).getText().toString());
			}
		}));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("分享", ((TextView) first.findViewById(R.id.tv_ingral_title)).getText().toString());
		assertEquals("10分", ((TextView) first.findViewById(R.id.tv_integral_num)).getText().toString());
	}

	@Test
	public void noPointsShowsEmptyHistory() throws Exception {
		LoginActivityTest.logIn("13943000002", "secret1");
		final MyIntegralActivity activity = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.iv_integral_show_no).getVisibility() == View.VISIBLE
						&& ((TextView) activity.findViewById(R.id.tv_sale_num)).length() > 0;
			}
		}));
		assertEquals("0", ((TextView) activity.findViewById(R.id.tv_sale_num)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.lv_integral_show).getVisibility());
	}
}
