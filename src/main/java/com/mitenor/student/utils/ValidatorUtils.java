/*
 * Static checks for form input; each returns false for null instead of throwing, so callers can
 * pass raw field values.
 */
package com.mitenor.student.utils;

import java.util.regex.Pattern;

/**
 * 表单输入的校验
 */
public class ValidatorUtils {

	/** 11 位、以 1 开头的手机号 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	/** 号段有效的 11 位手机号（13x-19x） */
	public static boolean isMobileNumber(String phone) {
		// Narrower than isPhoneNumber because the second digit must be 3 to 9, so 12345678901
		// fails here but passes there.
		return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
	}

	/** 字母开头、4-20 位字母数字或下划线的帐号名 */
	public static boolean isAccountName(String account) {
		return account != null && Pattern.matches("^[a-zA-Z]\\w{3,19}$", account);
	}

	/** 6-20 位密码 */
	public static boolean isPasswordLength(String password) {
		return password != null && password.length() >= 6 && password.length() <= 20;
	}

	public static boolean isSamePassword(String password, String rePassword) {
		return password != null && password.equals(rePassword);
	}
}
