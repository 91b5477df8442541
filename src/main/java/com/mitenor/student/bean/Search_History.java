/*
 * Stores one search term in history_name; id can be read but has no setter, and only the name can
 * be set.
 */
package com.mitenor.student.bean;

/** 搜索历史，由 xUtils DbUtils 存在本地（id 为自增主键） */
public class Search_History {
	private int id;
	private String history_name;

	public int getId() {
		return id;
	}

	public String getHistory_name() {
		return history_name;
	}

	public void setHistory_name(String history_name) {
		this.history_name = history_name;
	}
}
