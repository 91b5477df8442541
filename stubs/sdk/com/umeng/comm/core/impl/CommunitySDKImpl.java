// Stands in for the Umeng community SDK. Each call goes over HTTP (HttpURLConnection, so the JVM's proxy setting
// applies) to the community server at community.tutoring.example, which keeps the feeds, comments, likes and
// favourites; the parsed reply reaches the caller's listener on the main thread, as the SDK's callbacks do.
package com.umeng.comm.core.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.PostCommentResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * Keeps one lazily created instance whose prefs stay null until initSDK runs; until then send
 * appends no access_token, and the login calls initSDK themselves before using prefs. A successful
 * login stores the user and token in prefs and in CommConfig, while logout clears both locally and
 * reports code 0 with the previous user without any request. Each send posts a Gson JSON body when
 * one is given and uses GET otherwise, on a daemon thread, and delivers the reply on the main
 * looper. A failed or unparseable call yields a new instance of the reply type with errCode -1, so
 * each reply type needs a no-argument constructor.
 */
public class CommunitySDKImpl {
	private static final String HOST = "http://community.tutoring.example";
	private static CommunitySDKImpl instance;
	private final Gson gson = new Gson();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private SharedPreferences prefs;

	static class LoginResponse extends Response {
		CommUser result;
		String access_token;
	}

	public static synchronized CommunitySDKImpl getInstance() {
		if (instance == null) {
			instance = new CommunitySDKImpl();
		}
		return instance;
	}

	/** Restores the community login kept from an earlier session. */
	public void initSDK(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("umeng_comm", Context.MODE_PRIVATE);
		CommConfig.getConfig().loginedUser = gson.fromJson(prefs.getString("user", null), CommUser.class);
	}

	public void loginToUmengServerBySelfAccount(Context context, CommUser user, final LoginListener listener) {
		initSDK(context);
		listener.onStart();
		send(HOST + "/login", user, LoginResponse.class, new Listeners.SimpleFetchListener<LoginResponse>() {
			@Override
			public void onComplete(LoginResponse response) {
				if (response.errCode == 0) {
					prefs.edit().putString("user", gson.toJson(response.result)).putString("token", response.access_token).apply();
					CommConfig.getConfig().loginedUser = response.result;
				}
				listener.onComplete(response.errCode, response.result);
			}
		});
	}

	public void logout(Context context, final LoginListener listener) {
		initSDK(context);
		final CommUser user = CommConfig.getConfig().loginedUser;
		prefs.edit().clear().apply();
		CommConfig.getConfig().loginedUser = null;
		listener.onStart();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(0, user);
			}
		});
	}

	public void updateUserProfile(CommUser user, final Listeners.CommListener listener) {
		listener.onStart();
		send(HOST + "/user/update", user, Response.class, new Listeners.SimpleFetchListener<Response>() {
			@Override
			public void onComplete(Response response) {
				listener.onComplete(response);
			}
		});
	}

	public void updateUserProtrait(String iconUrl, Listeners.FetchListener<PortraitUploadResponse> listener) {
		send(HOST + "/user/portrait", Collections.singletonMap("iconUrl", iconUrl), PortraitUploadResponse.class, listener);
	}

	public void fetchRealTimeFeed(Listeners.FetchListener<FeedsResponse> listener) {
		send(HOST + "/feeds", null, FeedsResponse.class, listener);
	}

	public void fetchFavoritesFeed(Listeners.FetchListener<FeedsResponse> listener) {
		send(HOST + "/feeds/favorites", null, FeedsResponse.class, listener);
	}

	/** Fetches the page a reply's nextPageUrl names. */
	public <T extends Response> void fetchNextPageData(String url, Class<T> type, Listeners.FetchListener<T> listener) {
		send(url, null, type, listener);
	}

	public void fetchFeedWithId(String feedId, Listeners.FetchListener<FeedItemResponse> listener) {
		send(HOST + "/feed?feedId=" + encode(feedId), null, FeedItemResponse.class, listener);
	}

	public void fetchFeedComments(String feedId, Listeners.FetchListener<CommentResponse> listener) {
		send(HOST + "/comments?feedId=" + encode(feedId), null, CommentResponse.class, listener);
	}

	public void postCommentforResult(Comment comment, Listeners.FetchListener<PostCommentResponse> listener) {
		send(HOST + "/comments", comment, PostCommentResponse.class, listener);
	}

	public void postLike(String feedId, Listeners.FetchListener<SimpleResponse> listener) {
		send(HOST + "/like", Collections.singletonMap("feedId", feedId), SimpleResponse.class, listener);
	}

	public void postUnLike(String feedId, Listeners.FetchListener<SimpleResponse> listener) {
		send(HOST + "/unlike", Collections.singletonMap("feedId", feedId), SimpleResponse.class, listener);
	}

	public void favoriteFeed(String feedId, Listeners.FetchListener<SimpleResponse> listener) {
		send(HOST + "/favorite", Collections.singletonMap("feedId", feedId), SimpleResponse.class, listener);
	}

	public void cancelFavoriteFeed(String feedId, Listeners.FetchListener<SimpleResponse> listener) {
		send(HOST + "/unfavorite", Collections.singletonMap("feedId", feedId), SimpleResponse.class, listener);
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** GET (no body) or POST of a JSON body, on a background thread; a failed call replies with errCode -1. */
	private <T extends Response> void send(String url, final Object body, final Class<T> type, final Listeners.FetchListener<T> listener) {
		listener.onStart();
		String token = prefs == null ? null : prefs.getString("token", null);
		final String target = token == null ? url : url + (url.contains("?") ? "&" : "?") + "access_token=" + encode(token);
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				T reply;
				try {
					reply = gson.fromJson(http(target, body), type);
				} catch (Exception e) {
					reply = null;
				}
				if (reply == null) {
					try {
						reply = type.getDeclaredConstructor().newInstance();
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
					reply.errCode = -1;
				}
				final T result = reply;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onComplete(result);
					}
				});
			}
		});
		worker.setDaemon(true);
		worker.start();
	}

	private String http(String url, Object body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(gson.toJson(body).getBytes("UTF-8"));
			out.close();
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0; ) {
			buf.write(chunk, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
