package com.mitenor.student.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog showing the given view in the given theme.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, View contentView, int themeResId) {
		super(context, themeResId);
		setContentView(contentView);
	}
}
