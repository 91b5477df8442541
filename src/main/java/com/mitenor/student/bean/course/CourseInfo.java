/*
 * One course row from a search response, with read-only string fields, an int minPrice, and a
 * coupon list in HomeNewJson's coupon shape.
 */
package com.mitenor.student.bean.course;

import com.mitenor.student.bean.home.HomeNewJson;

import java.util.List;

/** 搜索结果中的一门课程 */
public class CourseInfo {
	private String courseId;
	private String name;
	private String schoolName;
	private String teacherName;
	private String fitCrowd;
	private String courselUrl;
	private String courseNum;
	/**
	 * minPrice is an int here, while TeacherInfo holds minPrice as a string.
	 */
	private int minPrice;
	private List<HomeNewJson.CouponListEntity> couponList;

	public String getCourseId() {
		return courseId;
	}

	public String getName() {
		return name;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getFitCrowd() {
		return fitCrowd;
	}

	public String getCourselUrl() {
		return courselUrl;
	}

	public String getCourseNum() {
		return courseNum;
	}

	public int getMinPrice() {
		return minPrice;
	}

	public List<HomeNewJson.CouponListEntity> getCouponList() {
		return couponList;
	}
}
