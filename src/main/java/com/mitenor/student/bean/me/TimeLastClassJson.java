/*
 * data holds a show flag with the remaining class hours and the stored amount, both of which are
 * strings.
 */
package com.mitenor.student.bean.me;

import com.mitenor.student.bean.BaseJson;

/** 剩余课时和储值金额 */
public class TimeLastClassJson extends BaseJson {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private boolean show;
		private String classHour;
		private String additionalAmount;

		public boolean isShow() {
			return show;
		}

		public String getClassHour() {
			return classHour;
		}

		public String getAdditionalAmount() {
			return additionalAmount;
		}
	}
}
