/*
 * Wraps one page of student evaluations under data: the list entries reuse the teacher detail's
 * evaluation type, beside an int pages field.
 */
package com.mitenor.student.bean;

import com.mitenor.student.bean.detailInfo.TeacherDetailJson;

import java.util.List;

/** 教师的学生评价（分页） */
public class EstimateStudentInfo extends BaseJson {
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private List<ListEntity> list;
		private int pages;

		public List<ListEntity> getList() {
			return list;
		}

		public int getPages() {
			return pages;
		}

		/** 与教师详情里的学生评价同一结构 */
		public static class ListEntity extends TeacherDetailJson.DataEntity.EstimateStudentEntity {
		}
	}
}
