/*
 * Answers isPhoneValid by passing the number to the inherited isMobileNumber.
 */
package com.mitenor.student.utils;

/**
 * 手机号校验，与 ValidatorUtils 是同一套规则
 */
public class PhoneUtils extends ValidatorUtils {

	public static boolean isPhoneValid(String phone) {
		return isMobileNumber(phone);
	}
}
