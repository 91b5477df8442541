/*
 * Reads asset text files, deletes directory trees, and gives the cache paths the app uses. The
 * external cache path falls back to the internal one when there is no external storage.
 */
package com.mitenor.student.utils;

import android.content.Context;

import com.mitenor.student.base.StudentApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** 文件工具 */
public class FileUtils {

	/** 读出 assets 里的文本文件（UTF-8），读不到时返回 null */
	public static String ReadFile(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Copies in 4 KB chunks until read() returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
			in.close();
			// The bytes are decoded only after the whole file is read, so a multi-byte UTF-8
			// character split across chunks is not broken.
			return out.toString("UTF-8");
		} catch (IOException e) {
			LogUtils.e(e);
			return null;
		}
	}

	/** 删除目录及其中的全部文件 */
	public static void deleteDir(File dir) {
		// listFiles() is null for a plain file or an unreadable directory, and then only dir
		// itself is deleted.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) deleteDir(file);
		}
		// Children go first because a non-empty directory cannot be deleted. The boolean result is
		// ignored.
		dir.delete();
	}

	/** 应用内部的缓存目录 */
	public static String getApliCacheDir(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	/** 应用在外部存储上的缓存目录（"清除缓存"删除的就是它），没有外部存储时用内部缓存目录 */
	public static String getExternalStoragePath() {
		// getExternalCacheDir() is null when external storage is not available.
		File dir = StudentApplication.getApplication().getExternalCacheDir();
		return (dir != null ? dir : StudentApplication.getApplication().getCacheDir()).getAbsolutePath();
	}

	/** 图片缓存目录 */
	public static String getImageDir() {
		// Only builds the path, and the folder is not created here.
		return getExternalStoragePath() + File.separator + "images";
	}
}
