/*
 * Parses the profile into data, whose fields all have setters except phone, so the object can be
 * edited in memory after it is loaded.
 */
package com.mitenor.student.bean.me;

import com.mitenor.student.bean.BaseJson;

/** 学生个人资料 */
public class MeInfoJson extends BaseJson {
	private DataEntity data;

	public DataEntity getData() {
		return data;
	}

	public static class DataEntity {
		private String name;
		private String gender;
		private String phone;
		private String address;
		private String birthDate;
		private String headIconPath;
		private String schoolName;
		/**
		 * gradeId is held as an int id, not as a grade label.
		 */
		private int gradeId;
		/**
		 * changeGradeNum and changeNameNum are plain ints with setters, and nothing in this class
		 * limits their values.
		 */
		private int changeGradeNum;
		private int changeNameNum;
		/**
		 * isNew is an int, not a boolean, yet its getter is named isNew(); because it returns an
		 * int, callers must compare it to a value and cannot use it directly as a condition.
		 */
		private int isNew;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getGender() {
			return gender;
		}

		public void setGender(String gender) {
			this.gender = gender;
		}

		public String getPhone() {
			return phone;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getBirthDate() {
			return birthDate;
		}

		public void setBirthDate(String birthDate) {
			this.birthDate = birthDate;
		}

		public String getHeadIconPath() {
			return headIconPath;
		}

		public void setHeadIconPath(String headIconPath) {
			this.headIconPath = headIconPath;
		}

		public String getSchoolName() {
			return schoolName;
		}

		public void setSchoolName(String schoolName) {
			this.schoolName = schoolName;
		}

		public int getGradeId() {
			return gradeId;
		}

		public void setGradeId(int gradeId) {
			this.gradeId = gradeId;
		}

		public int getChangeGradeNum() {
			return changeGradeNum;
		}

		public void setChangeGradeNum(int changeGradeNum) {
			this.changeGradeNum = changeGradeNum;
		}

		public int getChangeNameNum() {
			return changeNameNum;
		}

		public void setChangeNameNum(int changeNameNum) {
			this.changeNameNum = changeNameNum;
		}

		public int isNew() {
			return isNew;
		}

		/**
		 * setNew writes the isNew field.
		 */
		public void setNew(int isNew) {
			this.isNew = isNew;
		}
	}
}
