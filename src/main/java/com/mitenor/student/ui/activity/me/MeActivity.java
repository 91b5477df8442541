/*
 * Runs the profile screen's avatar change: tapping the round image opens a popup offering camera
 * or gallery, the chosen image goes to the system crop action, and the cropped square is decoded
 * into the round image. The steps chain through onActivityResult by request code, 1 after the
 * camera, 2 after the gallery and 0 after cropping. File locations pass between steps through the
 * cameraUri, cropPath and cropFlie fields, so each later step relies on an earlier one having set
 * them. The sex and birthday rows are wired to a popup and a dialog.
 */
package com.mitenor.student.ui.activity.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.utils.ImageLoaderManager;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MeActivity extends BaseActivity {
	private RoundImageView roundImageView;
	private LayoutInflater layoutInflater;
	private View popupView;
	private PopupWindow popupWindow;
	private TextView takePic;
	private TextView choicePic;
	private TextView cancel;
	private View me_layout;
	private Uri cameraUri;// 拍照后或选择图片后的图片源Uri
	private Uri cropUri;// 裁剪后的图片源Uri
	private File cropFlie;// 接收裁剪图片源Uri的File
	private static final int CROP_SIZE = 200;// 头像裁剪尺寸
	private String cameraPath;// 拍照后图片源的绝对路径
	private String cropPath;// 裁剪后图片源的绝对路径
	private TextView titleText;
	private TextView subtitleText;
	private LinearLayout sexLayout;
	private LinearLayout birthdayLayout;
	private LinearLayout extraLayout;
	private PopupWindow popupWindow_sex;
	private TextView sex;// 性别text
	private TextView sex2;// 可供点击的性别text

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);

		initViews5();
	}

	private void initViews5() {
		roundImageView=(RoundImageView) findViewById(R.id.roundImageView);
		sex = (TextView) findViewById(R.id.sex_tv);
		sex2 = (TextView) findViewById(R.id.sex_tv2);
		// 显示popuwindow
		initPopupWindow();
		roundImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Centred over the avatar view; the popup is built once in initPopupWindow and
				// reused on each tap.
				popupWindow.showAtLocation(MeActivity.this.roundImageView, Gravity.CENTER, 0, 0);
			}

		});
		sexLayout = (LinearLayout) findViewById(R.id.sex);
		sexLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sex popup is shown only when popupWindow_sex has been set; otherwise the tap
				// does nothing.
				if (popupWindow_sex != null) {
					popupWindow_sex.showAtLocation(MeActivity.this.roundImageView,
							Gravity.CENTER, 0, 0);
				}

			}
		});

		birthdayLayout = (LinearLayout) findViewById(R.id.birthday);
		birthdayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker(MeActivity.this);

			}
		});
	}

	private void initPopupWindow() {
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.activity_popupwindow, null);
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		takePic = (TextView) popupView.findViewById(R.id.take_pic);
		takePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});

		choicePic = (TextView) popupView.findViewById(R.id.choice_pic);
		choicePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseImage();
			}
		});

		cancel = (TextView) popupView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only cancel dismisses the popup; take and choose leave it open while the other
				// activity runs.
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void initContent() {

	}

	private void showDatePicker(Context self) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.date_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(self);

		// Neither the back button nor a tap outside closes the dialog; only its two buttons do.
		builder.setCancelable(false);
		builder.setIcon(R.mipmap.ic_launcher);
		builder.setTitle("Title");
		builder.setView(view);
		builder.setPositiveButton("aaa",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setNegativeButton("ddd",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setTitle("");
					}
				});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:// 裁剪后的回调
			// Reads cropPath and cropFlie, which getCropOutputUri sets together when the crop is
			// launched, so a non-empty cropPath means cropFlie is not null. Whether the file
			// exists, not resultCode, decides if the avatar changes.
			if (!StringUtils.isEmpty(cropPath) && cropFlie.exists()) {
				// Decodes the file scaled to the avatar view's current size, passed as height and
				// then width.
				Bitmap bitmap = ImageUtils.convertToBitmap(cropPath,
						roundImageView.getHeight(), roundImageView.getWidth());
				roundImageView.setImageBitmap(bitmap);
			}
			break;

		case 1:// 直接拍照后的回调
			// cameraUri was set by takePhoto, and the camera wrote the full image there, so data
			// is not consulted. Cropping is skipped when the camera was cancelled.
			if (resultCode == RESULT_OK) {
				cropImage(cameraUri);
			}
			break;

		case 2:// 选择图片后的回调
			// A cancelled picker returns null data, so nothing is cropped.
			if (data != null) {
				Uri uri = data.getData();
				cropImage(uri);
			}
			break;
		}
	}

	// 选择图片
	private void chooseImage() {
		// Below API 19 a generic GET_CONTENT chooser is used; from 19 on, ACTION_PICK targets the
		// external image store directly. Both report back under request code 2.
		if (android.os.Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
		}
	}

	// 拍照
	private void takePhoto() {
		String path = "";
		// path stays empty unless external storage is mounted, and the empty check below then
		// stops the capture with a toast; the literal duration 0 equals Toast.LENGTH_SHORT.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = ImageLoaderManager.FILE_SAVEPATH_CAMERA;// 拍照图片缓存路径
			File pathFile = new File(path);// 创建缓存文件夹
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
		}
		if (StringUtils.isEmpty(path)) {
			Toast.makeText(this, "无法保存照片，请检查SD卡是否挂载", 0).show();
			return;
		}
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
		// Names are camera, then a 14-digit yyyyMMddHHmmss timestamp, then .jpg, so two captures
		// within the same second get the same name.
		String name = "camera" + dataFormat.format(new Date()) + ".jpg";
		// Kept in a field because the camera result arrives later, in onActivityResult case 1,
		// which crops from this Uri.
		cameraUri = Uri.fromFile(new File(path, name));// 包含照相后存放图片路径信息的Uri
		cameraPath = path + name;// 图片源的绝对路径

		/**
		 * 调用Android系统提供的拍照Action Intent，并传入一个图片保存源路径
		 * cameraUri(包含照相后存放图片路径信息的Uri，根据实际情况构造)，拍照之后的图片自动保存到该路径
		 **/
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, 1);

	}

	// 剪切图片
	private void cropImage(Uri uri) {

		/**
		 * 调用系统的com.android.camera.action.CROP
		 * Action
		 * ，并传入一个未编辑过的图片源Uri(未编辑过的图片源Uri，根据实际情况构造)，
		 * 编辑过后的图片自动保存到该Uri中，也就是cropUri中
		 **/
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// getCropOutputUri runs here, while the intent is built, so cropPath and cropFlie are set
		// before the crop result arrives under request code 0.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getCropOutputUri(uri));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);// 裁剪框宽高比例为1：1
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);// 宽高为200
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 0);
	}

	// 获取裁剪图片保存的Uri
	private Uri getCropOutputUri(Uri uri) {
		Uri cropUri = null;
		// Without mounted storage, a toast is shown and null is returned; cropPath, cropFlie and
		// the cropUri field then keep the values from any earlier call.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 取经过剪裁后的图片保存路径
			File pathFile = new File(ImageLoaderManager.FILE_SAVEPATH);// 缓存文件夹FILE_SAVEPATH
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
			SimpleDateFormat dataFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");// 设置日期格式
			// The extension is taken from the source: first from a non-standard Uri path, then
			// from getAbsoluteImagePath, then through getFileFormat, and jpg is used when nothing
			// is found.
			String fileType = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
			if (StringUtils.isEmpty(fileType)) {
				fileType = ImageUtils.getAbsoluteImagePath(this, uri);
			}
			fileType = StringUtils.getFileFormat(fileType);
			if (StringUtils.isEmpty(fileType)) {
				fileType = "jpg";// 默认为jpg格式
			}
			// For example, a .png source gives crop followed by the timestamp and .png.
			String cropPhotoName = "crop" + dataFormat.format(new Date()) + "."
					+ fileType;
			cropPath = ImageLoaderManager.FILE_SAVEPATH
					+ cropPhotoName;// 图片源的绝对路径
			cropFlie = new File(cropPath);
			cropUri = Uri.fromFile(cropFlie);
			// Both the local variable and the field are set, and the local one is returned for
			// EXTRA_OUTPUT.
			this.cropUri = cropUri;
		} else {
			Toast.makeText(this, "无法保存上传的头像，请检查SD卡是否挂载", 0).show();
		}
		return cropUri;
	}
}
