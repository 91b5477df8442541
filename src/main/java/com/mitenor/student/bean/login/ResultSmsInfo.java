/*
 * Adds one string data field to BaseJson's status and error.
 */
package com.mitenor.student.bean.login;

import com.mitenor.student.bean.BaseJson;

/** 短信验证码发送、校验的返回结果，data 为失败时的提示 */
public class ResultSmsInfo extends BaseJson {
	private String data;

	public String getData() {
		return data;
	}
}
