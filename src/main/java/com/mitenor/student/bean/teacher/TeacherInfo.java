/*
 * One teacher row from a search response; every field is a read-only string, including hasCoupon,
 * teachingYear and minPrice.
 */
package com.mitenor.student.bean.teacher;

/** 搜索结果中的一位教师 */
public class TeacherInfo {
	private String teacherId;
	private String teacherName;
	private String picUrl;
	private String fitCrowd;
	private String gender;
	/**
	 * hasCoupon is a string, so test it by comparing text rather than treating it as a boolean.
	 */
	private String hasCoupon;
	private String level;
	private String schoolName;
	private String teachingYear;
	private String minPrice;

	public String getTeacherId() {
		return teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getFitCrowd() {
		return fitCrowd;
	}

	public String getGender() {
		return gender;
	}

	public String getHasCoupon() {
		return hasCoupon;
	}

	public String getLevel() {
		return level;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getTeachingYear() {
		return teachingYear;
	}

	public String getMinPrice() {
		return minPrice;
	}
}
