/*
 * Makes one circular ProgressBar that the caller adds to a page's root layout itself.
 */
package com.mitenor.student.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** 加载中的圆形进度条，默认居中放在页面的根布局里 */
public class LoadingView {
	private final ProgressBar progressBar;

	public LoadingView(Context context) {
		progressBar = new ProgressBar(context);
		// Wrap-content size with CENTER gravity; the gravity takes effect only when the parent is
		// a FrameLayout.
		progressBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}
}
