/*
 * Parses one page of collected courses: data holds the list, lastPage and total, and each entry
 * carries a course id, course name, a NAME field, an image path and a flag, all as strings.
 */
package com.mitenor.student.bean.collection;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/** 收藏的课程（分页，lastPage 为总页数） */
public class CourseCollection extends BaseJson {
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
			private String courseId;
			private String courseName;
			/**
			 * The field name NAME is kept as is and is separate from courseName.
			 */
			private String NAME;
			private String path;
			private String flag;

			public String getCourseId() {
				return courseId;
			}

			public String getCourseName() {
				return courseName;
			}

			public String getNAME() {
				return NAME;
			}

			public String getPath() {
				return path;
			}

			public String getFlag() {
				return flag;
			}
		}
	}
}
