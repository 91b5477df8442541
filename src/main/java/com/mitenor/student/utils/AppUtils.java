/*
 * Calls SystemUtils.getVersion with the application context and turns its checked
 * NameNotFoundException into an empty string, so callers need no try block.
 */
package com.mitenor.student.utils;

import android.content.pm.PackageManager;

/**
 * 应用信息，取自 {@link SystemUtils#getVersion}
 */
public class AppUtils {

	/** 应用的版本名，取不到时为 "" */
	public static String getVersionName() {
		try {
			return SystemUtils.getVersion(UiUtils.getAppContext());
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
