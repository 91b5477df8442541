/*
 * Logs in, seeds one points event, and opens the points screen. It taps the redeem entry until the
 * started Intent carries a url extra, then builds CreditActivity from that Intent. It then checks
 * that the WebView loaded exactly that url, checks the title bar colour, and fetches the url
 * directly to check the page's available-points text.
 */
package com.mitenor.student.ui.activity.credits;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.login.LoginActivityTest;
import com.mitenor.student.ui.activity.me.MyIntegralActivity;
import com.mitenor.student.ui.activity.me.MyIntegralActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J44: the points mall opens this user's mall page, from 立即兑换 on the points screen. */
public class CreditActivityTest extends AppTestBase {

	@Test
	public void j44OpensThisUsersMallPage() throws Exception {
		LoginActivityTest.logIn("13944000001", "secret1");
		MyIntegralActivityTest.api("/credit", "{\"eventDetail\":\"签到\",\"eventType\":3}");
		final MyIntegralActivity integral = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
		final Intent[] started = new Intent[1];
		// The tap and the read of the newest started Intent repeat inside the wait until a url
		// extra is present. The one-element array lets the anonymous Callable hand that Intent
		// back out.
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				LoginActivityTest.click(integral.findViewById(R.id.tv_my_integral));
				started[0] = shadowOf(integral).getNextStartedActivity();
				return started[0].getStringExtra("url") != null;
			}
		}));
		assertEquals(CreditActivity.class.getName(), started[0].getComponent().getClassName());

		CreditActivity mall = Robolectric.buildActivity(CreditActivity.class, started[0]).setup().get();
		String url = shadowOf((WebView) mall.findViewById(R.id.wv_web)).getLastLoadedUrl();
		assertEquals(started[0].getStringExtra("url"), url);
		// The title background must be a ColorDrawable, or the cast fails; its colour is compared
		// as a full ARGB int.
		assertEquals(0xff0087e0, ((ColorDrawable) mall.findViewById(R.id.rl_title).getBackground()).getColor());
		// The \\A delimiter reads the whole response as one token, so this checks what the url
		// itself serves rather than what the WebView renders.
		assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("可用积分:5"));
	}
}
