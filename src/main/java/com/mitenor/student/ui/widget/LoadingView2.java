package com.mitenor.student.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A loading indicator placed in the middle of a root view. It starts hidden.
 */
public class LoadingView2 {

	public LoadingView2(ViewGroup root, Context context) {
		FrameLayout holder = new FrameLayout(context);
		holder.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		holder.setVisibility(View.GONE);
		root.addView(holder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
