/*
 * The points total arrives in data as a string, not a number.
 */
package com.mitenor.student.bean;

/** 积分总数（data） */
public class TotalInfo extends BaseJson {
	private String data;

	public String getData() {
		return data;
	}
}
