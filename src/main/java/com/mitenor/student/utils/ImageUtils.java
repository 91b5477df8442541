/*
 * Turns server image paths into full URLs, builds image loader display options, and decodes local
 * pictures at reduced size. It also resolves picked image Uris to file paths.
 */
package com.mitenor.student.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.mitenor.student.config.StudentConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 图片工具：服务器图片路径转成完整地址、图片显示配置、本地图片的解码与缩放
 */
public class ImageUtils {

	/** 服务器保存的图片路径（如 "a/b.jpg"）转成图片服务器上的完整地址，已是完整地址的原样返回 */
	public static String getRealPic(String path) {
		if (StringUtils.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return "http://" + StudentConfig.SV_NIU + "/" + (path.startsWith("/") ? path.substring(1) : path);
	}

	/** 加载中、为空及出错时都显示 res 的图片显示配置 */
	public static DisplayImageOptions getSimpleOptions(int res, Bitmap.Config bitmapConfig) {
		// EXACTLY scales the decoded image to the target view size, and the decoded bitmap is
		// cached in memory. A 300 ms fade-in is used each time an image is shown.
		return new DisplayImageOptions.Builder().showImageOnLoading(res).showImageForEmptyUri(res).showImageOnFail(res)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(bitmapConfig)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/** 解码本地图片并缩放成 w x h；宽高未知（<=0）时按原尺寸返回 */
	public static Bitmap convertToBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image size and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Doubles the sample size while halving again still covers w x h. For example, a 4000x3000
		// file with w = h = 500 goes 1, 2, 4 and stops there, because 4000/8 = 500 but 3000/8 =
		// 375 is below 500, so it is decoded at 1000x750.
		while (w > 0 && h > 0 && opts.outWidth / (opts.inSampleSize * 2) >= w && opts.outHeight / (opts.inSampleSize * 2) >= h) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null || w <= 0 || h <= 0) {
			return bitmap;
		}
		// Stretches to exactly w x h and does not keep the aspect ratio, so 1000x750 becomes
		// 500x500.
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** 通过媒体库查询 content:// 图片的文件路径，查不到时返回 "" */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		String path = "";
		// Asks the media store for the DATA column. A null cursor or an empty result leaves path
		// as "". If the provider has no DATA column, getColumnIndexOrThrow throws.
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			cursor.close();
		}
		return path;
	}

	/** file:// 形式的 Uri 直接取路径，其他形式返回 null */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		// Only file Uris have a usable path here. content Uris go through getAbsoluteImagePath
		// instead.
		return "file".equals(uri.getScheme()) ? uri.getPath() : null;
	}
}
