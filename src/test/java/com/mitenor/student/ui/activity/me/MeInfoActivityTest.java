/*
 * Tests the profile screen. open waits until rl_have shows, edit fills a row's text dialog, save
 * taps tv_save and waits for a toast, and profile reads the stored record back through the API by
 * the stored userId. One test edits school, address, gender and grade and checks the saved record
 * and the points. The other picks an album photo, answers the crop intent with a file, and checks
 * that the uploaded key is saved as picUrl and headIconPath.
 */
package com.mitenor.student.ui.activity.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mitenor.student.AppTestBase;
import com.mitenor.student.R;
import com.mitenor.student.utils.HashUtils;
import com.mitenor.student.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static com.mitenor.student.ui.activity.login.LoginActivityTest.click;
import static com.mitenor.student.ui.activity.login.LoginActivityTest.logIn;
import static com.mitenor.student.ui.activity.me.MyIntegralActivityTest.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42: editing my profile and avatar. */
public class MeInfoActivityTest extends AppTestBase {

	private static MeInfoActivity open() throws Exception {
		final MeInfoActivity activity = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.rl_have).getVisibility() == View.VISIBLE;
			}
		}));
		return activity;
	}

	/** Opens the text dialog of a row, types the text and confirms. */
	private static void edit(MeInfoActivity activity, int row, String text) {
		click(activity.findViewById(row));
		// Takes the newest dialog, so the row's click must have shown it before this call.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog)).setText(text);
		dialog.findViewById(R.id.bt_sure).performClick();
	}

	private static JsonObject profile() throws Exception {
		// userId comes from the preferences the login wrote; a null body makes api send a GET.
		return api("/user/" + SharedPrefsUtil.getValue("userId", "") + "/student", null).getAsJsonObject("data");
	}

	private static void save(MeInfoActivity activity, final String toast) throws Exception {
		click(activity.findViewById(R.id.tv_save));
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	@Test
	public void j42SavesProfileAndEarnsPoints() throws Exception {
		logIn("13942000001", "secret1");
		MeInfoActivity activity = open();
		assertEquals("13942000001", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
		edit(activity, R.id.rl_tv_5, "实验中学");
		edit(activity, R.id.rl_tv_7, "北京市海淀区");
		click(activity.findViewById(R.id.rl_tv_2));
		PopupWindow sex = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// Picking rl_woman in the gender popup is expected to be saved as gender false.
		click(sex.getContentView().findViewById(R.id.rl_woman));

		click(activity.findViewById(R.id.rl_tv_6));
		ShadowDialog.getLatestDialog().findViewById(R.id.txt2).performClick();
		// The grade dialog's txt2 option starts MeGradeActivity for a result; the test builds that
		// screen from the same intent and hands its result back with receiveResult, because
		// Robolectric does not pass results between activities.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		MeGradeActivity grades = Robolectric.buildActivity(MeGradeActivity.class, pick).setup().get();
		AdapterView<?> mid = (AdapterView<?>) grades.findViewById(R.id.rv_mid);
		// Item 0 of rv_mid is the grade shown as 初一 and saved as gradeId 7.
		mid.performItemClick(null, 0, 0);
		shadowOf(activity).receiveResult(pick, shadowOf(grades).getResultCode(), shadowOf(grades).getResultIntent());
		assertEquals("初一", ((TextView) activity.findViewById(R.id.tv_grade)).getText().toString());

		save(activity, "保存成功");
		JsonObject p = profile();
		assertEquals("实验中学", p.get("schoolName").getAsString());
		assertEquals("北京市海淀区", p.get("address").getAsString());
		assertEquals("false", p.get("gender").getAsString());
		assertEquals(7, p.get("gradeId").getAsInt());
		// The account's credit total must read 20 after this one profile save.
		assertEquals("20", api("/credit", null).get("data").getAsString());
	}

	@Test
	@ConscryptMode(ConscryptMode.Mode.OFF)
	public void avatarFromAlbumIsUploadedToQiniuAndSaved() throws Exception {
		// Qiniu's OkHttp 3.2 finds its trust manager in the JDK's TLS classes: Conscrypt off, and surefire opens them
		logIn("13942000002", "secret1");
		// External storage is marked mounted before the screen opens, for the album and crop steps
		// that follow.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final MeInfoActivity activity = open();
		click(activity.findViewById(R.id.rl_face));
		click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album));
		Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
		File photo = File.createTempFile("photo", ".png");
		// A real 40x40 PNG is written so the returned Uri points at an image that can be decoded.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// the crop app writes its result where the crop intent asks
		Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop intent names its output file in EXTRA_OUTPUT; the test creates the file's
		// folders and writes a 36x19 PNG there as the crop result.
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		cropped.getParentFile().mkdirs();
		Bitmap.createBitmap(36, 19, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(cropped));
		// A null result intent is enough, since the cropped image is read from the output file.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

		// the Qiniu key becomes the head icon path at once; saving sends it and keeps it as picUrl
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Save is tapped on every poll, so the loop keeps retrying until a save carries
				// the key and picUrl becomes non-empty.
				click(activity.findViewById(R.id.tv_save));
				idle();
				return !SharedPrefsUtil.getValue("picUrl", "").isEmpty();
			}
		}));
		final String key = SharedPrefsUtil.getValue("picUrl", "");
		// The key ends in the hash of the phone plus .png, so the name is fixed for each account.
		assertTrue(key.endsWith(HashUtils.hash("13942000002") + ".png"));
		assertEquals(key, profile().get("headIconPath").getAsString());
		assertTrue(waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The upload may arrive after the profile is saved, so the test waits for it on
				// the server separately.
				return server.uploaded(key) != null;
			}
		}));
	}
}
