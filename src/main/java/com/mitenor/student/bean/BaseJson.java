package com.mitenor.student.bean;

/** 服务端返回的公共外层：status 为 "SUCCESS" 表示成功，否则 error 为提示信息 */
public class BaseJson {
	private String status;
	private String error;

	public String getStatus() {
		return status;
	}

	public String getError() {
		return error;
	}
}
