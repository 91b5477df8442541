/*
 * Holds the points history under data as a list of entries, each with an event description, a long
 * timestamp and the int balance before and after.
 */
package com.mitenor.student.bean;

import java.util.List;

/** 积分记录 */
public class MySginList extends BaseJson {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String eventDetail;
		private long time;
		private int valueBefore;
		private int valueAfter;

		public String getEventDetail() {
			return eventDetail;
		}

		public long getTime() {
			return time;
		}

		public int getValueBefore() {
			return valueBefore;
		}

		public int getValueAfter() {
			return valueAfter;
		}
	}
}
