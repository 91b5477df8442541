/*
 * Validates login, registration and password-reset forms read from EditText fields. Each method
 * stops at the first failing check and shows a short Toast for it. A form method returns true only
 * when all its checks pass. Phone, account and password rules come from ValidatorUtils and
 * StringUtils. isValidAccount runs its check without a Toast.
 */
package com.mitenor.student.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

public class FormValidator {

	/**
	 * 手机号和密码的验证
	 */
	public static boolean validateLoginForm(EditText etPhone, EditText etPassword, Context context) {
		boolean result = false;
		String phone = etPhone.getText().toString();
		String password = etPassword.getText().toString();
		// The checks run in order, so only the first problem is reported. The password is checked
		// here only for emptiness, with no length check.
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (!ValidatorUtils.isPhoneNumber(phone)) {
			Toast.makeText(context,"请输入正确的手机号（11位）", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(context, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * 判断输入的帐号是否合法
	 */
	public static boolean isValidAccount(EditText etAccount) {
		String account = etAccount.getText().toString();
		// Either a mobile-number match or an account-name match is enough.
		return ValidatorUtils.isMobileNumber(account) || ValidatorUtils.isAccountName(account);
	}
	
	/**
	 * 手机号、验证码和两次密码的验证
	 */
	public static boolean validateRegisterForm(EditText etPhone, EditText etSmsCode, EditText etNewPassword, EditText etRePassword, Context context) {
		boolean result = false;
		String phone = etPhone.getText().toString();
		String smsCode = etSmsCode.getText().toString();
		
		String newPassword = etNewPassword.getText().toString();
		String rePassword = etRePassword.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(context, "请输入手机号码", Toast.LENGTH_SHORT).show();
		} else if (!ValidatorUtils.isMobileNumber(phone)) {
			Toast.makeText(context,"请输入正确的手机号（11位）", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(smsCode)) {
			Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (!ValidatorUtils.isPasswordLength(newPassword)) {
			Toast.makeText(context, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(newPassword)) {
			Toast.makeText(context, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(rePassword)) {
			Toast.makeText(context, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
		} else if (!ValidatorUtils.isPasswordLength(rePassword)) {
			Toast.makeText(context, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
		} else if (!ValidatorUtils.isSamePassword(newPassword, rePassword)) {
			Toast.makeText(context, "两次密码输入不一致，请输入6-20位密码", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}
	
	
	/**
	 * 验证码和两次密码的验证
	 */
	public static boolean validatePasswordForm(EditText etSmsCode, EditText etNewPassword, EditText etRePassword, Context context) {
		boolean result = false;
		String smsCode = etSmsCode.getText().toString();
		String newPassword = etNewPassword.getText().toString();
		String rePassword = etRePassword.getText().toString();
		// Follows the same chain as registration without the phone checks, so the password rules
		// stay in the same order.
		if (StringUtils.isEmpty(smsCode)) {
			Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else if (!ValidatorUtils.isPasswordLength(newPassword)) {
			Toast.makeText(context, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(newPassword)) {
			Toast.makeText(context, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(rePassword)) {
			Toast.makeText(context, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
		} else if (!ValidatorUtils.isPasswordLength(rePassword)) {
			Toast.makeText(context, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
		} else if (!ValidatorUtils.isSamePassword(newPassword, rePassword)) {
			Toast.makeText(context, "两次密码输入不一致，请输入6-20位密码", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}
}
