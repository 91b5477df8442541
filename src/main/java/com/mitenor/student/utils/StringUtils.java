/*
 * Small string helpers for empty checks, money display, file extensions, two-digit numbers and
 * coloured spans.
 */
package com.mitenor.student.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;

/** 字符串工具 */
public class StringUtils {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/** 去掉金额末尾多余的0，如 "169.50" 显示为 "169.5"，"20.00" 显示为 "20" */
	public static String chooseNum(String num) {
		try {
			// For example, "20.00" strips to 2E+1, and toPlainString writes it back as "20".
			// Leading and trailing spaces are trimmed first.
			return new BigDecimal(num.trim()).stripTrailingZeros().toPlainString();
		} catch (RuntimeException e) {
			// Null input, whose trim throws, and non-numbers such as "abc" both come back
			// unchanged.
			return num;
		}
	}

	public static String chooseNum(float num) {
		// Float.toString can give exponent form, such as "1.0E10", which BigDecimal still reads,
		// so the result is "10000000000".
		return chooseNum(Float.toString(num));
	}

	/** 文件扩展名（不含"."），没有时返回 "" */
	public static String getFileFormat(String fileName) {
		if (isEmpty(fileName)) return "";
		int dot = fileName.lastIndexOf('.');
		// For example, "a.jpg" gives "jpg". "dir.v1/file" gives "" because its dot is before the
		// last slash, and "name." gives "".
		return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot + 1);
	}

	/** 月、日补足两位，如 3 为 "03" */
	public static String getYesNum(int num) {
		// For example, 3 becomes "03" and 12 stays "12".
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	/** 把 [start, end) 的文字设成 color 颜色 */
	public static CharSequence getHighLightText(String text, int color, int start, int end) {
		SpannableString span = new SpannableString(text);
		// start and end must lie within text, or setSpan throws.
		span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
