/*
 * Adds a string data field to BaseJson's inherited status and error.
 */
package com.mitenor.student.bean;

/** 收藏/取消收藏的返回结果，data 为提示文字 */
public class CollectBean extends BaseJson {
	private String data;

	public String getData() {
		return data;
	}
}
