/*
 * Routes every logging method through println, which drops the message unless
 * StudentConfig.isLogEnabled is true. The many entry points differ only in level and in whether
 * the tag is given or is StudentConfig.Log_Tag.
 */
package com.mitenor.student.utils;

import android.util.Log;

import com.mitenor.student.config.StudentConfig;

/** 日志工具，StudentConfig.isLogEnabled 为 true 时才输出 */
public class LogUtils {

	private static void println(int priority, String tag, Object msg) {
		// The flag is read on every call, so switching it at run time takes effect at once.
		// String.valueOf makes a null message print as "null".
		if (StudentConfig.isLogEnabled) Log.println(priority, tag, String.valueOf(msg));
	}

	public static void d(String tag, Object msg) {
		println(Log.DEBUG, tag, msg);
	}

	public static void d(Object msg) {
		println(Log.DEBUG, StudentConfig.Log_Tag, msg);
	}

	public static void debug(String tag, Object msg) {
		println(Log.DEBUG, tag, msg);
	}

	public static void i(String tag, Object msg) {
		println(Log.INFO, tag, msg);
	}

	public static void info(String tag, Object msg) {
		println(Log.INFO, tag, msg);
	}

	/**
	 * The full stack trace is logged as one ERROR message under the default tag.
	 */
	public static void e(Throwable e) {
		println(Log.ERROR, StudentConfig.Log_Tag, Log.getStackTraceString(e));
	}

	public static void log(Object msg) {
		println(Log.DEBUG, StudentConfig.Log_Tag, msg);
	}

	public static void log(String tag, Object msg) {
		println(Log.DEBUG, tag, msg);
	}

	public static void logMessage(Object msg) {
		println(Log.DEBUG, StudentConfig.Log_Tag, msg);
	}

	public static void logWithTag(String tag, Object msg) {
		println(Log.DEBUG, tag, msg);
	}

	public static void print(Object msg) {
		println(Log.DEBUG, StudentConfig.Log_Tag, msg);
	}
}
