/*
 * Builds request URLs for Volley: only GET requests get their non-null parameters appended as a
 * UTF-8 encoded query string, while other methods and null or empty maps return the URL unchanged.
 */
package com.mitenor.student.utils;

import com.android.volley.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/** 请求地址工具 */
public class UrlUtils {

	/** GET 请求把参数按 UTF-8 编码拼到地址后（值为 null 的参数不发），其他请求原样返回地址 */
	public static String buildUrl(int method, String url, Map<String, ?> params) {
		if (method != Request.Method.GET || params == null || params.isEmpty()) return url;
		StringBuilder sb = new StringBuilder(url);
		// Continues an existing query with '&', so url "a?x=1" with {y:2} gives "a?x=1&y=2".
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (entry.getValue() == null) continue;
				sb.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				sep = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
