/*
 * Parses the lessons of one day as a list under data, each with a plan id, type, status, subject,
 * teacher, a past flag and four long times.
 */
package com.mitenor.student.bean.schedule;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/** 某一天的课时 */
public class DateOrder extends BaseJson {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private String coursePlanId;
		private String type;
		private String statusNew;
		private String subjectName;
		private String teacherName;
		/**
		 * is_past is the only field with a setter, so it is the one value that can be changed in
		 * memory after loading.
		 */
		private boolean is_past;
		private long startTime;
		private long endTime;
		private long avaliablePastStartTime;
		private long avaliablePastPlanEndTime;

		public String getCoursePlanId() {
			return coursePlanId;
		}

		public String getType() {
			return type;
		}

		public String getStatusNew() {
			return statusNew;
		}

		public String getSubjectName() {
			return subjectName;
		}

		public String getTeacherName() {
			return teacherName;
		}

		public boolean getIs_past() {
			return is_past;
		}

		public void setIs_past(boolean is_past) {
			this.is_past = is_past;
		}

		public long getStartTime() {
			return startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public long getAvaliablePastStartTime() {
			return avaliablePastStartTime;
		}

		public long getAvaliablePastPlanEndTime() {
			return avaliablePastPlanEndTime;
		}
	}
}
