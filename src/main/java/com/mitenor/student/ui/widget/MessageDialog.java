/*
 * Builds the dialog's layout in code: a vertical column holding a title, a message and a row of
 * buttons. The dialog is shown inside the constructor, so the setters change text on a dialog that
 * is already visible.
 */
package com.mitenor.student.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a title and one button (two when buttonCount is 2: the other one only closes
 * it). It shows as soon as it is made; a button closes it until setConfirmButton gives the
 * confirm button its own action.
 */
public class MessageDialog {
	private final Dialog dialog;
	private final TextView titleText;
	private final TextView messageText;
	private final Button confirmButton;

	public MessageDialog(Context context, int buttonCount, String confirmText, String cancelText) {
		// 16dp turned into pixels; at density 2 this gives 32px on every side and above and below
		// the message.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		titleText = new TextView(context);
		titleText.setTextSize(18);
		content.addView(titleText);
		messageText = new TextView(context);
		messageText.setPadding(0, padding, 0, padding);
		content.addView(messageText);
		LinearLayout buttons = new LinearLayout(context);
		content.addView(buttons);
		// One listener that only dismisses the dialog; the cancel button and the default confirm
		// button share it.
		View.OnClickListener closer = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		};
		// Any buttonCount other than 2 gives the confirm button alone.
		if (buttonCount == 2) {
			Button cancelButton = new Button(context);
			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(closer);
			// Zero width with weight 1, so with two buttons each takes half the row.
			buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		confirmButton = new Button(context);
		confirmButton.setText(confirmText);
		confirmButton.setOnClickListener(closer);
		buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		dialog = new Dialog(context);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		dialog.show();
	}

	public void setTitleText(String title) {
		titleText.setText(title);
	}

	public void setMessageText(String message) {
		messageText.setText(message);
	}

	public void setConfirmButton(String text, View.OnClickListener listener) {
		confirmButton.setText(text);
		// This replaces the closer, so the dialog stays open after a tap unless the new listener
		// calls close().
		confirmButton.setOnClickListener(listener);
	}

	public void close() {
		dialog.dismiss();
	}
}
