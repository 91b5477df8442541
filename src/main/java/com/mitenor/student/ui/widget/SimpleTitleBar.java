package com.mitenor.student.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The title bar of most screens: a TitleBar_layout whose left (back) image and action are set
 * from code.
 */
public class SimpleTitleBar extends TitleBar_layout {

	public SimpleTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftImage(int resId) {
		setBackButtonResource(resId);
	}

	/**
	 * The back area consumes its own touches and reports a tap only to the back listener, so the
	 * listener is called from there, with the back area as its view.
	 */
	public void setLeftOnClickListener(final View.OnClickListener l) {
		setBackClickListener(new onClickBackListener() {
			@Override
			public void onClick() {
				l.onClick(getBackRL());
			}
		});
	}
}
