/*
 * data wraps the list of CourseInfo rows, while status and error come from BaseJson.
 */
package com.mitenor.student.bean.course;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/** 课程搜索结果 */
public class CourseResult extends BaseJson {
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private List<CourseInfo> list;

		public List<CourseInfo> getList() {
			return list;
		}
	}
}
