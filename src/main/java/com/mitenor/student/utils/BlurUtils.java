/*
 * Blurs a bitmap cheaply by shrinking it to a quarter of its width and height and then running a
 * box blur over the small copy. Three horizontal-then-vertical passes are made. Each pass is a
 * sliding sum per colour channel, so its cost does not grow with the radius.
 */
package com.mitenor.student.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊：先缩小，再做三遍横竖方向的盒式模糊（近似高斯模糊）
 */
public class BlurUtils {

	private static final int SCALE = 4;
	private static final int RADIUS = 6;

	/** 返回模糊后的新图（原图的 1/4 大小），原图不变 */
	public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
		int w = Math.max(1, bitmap.getWidth() / SCALE);
		int h = Math.max(1, bitmap.getHeight() / SCALE);
		// copy() makes a mutable ARGB_8888 bitmap, which setPixels below requires. For example, a
		// 400x300 input becomes 100x75. Math.max keeps both sides at least 1 pixel, so an image
		// under 4 pixels wide or high still works.
		Bitmap result = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[w * h];
		// All passes work on this one int array in packed ARGB form, and it is written back only
		// once at the end.
		result.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < 3; i++) {
			boxBlur(pixels, w, h, true);
			boxBlur(pixels, w, h, false);
		}
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/** 每行（或每列）取前后 RADIUS 个像素的平均值，边缘像素重复使用 */
	private static void boxBlur(int[] pixels, int w, int h, boolean horizontal) {
		int len = horizontal ? w : h;
		int lines = horizontal ? h : w;
		int step = horizontal ? 1 : w;
		// With RADIUS 6, each output is the mean of 13 neighbours.
		int n = 2 * RADIUS + 1;
		int[] line = new int[len];
		int[] sum = new int[4];
		for (int l = 0; l < lines; l++) {
			int start = horizontal ? l * w : l;
			for (int i = 0; i < len; i++) {
				line[i] = pixels[start + i * step];
			}
			// Seeds the window for position 0. Indices -6..0 all clamp to line[0], so the edge
			// pixel counts 7 times, plus line[1..6]. The shift and mask pull out one 8-bit
			// channel, with c = 3 being alpha.
			for (int c = 0; c < 4; c++) {
				sum[c] = 0;
				for (int i = -RADIUS; i <= RADIUS; i++) {
					sum[c] += line[Math.min(len - 1, Math.max(0, i))] >>> (c * 8) & 0xff;
				}
			}
			// Each step writes the current window's mean, then slides the window one place by
			// adding the pixel at i+7 and dropping the one at i-6, both clamped to the line's
			// ends. A copy of the line is read, not pixels, so the values already written never
			// feed later sums.
			for (int i = 0; i < len; i++) {
				int out = 0;
				int in = line[Math.min(len - 1, i + RADIUS + 1)];
				int old = line[Math.max(0, i - RADIUS)];
				for (int c = 0; c < 4; c++) {
					out |= (sum[c] / n) << (c * 8);
					sum[c] += (in >>> (c * 8) & 0xff) - (old >>> (c * 8) & 0xff);
				}
				pixels[start + i * step] = out;
			}
		}
	}
}
