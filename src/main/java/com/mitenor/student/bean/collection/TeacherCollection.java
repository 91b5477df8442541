/*
 * Parses one page of collected teachers: data holds the list, lastPage and total, and each entry
 * gives a teacher id, NAME, fitCrowd, an image path, gender and flag, all as strings.
 */
package com.mitenor.student.bean.collection;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/** 收藏的教师（分页，lastPage 为总页数） */
public class TeacherCollection extends BaseJson {
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private List<ListEntity> list;
		private int lastPage;
		private int total;

		public List<ListEntity> getList() {
			return list;
		}

		public int getLastPage() {
			return lastPage;
		}

		public int getTotal() {
			return total;
		}

		public static class ListEntity {
			private String teacherId;
			private String NAME;
			private String fitCrowd;
			private String path;
			/**
			 * gender is a string here, while MyOrderListInfo stores teacherGender as an int.
			 */
			private String gender;
			private String flag;

			public String getTeacherId() {
				return teacherId;
			}

			public String getNAME() {
				return NAME;
			}

			public String getFitCrowd() {
				return fitCrowd;
			}

			public String getPath() {
				return path;
			}

			public String getGender() {
				return gender;
			}

			public String getFlag() {
				return flag;
			}
		}
	}
}
