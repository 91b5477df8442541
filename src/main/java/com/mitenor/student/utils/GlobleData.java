/*
 * Reads the screen width once at class load, so rotation leaves it unchanged.
 */
package com.mitenor.student.utils;

import android.content.res.Resources;

/**
 * 全局数据：屏幕宽度（像素）
 */
public class GlobleData {

	public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
