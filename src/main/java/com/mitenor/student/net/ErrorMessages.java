/*
 * Maps Volley errors to user-facing text. Every path returns the same network-trouble message
 * except ServerError or AuthFailureError responses with status 401, 404 or 422. For those, the
 * response body's "error" field, or otherwise the exception message, is returned.
 */
package com.mitenor.student.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 封装了网络请求报错信息
 * Volley：
 * AuthFailureError：身份认证错误
 * NetworkError：网络错误
 * NoConnectionError：没有连接错误
 * ParseError：解析错误
 * ServerError：服务器错误
 * TimeoutError：超时错误
 */
public class ErrorMessages {
	public static String getErrorMessage(Object error, Context context) {
		if (error instanceof TimeoutError) return "网络不给力,请检查网络！";
		// The network branch and the fallback return the same text, so only server or auth errors
		// can produce a different message.
		return isServerError(error) ? parseServerError(error, context) :
				isNetworkError(error) ? "网络不给力,请检查网络！" : "网络不给力,请检查网络！";
	}

	public static String getVolleyErrorMessage(VolleyError volleyError) {
		if (volleyError instanceof TimeoutError) return "网络不给力,请检查网络！";
			NetworkResponse networkResponse = volleyError.networkResponse;
			if (networkResponse != null) {
				int statusCode = networkResponse.statusCode;
			} else if (isNetworkError(volleyError)){
			}
		return "网络不给力,请检查网络！";
	}


	private static boolean isNetworkError(Object error) {
		return error instanceof NetworkError || error instanceof NoConnectionError;
	}

	private static boolean isServerError(Object error) {
		return error instanceof ServerError || error instanceof AuthFailureError;
	}

	/**
	 * 服务器出错的时候，从服务端收到的错误信息
	 */
	private static String parseServerError(Object error, Context context) {
		String serverError = "网络不给力,请检查网络！";
		// The cast holds because isServerError passes only ServerError or AuthFailureError, and
		// both are VolleyError subclasses.
		VolleyError volleyError = (VolleyError) error;
		NetworkResponse networkResponse = volleyError.networkResponse;
		if (networkResponse != null) {
			// Any other status code keeps the default message.
			switch (networkResponse.statusCode) {
				case 404:
				case 401:
				case 422:
					try {
						// Decoded with the platform default charset.
						String jsonString = new String(networkResponse.data);
						// A body such as {"error":"bad code"} yields "bad code". A non-string
						// value such as {"error":{"code":1}} throws a JSON error, which the catch
						// below handles. Because getMessage() can return null, the result may be
						// null.
						Map<String, String> result = new Gson().fromJson(jsonString,
								new TypeToken<Map<String, String>>() {}.getType());
						if (result != null && result.containsKey("error")) {
							serverError = result.get("error");
						} else {
							serverError = volleyError.getMessage();
						}
					} catch (Exception e) {
						e.printStackTrace();
						serverError = volleyError.getMessage();
					}
					break;
			}
		}
		return serverError;
	}

}
