/*
 * Declares only nested types and no data field, so a parsed response carries just status and
 * error; OrderSimpleInfo defines a flat order row.
 */
package com.mitenor.student.bean.order;

import com.mitenor.student.bean.BaseJson;

/** 订单列表（旧版列表项） */
public class MyOrderListInfo extends BaseJson {

	public static class DataEntity {

		public static class OrderSimpleInfo {
			private String orderStatus;
			private String flag;
			private String courseName;
			private String courseTypeId;
			private String courseTypeName;
			private String minPrice;
			private String picUrl;
			private String teacherName;
			private String totalMoney;
			/**
			 * teacherGender is an int, while every other field here is a string, prices included.
			 */
			private int teacherGender;

			public String getOrderStatus() {
				return orderStatus;
			}

			public String getFlag() {
				return flag;
			}

			public String getCourseName() {
				return courseName;
			}

			public String getCourseTypeId() {
				return courseTypeId;
			}

			public String getCourseTypeName() {
				return courseTypeName;
			}

			public String getMinPrice() {
				return minPrice;
			}

			public String getPicUrl() {
				return picUrl;
			}

			public String getTeacherName() {
				return teacherName;
			}

			public String getTotalMoney() {
				return totalMoney;
			}

			public int getTeacherGender() {
				return teacherGender;
			}
		}
	}
}
