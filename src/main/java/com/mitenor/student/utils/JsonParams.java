/*
 * Collects string key-value pairs in one JSONObject for a request body. A repeated key replaces
 * the earlier value, and getParams and toJson both return the same compact text.
 */
package com.mitenor.student.utils;

import org.json.JSONException;
import org.json.JSONObject;

/** 组装 JSON 请求体 */
public class JsonParams {
	private final JSONObject json = new JSONObject();

	public void put(String key, String value) throws JSONException {
		json.put(key, value);
	}

	public String getParams() {
		return json.toString();
	}

	public String toJson() {
		return json.toString();
	}
}
