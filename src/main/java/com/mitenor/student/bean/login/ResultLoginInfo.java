/*
 * Parses the login response into data, which holds a token and two nested objects: User with id
 * and account, and Student with avatar path, name and address.
 */
package com.mitenor.student.bean.login;

import com.mitenor.student.bean.BaseJson;

/** 登录结果：token、账号和学生资料 */
public class ResultLoginInfo extends BaseJson {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String token;
		private User user;
		private Student student;

		public String getToken() {
			return token;
		}

		public User getUser() {
			return user;
		}

		public Student getStudent() {
			return student;
		}

		/**
		 * User and Student are separate objects, so account fields and profile fields are read
		 * apart.
		 */
		public static class User {
			private String id;
			private String account;

			public String getId() {
				return id;
			}

			public String getAccount() {
				return account;
			}
		}

		public static class Student {
			private String headIconPath;
			private String name;
			private String address;

			public String getHeadIconPath() {
				return headIconPath;
			}

			public String getName() {
				return name;
			}

			public String getAddress() {
				return address;
			}
		}
	}
}
