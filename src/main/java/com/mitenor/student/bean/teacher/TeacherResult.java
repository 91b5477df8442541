/*
 * data wraps the list of TeacherInfo rows, while status and error come from BaseJson.
 */
package com.mitenor.student.bean.teacher;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/** 教师搜索结果 */
public class TeacherResult extends BaseJson {
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private List<TeacherInfo> list;

		public List<TeacherInfo> getList() {
			return list;
		}
	}
}
