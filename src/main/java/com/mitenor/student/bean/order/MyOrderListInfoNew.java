/*
 * Parses data.list of orders; each order holds string fields such as number, status, category,
 * activation flag and total, plus a list of course entries.
 */
package com.mitenor.student.bean.order;

import com.mitenor.student.bean.BaseJson;

import java.util.List;

/** 我的订单列表 */
public class MyOrderListInfoNew extends BaseJson {
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private List<OrderSimpleInfo> list;

		public List<OrderSimpleInfo> getList() {
			return list;
		}

		public static class OrderSimpleInfo {
			private String orderNo;
			private String orderStatus;
			private String orderCategory;
			/**
			 * isNeedActivation is a string, not a boolean, so it must be compared as text.
			 */
			private String isNeedActivation;
			private String crmStudentId;
			private String totalMoney;
			private List<CourseListEntity> courseList;

			public String getOrderNo() {
				return orderNo;
			}

			public String getOrderStatus() {
				return orderStatus;
			}

			public String getOrderCategory() {
				return orderCategory;
			}

			public String getIsNeedActivation() {
				return isNeedActivation;
			}

			public String getCrmStudentId() {
				return crmStudentId;
			}

			public String getTotalMoney() {
				return totalMoney;
			}

			public List<CourseListEntity> getCourseList() {
				return courseList;
			}

			/**
			 * Course entries nest inside an order, so one order can list several courses, each
			 * with its own orderCourseId.
			 */
			public static class CourseListEntity {
				private String orderCourseId;
				private String courseName;
				private String flag;

				public String getOrderCourseId() {
					return orderCourseId;
				}

				public String getCourseName() {
					return courseName;
				}

				public String getFlag() {
					return flag;
				}
			}
		}
	}
}
