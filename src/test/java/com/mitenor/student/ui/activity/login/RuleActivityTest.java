/*
 * Checks the agreement link in two steps. Tapping rule_button on a fresh RegisterActivity must
 * start RuleActivity, and that intent, replayed into a built RuleActivity, must make its WebView
 * load index.html from the assets, whose text is read on its own to confirm it holds the agreement
 * title.
 */
package com.mitenor.student.ui.activity.login;

import android.content.Intent;
import android.webkit.WebView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import static com.mitenor.student.ui.activity.login.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06: the registration screen's 注册协议 opens the bundled agreement page. */
public class RuleActivityTest extends AppTestBase {

	@Test
	public void j06AgreementLinkShowsBundledPage() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		click(register.findViewById(R.id.rule_button));
		Intent intent = shadowOf(register).getNextStartedActivity();
		assertEquals(RuleActivity.class.getName(), intent.getComponent().getClassName());

		RuleActivity activity = Robolectric.buildActivity(RuleActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.wv_web);
		// The shadow WebView only records the URL it was asked to load, so the page's contents are
		// checked on the asset itself below.
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
		InputStream page = RuntimeEnvironment.getApplication().getAssets().open("index.html");
		assertTrue(new String(page.readAllBytes(), "UTF-8").contains("用户注册协议"));
	}
}
