/*
 * Adds a single string data field to BaseJson's status and error.
 */
package com.mitenor.student.bean;

/** 兑吧积分商城地址（data）；也用于体验课资格查询 */
public class DuiInfo extends BaseJson {
	private String data;

	public String getData() {
		return data;
	}
}
