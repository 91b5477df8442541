/*
 * Wraps SharedPreferences with private mode and the application context, so any caller can use it.
 * Values go to StudentConfig.SP_NAME unless a file name is given, and time values go to their own
 * file. Writes use apply(), so they reach memory at once and disk later.
 */
package com.mitenor.student.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitenor.student.config.StudentConfig;

/** SharedPreferences 读写；不指定文件名时用 StudentConfig.SP_NAME */
public class SharedPrefsUtil {
	/** 签到日期等时间值单独存放，退出登录时不清除 */
	private static final String TIME_SP_NAME = "time";

	private static SharedPreferences sp(String spName) {
		// Opening the same name again returns the same SharedPreferences instance, so calling this
		// often costs little.
		return UiUtils.getAppContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
	}

	public static String getValue(String key, String def) {
		return getValue(key, def, StudentConfig.SP_NAME);
	}

	public static int getValue(String key, int def) {
		// getInt throws ClassCastException if the key was stored with another type, for example by
		// putValue(String, String).
		return sp(StudentConfig.SP_NAME).getInt(key, def);
	}

	public static String getValue(String key, String def, String spName) {
		return sp(spName).getString(key, def);
	}

	public static void putValue(String key, String value) {
		putValue(key, value, StudentConfig.SP_NAME);
	}

	public static void putValue(String key, boolean value) {
		// The boolean write has no matching read here, so it has to be read from the
		// SharedPreferences directly.
		sp(StudentConfig.SP_NAME).edit().putBoolean(key, value).apply();
	}

	public static void putValue(String key, int value) {
		sp(StudentConfig.SP_NAME).edit().putInt(key, value).apply();
	}

	public static void putValue(String key, String value, String spName) {
		sp(spName).edit().putString(key, value).apply();
	}

	public static void clearData(String spName) {
		// Empties only the named file. Clearing SP_NAME leaves TIME_SP_NAME intact.
		sp(spName).edit().clear().apply();
	}

	public static String getTimeValue(String key, String def) {
		return getValue(key, def, TIME_SP_NAME);
	}

	public static void putTimeValue(String key, String value) {
		putValue(key, value, TIME_SP_NAME);
	}
}
