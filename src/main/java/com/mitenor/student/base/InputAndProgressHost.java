package com.mitenor.student.base;

import android.view.View;

/**
用于输入法软键盘以及进度条的显示与隐藏*/
public interface InputAndProgressHost {
	/**打开输入法*/
	void openSoftInputMethod(View view);
	/**关闭输入法*/
	void closeSoftInputMethod(View view);
	/**显示进度条*/
	void showProgress();
	/**隐藏进度条*/
	void hideProgress();
}
