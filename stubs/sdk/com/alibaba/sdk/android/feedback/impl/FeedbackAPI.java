// Stand-in for the Alibaba feedback SDK (not served by any registry): its feedback screen belongs to that
// service, so this keeps the app key it is given and counts the requests to open the screen.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {

	private static String appKey;
	private static int openCount;

	public static synchronized void init(Application application, String key) {
		appKey = key;
	}

	public static synchronized void openFeedbackActivity() {
		openCount++;
	}

	public static synchronized int getOpenCount() {
		return openCount;
	}
}
