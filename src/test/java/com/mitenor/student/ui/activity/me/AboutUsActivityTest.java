package com.mitenor.student.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.activity.login.LoginActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J54: About us shows the version and the friends the student invited, and dials the hotline. */
public class AboutUsActivityTest extends AppTestBase {

	/** Opens About us the way the settings do and waits until the invite count reads text. */
	private static AboutUsActivity openShowing(final String text) throws Exception {
		AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		final TextView friends = (TextView) activity.findViewById(R.id.tv_takeFriendsNum);
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(friends.getText().toString());
			}
		}));
		assertEquals(View.INVISIBLE, activity.progress_dialog.getVisibility());
		return activity;
	}

	@Test
	public void j54ShowsVersionInvitedFriendsAndDialsHotline() throws Exception {
		LoginActivityTest.logIn("13905400001", "secret54");
		// a friend accepts the invitation page shared by the student, then registers
		new URL(StudentConfig.shareUrl + "?account=13905400001&phone=13905400002").openStream().close();
		LoginActivityTest.signUp("13905400002", "secret");
		AboutUsActivity activity = openShowing("您已累计成功邀请：1人");
		assertEquals("V2.4.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
		assertEquals("联系我们：4000-123-456", ((TextView) activity.findViewById(R.id.tv_about_tel)).getText().toString());

		activity.findViewById(R.id.tv_about_tel).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000-123-456", dial.getDataString());
	}

	@Test
	public void noInvitedFriendSaysNoneYet() throws Exception {
		LoginActivityTest.logIn("13905400003", "secret54");
		openShowing("暂未邀请到好友哦！");
	}
}
