/*
 * Logs in, opens the invitation screen, taps share, and picks WeChat on the popup board. It waits
 * until the server's credit for the account reaches 10, then checks that the board closed and
 * reads the WeChat share content registered with the social service.
 */
package com.mitenor.student.ui.widget;

import android.widget.PopupWindow;

import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.home.TakeFriendsActivity;
import com.mitenor.student.ui.activity.login.LoginActivityTest;
import com.mitenor.student.ui.activity.me.MyIntegralActivityTest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J46: sharing the app to WeChat from the invitation screen earns the day's share points. */
public class CustomShareBoardTest extends AppTestBase {

	@Test
	public void j46ShareToWeChatEarnsSharePoints() throws Exception {
		LoginActivityTest.logIn("13946000001", "secret1");
		TakeFriendsActivity activity = Robolectric.buildActivity(TakeFriendsActivity.class).setup().get();
		activity.findViewById(R.id.bt_share).performClick();
		// The share board is taken as the latest popup window recorded by the application's
		// shadow.
		final PopupWindow board = shadowOf(activity.getApplication()).getLatestPopupWindow();
		board.getContentView().findViewById(R.id.wechat).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The credit balance is read from the server on each poll; 10 is the day's share
				// points for this new account.
				return "10".equals(MyIntegralActivityTest.api("/credit", null).get("data").getAsString());
			}
		}));
		// Picking a platform dismisses the board.
		assertFalse(board.isShowing());
		// The WeChat content is read from the service registered under "com.umeng.share"; its
		// target URL carries the account and an empty name parameter.
		BaseShareContent shared = UMServiceFactory.getUMSocialService("com.umeng.share").getEntity().getShareMedia(SHARE_MEDIA.WEIXIN);
		assertEquals("星火学堂", shared.getTitle());
		assertEquals("http://api.tutoring.example/mobile/index.jsp?account=13946000001&name=", shared.getTargetUrl());
	}
}
