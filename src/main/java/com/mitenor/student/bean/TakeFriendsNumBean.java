/*
 * The count arrives in data as a string, not a number.
 */
package com.mitenor.student.bean;

/** 已邀请的好友人数（data） */
public class TakeFriendsNumBean extends BaseJson {
	private String data;

	public String getData() {
		return data;
	}
}
