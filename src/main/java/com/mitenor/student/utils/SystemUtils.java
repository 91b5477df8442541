/*
 * Helpers for the soft keyboard, device and version info, and adding the QQ, QZone and WeChat
 * share handlers to the social SDK. The keyboard helpers take any view in the window, and the
 * device id falls back from IMEI to ANDROID_ID.
 */
package com.mitenor.student.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 系统相关：软键盘、设备与版本信息、分享平台（QQ、QQ空间、微信、朋友圈）的注册
 */
public class SystemUtils {

	// 在 QQ 互联与微信开放平台登记的应用 id/密钥，源码中没有，发布前填入
	private static final String QQ_APP_ID = "";
	private static final String QQ_APP_KEY = "";
	private static final String WX_APP_ID = "";
	private static final String WX_APP_SECRET = "";

	public static void hide_keyboard_from(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view attached to the window works, because only its window token is used. A detached
		// view has a null token and nothing is hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void show_keyboard_from(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly. The view normally needs
		// focus for this to work.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/** 系统的 API 级别 */
	public static String getCurrentapiVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/** 设备号：IMEI，无权限读取时用 ANDROID_ID，都没有时为 "" */
	public static String getIMEI() {
		Context context = UiUtils.getAppContext();
		String id = null;
		try {
			// getDeviceId throws SecurityException without the phone-state permission, and the
			// catch lets the ANDROID_ID fallback run.
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			// 没有 READ_PHONE_STATE 权限
		}
		if (StringUtils.isEmpty(id)) {
			// Also used when the IMEI is null or empty, for example on devices without telephony.
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/** 应用的版本名 */
	public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
		// Asking for the app's own package with flags 0 returns its PackageInfo, and versionName
		// is read from it.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static void addQQQZonePlatform(Activity activity) {
		// The QQ and QZone handlers use the same id and key. Each call adds new handlers to the
		// SDK.
		new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
		new QZoneSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
	}

	public static void addWXPlatform(Activity activity) {
		new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET).addToSocialSDK();
		// A second WeChat handler with the same credentials, marked setToCircle, so sharing to
		// Moments is added as a separate platform.
		UMWXHandler circleHandler = new UMWXHandler(activity, WX_APP_ID, WX_APP_SECRET);
		circleHandler.setToCircle(true);
		circleHandler.addToSocialSDK();
	}
}
