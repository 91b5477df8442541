package com.mitenor.student.ui.widget;

import android.view.View;

/**
 * A holder of one view and the data shown in it: the view is built once by initView() and
 * carries its holder as its tag, so a recycled view finds its holder again.
 */
public abstract class BaseHolder<T> {
	private View rootView;

	public BaseHolder() {
		// Runs before the subclass constructor body, so initView must not rely on fields it sets.
		rootView = initView();
		rootView.setTag(this);
	}

	public View getRootView() {
		return rootView;
	}

	public abstract View initView();

	public abstract void refreshView(T data);
}
