/*
 * Logs in an inviting account, has a second phone open the invitation page and then sign up, and
 * opens the invite screen. Once the count text reports one invited friend, the progress view must
 * be INVISIBLE. The QR image is then decoded with ZXing to check that it encodes the inviter's
 * invitation link with an empty name parameter.
 */
package com.mitenor.student.ui.activity.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.login.LoginActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J45: inviting friends: the QR code of my invitation link and how many friends joined through it. */
public class TakeFriendsActivityTest extends AppTestBase {

	@Test
	public void j45ShowsInviteQrCodeAndInvitedCount() throws Exception {
		LoginActivityTest.logIn("13945000001", "secret1");
		// a friend opens the invitation page, accepts with a phone and then signs up with it
		new URL("http://api.tutoring.example/mobile/index.jsp?account=13945000001&phone=13945000002").openStream().close();
		LoginActivityTest.signUp("13945000002", "secret2");

		final TakeFriendsActivity activity = Robolectric.buildActivity(TakeFriendsActivity.class).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The count text is used as the sign that the server reply has been bound, so the
				// progress view and QR image are only checked after it.
				return "您已累计成功邀请：1人".equals(((TextView) activity.findViewById(R.id.tv_takeFriendsNum)).getText().toString());
			}
		}));
		assertEquals(View.INVISIBLE, activity.progress_dialog.getVisibility());
		Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_zx)).getDrawable()).getBitmap();
		// The ARGB pixels are copied row by row with a stride equal to the width, the layout
		// RGBLuminanceSource expects, and are then binarized and decoded.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals("http://api.tutoring.example/mobile/index.jsp?account=13945000001&name=", link);
	}
}
