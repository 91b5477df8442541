/*
 * Contract for an image pick-and-crop flow: it reports cancel, result URI or error, and supplies
 * Activity and CropParams.
 */
package com.mitenor.student.utils;

import android.app.Activity;
import android.net.Uri;

public interface CropCallback {

	/** 当已经取消选择时调用 */
	void onPickCancelled();

	/** 当图片已经完成裁剪的时候调用 */
	void onCropped(Uri uri);

	/** 裁剪操作出错后调用 */
	void onCropError(String errorMsg);

	/** 调用者开启这个Cropper的Activity */
	Activity getActivity();

	/** 获取当前的 {@link CropParams} */
	CropParams getCropParams();
}
