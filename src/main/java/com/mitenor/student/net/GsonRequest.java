/*
 * Volley request that sends an optional JSON body encoded as UTF-8 and parses the response with
 * Gson into clazz for the listener. Headers carry the stored token as Authorization when one
 * exists, plus JSON content headers. The retry policy is always replaced by a fixed timeout with
 * no retries. The GET constructors build the URL by plain concatenation or through
 * UrlUtils.buildUrl.
 */
package com.mitenor.student.net;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UrlUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
	private String body;
	private final Gson gson = new Gson();
	private final Class<T> clazz;
	private final Response.Listener<T> listener;
	protected static final String PROTOCOL_CHARSET = "utf-8";

	public GsonRequest(int method, String url, Class<T> clazz, String body, com.android.volley.Response.Listener<T> listener, com.android.volley.Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.body = body;//需要传入json字符串
		this.listener = listener;
		// 请求体中含有账号凭据，不写入日志
		LogUtils.d("LG", url);
	}

	public GsonRequest(String url, Class<T> clazz, String params, com.android.volley.Response.Listener<T> listener, com.android.volley.Response.ErrorListener errorListener) {
		// params is appended exactly as given, with no separator or encoding added.
		this(Method.GET, url + params, clazz, null, listener, errorListener);
		LogUtils.d("LG", url+params);
	}

	public GsonRequest(String url, Class<T> clazz, Map<String, ?> params, com.android.volley.Response.Listener<T> listener, com.android.volley.Response.ErrorListener errorListener) {
		// buildUrl runs twice, once for the request and once for the log line.
		this(Method.GET, UrlUtils.buildUrl(Method.GET, url, params), clazz, null, listener, errorListener);
		LogUtils.d("LG", UrlUtils.buildUrl(Method.GET, url, params));
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			// A null body sends no body bytes, as on the GET constructors.
			return body == null ? null : body.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException uee) {
			return null;
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<>();

		// The token is read from preferences twice. The header is added only when the token is
		// non-empty.
		if (!StringUtils.isEmpty(SharedPrefsUtil.getValue("token", null))) {
			LogUtils.d("LG", "token ====  ***");

			headers.put("Authorization", SharedPrefsUtil.getValue("token", null));
		}
		
		headers.put("Accept", "application/json");
		headers.put("Content-Type", "application/json");
		headers.put("Referer", "mitenor");
		// Only header names are logged, not their values.
		LogUtils.d("LG", headers.keySet().toString());
		return headers;
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			Response res = null;
			// The charset comes from the Content-Type header. Volley's parser falls back to
			// ISO-8859-1 when no charset is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			if (response != null) {
				LogUtils.d("NET", json);
				// The cache headers let Volley store and reuse the parsed result.
				res = Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
			}else {
				res = Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
			}
			return res;
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			LogUtils.d("LG", "json解析异常");
			// Malformed JSON reaches the error listener as a ParseError, not the success listener.
			return Response.error(new ParseError(e));
		}
	}

	/** 忽略传入的策略，统一使用固定超时且不重试 */
	@Override
	public Request<?> setRetryPolicy(RetryPolicy retryPolicy)
	{
		// The argument is ignored. TIME_OUT is in seconds and is multiplied to milliseconds, so a
		// value of 10 gives 10000 ms, with 0 retries. Volley's Request constructor also calls this
		// method, so every GsonRequest gets this policy.
		retryPolicy = new DefaultRetryPolicy(
				StudentConfig.TIME_OUT * 1000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		super.setRetryPolicy(retryPolicy);
		return this;
	}
}
