/*
 * data is a list whose entries each hold one day string.
 */
package com.mitenor.student.bean.schedule;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/** 某月有课的日期 */
public class MonthDop extends BaseJson {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String day;

		public String getDay() {
			return day;
		}
	}
}
