/*
 * Parses data.list of feedback entries: teacher name, a title, a comment, an update time string
 * and an int teacherGrade.
 */
package com.mitenor.student.bean.course;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/** 学生收到的课时反馈 */
public class JudgeBack extends BaseJson {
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
			private String teacherName;
			private String userTitle;
			private String userComment;
			private String updateAt;
			/**
			 * teacherGrade is an int here, while MessageResult holds its grade as a string.
			 */
			private int teacherGrade;

			public String getTeacherName() {
				return teacherName;
			}

			public String getUserTitle() {
				return userTitle;
			}

			public String getUserComment() {
				return userComment;
			}

			public String getUpdateAt() {
				return updateAt;
			}

			public int getTeacherGrade() {
				return teacherGrade;
			}
		}
	}
}
