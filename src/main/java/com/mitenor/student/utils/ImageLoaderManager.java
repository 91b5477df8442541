/*
 * Builds the two photo folder paths from one root on external storage; the paths are fixed when
 * the class loads.
 */
package com.mitenor.student.utils;

import android.os.Environment;

/**
 * 头像图片在外部存储上的保存目录（以 / 结尾）
 */
public class ImageLoaderManager {

	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mitenor_student/";
	/** 裁剪后的头像 */
	public static final String FILE_SAVEPATH = ROOT + "Portrait/";
	/** 拍照的原图 */
	public static final String FILE_SAVEPATH_CAMERA = ROOT + "Camera/";
}
