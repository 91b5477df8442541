/*
 * Parses data.list of evaluated lessons, each with a plan id, subject, teacher, and start and end
 * times.
 */
package com.mitenor.student.bean.course;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/** 已评价的课时 */
public class CommentTeacher extends BaseJson {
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
			 * The times are longs here, whereas UnCommentTeacher reads the same keys as strings.
			 */
			private long startTime;
			private long endTime;

			public String getCoursePlanId() {
				return coursePlanId;
			}

			public String getSubjectName() {
				return subjectName;
			}

			public String getTeacherName() {
				return teacherName;
			}

			public long getStartTime() {
				return startTime;
			}

			public long getEndTime() {
				return endTime;
			}
		}
	}
}
