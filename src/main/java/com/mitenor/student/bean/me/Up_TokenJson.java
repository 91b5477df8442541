/*
 * The upload token arrives as the string data field.
 */
package com.mitenor.student.bean.me;

import com.mitenor.student.bean.BaseJson;

/** 七牛上传凭证（data） */
public class Up_TokenJson extends BaseJson {
	private String data;

	public String getData() {
		return data;
	}
}
