/*
 * data holds a string address and an untyped list.
 */
package com.mitenor.student.bean.order;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/** 课程的上课方式与校区地址 */
public class CourseClassStyle extends BaseJson {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String address;
		private List<Object> list;

		public String getAddress() {
			return address;
		}

		public List<Object> getList() {
			return list;
		}
	}
}
