/*
 * Parses data.list of lessons awaiting evaluation, each with a plan id, subject, teacher, and
 * start and end times.
 */
package com.mitenor.student.bean.course;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/** 待评价的课时 */
public class UnCommentTeacher extends BaseJson {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {
			private String coursePlanId;
			private String subjectName;
			private String teacherName;
			/**
			 * startTime and endTime are strings here, while CommentTeacher reads them as longs, so
			 * the two lists cannot share one row type.
			 */
			private String startTime;
			private String endTime;

			public String getCoursePlanId() {
				return coursePlanId;
			}

			public String getSubjectName() {
				return subjectName;
			}

			public String getTeacherName() {
				return teacherName;
			}

			public String getStartTime() {
				return startTime;
			}

			public String getEndTime() {
				return endTime;
			}
		}
	}
}
