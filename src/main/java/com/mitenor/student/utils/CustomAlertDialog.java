/*
 * Builds and shows a message dialog from a layout with a text line and two buttons. Callers then
 * set the message and the button texts and listeners on the dialog that is already open. Only the
 * cancelable flag and type 1, which hides the cancel button, change how it is built.
 */
package com.mitenor.student.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mitenor.student.R;

/**
 * 提示对话框：一段提示文字、确定和取消两个按钮，创建后立即显示。type 为 1 时只有确定按钮
 */
public class CustomAlertDialog extends Dialog {

	private final TextView messageView;
	private final TextView confirmView;
	private final TextView cancelView;

	public CustomAlertDialog(Context context, int type, String confirmText, String cancelText, boolean cancelable) {
		super(context);
		// Must run before setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(R.layout.sure_dialog_layout, null);
		messageView = (TextView) view.findViewById(R.id.sure_dialog_hint);
		confirmView = (TextView) view.findViewById(R.id.txt1);
		cancelView = (TextView) view.findViewById(R.id.txt2);
		confirmView.setText(confirmText);
		cancelView.setText(cancelText);
		cancelView.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		setCancelable(cancelable);
		setContentView(view);
		// The dialog is already on screen when the constructor returns, so the setters below
		// change a visible dialog.
		show();
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * Replaces the text given in the constructor. Nothing here dismisses the dialog on a tap, so
	 * the listener must call dismiss() itself.
	 */
	public void setConfirmListener(String text, View.OnClickListener listener) {
		confirmView.setText(text);
		confirmView.setOnClickListener(listener);
	}

	public void setCancelListener(String text, View.OnClickListener listener) {
		cancelView.setText(text);
		cancelView.setOnClickListener(listener);
	}
}
