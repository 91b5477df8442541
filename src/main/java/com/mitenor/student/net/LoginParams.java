/*
 * Builds JSON request bodies as strings. The stored user name and the HashUtils hash of the stored
 * password are spliced in, and each value goes through quote so Gson escapes it as a JSON string
 * literal.
 */
package com.mitenor.student.net;

import com.google.gson.Gson;
import com.mitenor.student.utils.HashUtils;
import com.mitenor.student.utils.SharedPrefsUtil;

/**
 * 登录 注册 相关的请求参数
 */
public class LoginParams {
	private Gson gson = new Gson();

	/**
	 * 公共的请求参数
	 */
	public String userCredentials() {
		// Returns a fragment with no braces, meant to sit inside another object the way
		// userIdParams and registerParams use it.
		return "\"authname\":" + quote(SharedPrefsUtil.getValue("use_name", "")) + ",\"authpw\":" + quote(HashUtils.hash(SharedPrefsUtil.getValue("use_password", "")));
	}

	public String userCredentialsJson() {
		return "{\"authname\":" + quote(SharedPrefsUtil.getValue("use_name", "")) + ",\"authpw\":" + quote(HashUtils.hash(SharedPrefsUtil.getValue("use_password", ""))) + "}";
	}

	private String quote(String value) {
		// String.valueOf turns null into the text null, so quote(null) produces "\"null\"" and not
		// a JSON null. Quotes and backslashes in a value are escaped.
		return gson.toJson(String.valueOf(value));
	}


	/**
	 * 登录接口的传值
	 */
	public String loginParams() {
		StringBuffer login = new StringBuffer();
		login.append("{\"username\":" + quote(SharedPrefsUtil.getValue("use_name", "")) + ",\"password\":" + quote(HashUtils.hash(SharedPrefsUtil.getValue("use_password", ""))) + "}");
		return login.toString();
	}

	/**
	 * 请求时只用到user_id的一些接口参数
	 *
	 * @param userId 用户id
	 */
	public String userIdParams(int userId) {
		StringBuffer rest = new StringBuffer();
		// user_id is written as a string, so 42 becomes "user_id":"42".
		rest.append("{" + userCredentials() + ",\"user_id\":\"" + userId + "\"}");
		return rest.toString();
	}

	/**
	 * 注册
	 *
	 * @param username   用户名
	 * @param password   密码
	 * @param tel        电话
	 */
	public String registerParams(String username, String password, String tel) {
		StringBuffer _params = new StringBuffer();
		// The password argument is hashed before sending, and the stored credentials are prepended
		// ahead of the new account fields.
		_params.append("{" + userCredentials() + ",\"username\":" + quote(username) + ",\"password\":" + quote(HashUtils.hash(password)) + ",\"tel\":" + quote(tel) + "}");
		return _params.toString();
	}
}
