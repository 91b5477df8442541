/*
 * Carries one reordered course plan: its new sort position, plan type, plan id, and start and end
 * times. Every field is public and also has a getter and setter, so code may read or write either
 * way with the same effect. Nothing here checks that endTime follows startTime.
 */
package com.mitenor.student.bean;

public class ScheduleOrderEvent {
	public int newPosition;//排课的新的排序
	public String coursePlanType;//课程类型
	public String omsCoursePlanId;//排课得ID
	public long startTime;//开课时间
	public long endTime;//结束时间

	public int getNewPosition() {
		return newPosition;
	}

	public void setNewPosition(int newPosition) {
		this.newPosition = newPosition;
	}

	public String getCoursePlanType() {
		return coursePlanType;
	}

	public void setCoursePlanType(String coursePlanType) {
		this.coursePlanType = coursePlanType;
	}

	public String getOmsCoursePlanId() {
		return omsCoursePlanId;
	}

	public void setOmsCoursePlanId(String omsCoursePlanId) {
		this.omsCoursePlanId = omsCoursePlanId;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
}
