/*
 * Creates and dismisses two styled dialogs: a loading dialog that the back key can cancel, and a
 * confirm dialog with one or two buttons that neither the back key nor an outside touch can close.
 * The static helpers return null when the context is null or construction fails, and the dismiss
 * helpers accept null, so a caller can pass back whatever a create call returned. Both dialog
 * classes inflate their layout once in initViews, center the window and size its width from
 * GlobleData.screenWidth. SureDialog needs setupContent before show to fill in its text and
 * listeners.
 */
package com.mitenor.student.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mitenor.student.R;

/**
 * 对话框的创建工具
 */
public class DialogUtils {
	
	/**
	 * 加载对话框
	 */
	public static LoadingDialog createLoadingDialog(Context context) {
		LoadingDialog loadingDialog = null;
		// A null context or a constructor exception yields null. The dialog is created here but
		// not shown.
		if (context != null) {
			try {
				loadingDialog = new LoadingDialog(context, R.style.Translucent_NoTitle);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return loadingDialog;
	}
	
	public static void dismissLoadingDialog(LoadingDialog loadingDialog) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * 确认取消对话框
	 * @param which 为1时只显示确认按钮
	 * @param hintText 提示文字
	 * @param confirmText 确认按钮显示文字
	 * @param cancelText 取消按钮显示文字
	 * @param calback 监听器，有取消，确定事件
	 * @return 创建失败时为 null
	 */
	public static SureDialog showSureDialog(Context context, int which, String hintText, String confirmText, String cancelText, DialogCallback calback) {
		SureDialog sureDialog = null;
		if(context != null){
			try {
				sureDialog = new SureDialog(context, R.style.Translucent_NoTitle);
				sureDialog.setupContent(which, hintText, confirmText, cancelText, calback);
				sureDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from construction, setup or show is printed and null is returned,
				// even if the dialog was partly set up.
				sureDialog = null;
			}
		} 
		return sureDialog;
	}
	
	public static void dismissSureDialog(SureDialog sureDialog) {
		if (sureDialog != null) {
			sureDialog.dismiss();
		}
	}
	
	/**
	 * 创建并显示加载对话框
	 */
	public static LoadingDialog showLoadingDialog(Context context) {
		LoadingDialog loadingDialog = createLoadingDialog(context);
		// The dialog is shown only when it was created, so the caller still gets null on failure.
		if (loadingDialog != null)
			loadingDialog.show();
		return loadingDialog;
	}

	public static class SureDialog extends Dialog {
		
		private TextView hintText;
		private TextView confirmText;
		private TextView cancelText;

		/**
		 * Each constructor calls initViews, and this flag keeps the layout from being inflated and
		 * set twice.
		 */
		private boolean initialized = false;
		
		public SureDialog(Context context) {
			super(context);
			initViews();
		}

		public SureDialog(Context context, int theme) {
			super(context, theme);
			initViews();
		}

		protected SureDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
			initViews();
		}
		
		private void initViews() {
			if (!initialized) {
				initialized = true;
				this.setCanceledOnTouchOutside(false);
				// Neither the back key nor an outside touch closes this dialog, so only the two
				// text views dismiss it.
				this.setCancelable(false);
				View view = LayoutInflater.from(getContext()).inflate(R.layout.sure_dialog_layout, null);
				this.hintText = (TextView) view.findViewById(R.id.sure_dialog_hint);
				this.confirmText = (TextView) view.findViewById(R.id.txt1);
				this.cancelText = (TextView) view.findViewById(R.id.txt2);
				this.setContentView(view);

				WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
				attributes.gravity = Gravity.CENTER;
				// The width is two thirds of the screen width, computed by dividing before
				// multiplying. For example, 1080 gives 720.
				attributes.width = (int) (GlobleData.screenWidth / 3) * 2;
				this.getWindow().setAttributes(attributes);
			}

		}
		
		public void setupContent(int which, String hint, String confirm, String cancel, final DialogCallback callback) {
			this.hintText.setText(hint);
			this.confirmText.setText(confirm);
			this.confirmText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback runs. A null callback only
					// closes the dialog.
					SureDialog.this.dismiss();
					if (callback != null) {
						callback.onConfirm();
					}
				}
			});
			// When which is 1 the cancel view is hidden, and its text and listener are left unset.
			if (which == 1) {
				this.cancelText.setVisibility(View.GONE);
			} else {
				this.cancelText.setText(cancel);
				this.cancelText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						SureDialog.this.dismiss();
						if (callback != null) {
							callback.onCancel();
						}
					}
				});
				
			}
			
		}
		
		
		
	}

	/**
	 * 加载进度提示框
	 */
	public static class LoadingDialog extends Dialog {

		TextView messageView;

		boolean initialized = false;

		protected LoadingDialog(Context context) {
			super(context);
			initViews();
		}

		protected LoadingDialog(Context context, int theme) {
			super(context, theme);
			initViews();
		}

		protected LoadingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
			initViews();
		}

		private void initViews() {
			if (!initialized) {
				initialized = true;
				this.setCanceledOnTouchOutside(false);
				// The back key cancels this dialog but an outside touch does not.
				// setCancelableState changes only the back-key part.
				this.setCancelable(true);
				View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_processing, null);
				this.messageView = (TextView) view.findViewById(R.id.prgress_text);
				this.setContentView(view);

				WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
				attributes.gravity = Gravity.CENTER;
				// Half the screen width, e.g. 1080 gives 540.
				attributes.width = GlobleData.screenWidth / 2;
				this.getWindow().setAttributes(attributes);
			}

		}

		public void setCancelableState(boolean state) {
			this.setCancelable(state);
		}

		public void setMessage(String message) {
			// Guards against a layout that lacks the message view, in which case findViewById
			// returned null.
			if (messageView != null) {
				messageView.setText(message);
			}
		}

	}
	
	/**
	 * onConfirm is fired by the confirm view and onCancel by the cancel view, each after the
	 * dialog has been dismissed.
	 */
	public interface DialogCallback {
		public void onConfirm();
		public void onCancel();
	}

}
