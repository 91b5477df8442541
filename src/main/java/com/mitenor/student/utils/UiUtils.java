/*
 * UI helpers that run on the application context and its resources. They cover unit conversion,
 * list height, focus icons, system bar sizes, text checks, Base64, main-thread posting and an
 * app-wide double-click guard. The click guard keeps the time of the last accepted click in one
 * static field. Several "2" methods and same-meaning names only forward to another method here.
 */
package com.mitenor.student.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.base.StudentApplication;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** 界面相关的工具 */
public class UiUtils {
	/** 两次点击间隔小于它算作重复点击（毫秒） */
	private static final long CLICK_INTERVAL = 500;
	/**
	 * Starting at -CLICK_INTERVAL means the first call is never rapid, since elapsed time is at
	 * least 0.
	 */
	private static long lastClickTime = -CLICK_INTERVAL;

	public static Context getAppContext() {
		return StudentApplication.getApplication();
	}

	public static Resources getResources() {
		return getAppContext().getResources();
	}

	public static Resources getResources2() {
		// Same as getResources(); getColor2 below likewise only forwards to getColor.
		return getResources();
	}

	public static int getColor(int colorRes) {
		return getResources().getColor(colorRes);
	}

	public static int getColor2(int colorRes) {
		return getColor(colorRes);
	}

	public static int getDimensionPixelSize2(int dimenRes) {
		return getResources().getDimensionPixelSize(dimenRes);
	}

	public static void setViewsVisibility(List<View> views, int visibility) {
		for (View view : views) view.setVisibility(visibility);
	}

	/** ViewGroup 及其中所有的 View 一起启用或禁用 */
	public static void setViewGroupEnabled(ViewGroup group, boolean enabled) {
		// The group is changed as well as its children. Nested groups recurse, so every level of
		// the tree gets the same state.
		group.setEnabled(enabled);
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) setViewGroupEnabled((ViewGroup) child, enabled);
			else child.setEnabled(enabled);
		}
	}

	/** 嵌在 ScrollView 等里面的 ListView 按全部条目算出高度 */
	public static void measureListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) return;
		int height = 0;
		// A list that is not laid out yet has width 0, so its items are measured with no width
		// limit.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item is inflated fresh, with no convertView, so long lists cost one new view
			// per row.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, 3 rows of 100 px, a 2 px divider and 10 px top and bottom padding give 300
		// + 2*2 + 20 = 324. An empty adapter gives only the padding. The list must already have
		// layout params, which it has once it is in a parent.
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		// Setting the params again makes the list lay out again at the new height.
		listView.setLayoutParams(params);
	}

	public static void setListViewHeight(ListView listView) {
		measureListViewHeight(listView);
	}

	/** 输入框获得焦点时图标换成 focusedRes，失去焦点时换回 normalRes；输入框原有的焦点监听照常收到通知 */
	public static void bindFocusImage(EditText editText, final ImageView imageView, final int focusedRes, final int normalRes) {
		// The current listener is saved so the new one can forward to it. Calling this twice on
		// one field chains both icons.
		final View.OnFocusChangeListener old = editText.getOnFocusChangeListener();
		// Sets the icon for the current focus at once, without waiting for the first focus change.
		imageView.setImageResource(editText.hasFocus() ? focusedRes : normalRes);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				imageView.setImageResource(hasFocus ? focusedRes : normalRes);
				if (old != null) old.onFocusChange(v, hasFocus);
			}
		});
	}

	/** 显示还能输入的字数 */
	public static void setRemainingCountText(TextView countText, int currentLength, int maxLength, int curLength) {
		// For example, max 200, current 50 and cur 10 shows "150". The value goes negative when
		// the text is longer than the limit.
		countText.setText(String.valueOf(maxLength - currentLength - curLength));
	}

	public static int getStatusBarHeight(Activity activity) {
		// Reads the platform's own dimension by name, and getSystemDimension gives 0 when the
		// platform has none.
		return getSystemDimension(activity, "status_bar_height");
	}

	public static int getNavigationBarHeight(Activity activity) {
		return getSystemDimension(activity, "navigation_bar_height");
	}

	public static boolean hasNavigationBar(Activity activity) {
		Resources res = activity.getResources();
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		// A missing resource gives id 0, and the result is false.
		return id > 0 && res.getBoolean(id);
	}

	private static int getSystemDimension(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dpToPx(float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
		// example, 10 dp at density 2.75 is 27.5, which gives 28.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPxByMetrics(int dip) {
		// Unlike dpToPx, this truncates, so 10 dip at density 2.75 gives 27.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}

	public static int pxToDp(int px) {
		// For example, 100 px at density 2.75 is 36.4, which gives 36.
		return (int) (px / getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int pxToSp(int px) {
		// scaledDensity includes the user's font size setting, so the result depends on it as well
		// as on screen density.
		return (int) (px / getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** 距上次点击不到 CLICK_INTERVAL 毫秒时返回 true，否则记下这次点击并返回 false */
	public static boolean isRapidClick() {
		long now = SystemClock.elapsedRealtime();
		// A rapid click does not move lastClickTime. With clicks at 1000, 1300 and 1600 ms, the
		// second is rapid and the third is accepted, since it is 600 ms after the first. The field
		// is shared, so a click anywhere in the app blocks clicks everywhere for 500 ms.
		if (now - lastClickTime < CLICK_INTERVAL) return true;
		lastClickTime = now;
		return false;
	}

	public static boolean isFastClick() {
		return isRapidClick();
	}

	/** 从前台的 Activity 打开页面，没有前台 Activity 时在新任务中打开 */
	public static void startActivity2(Intent intent) {
		// The foreground Activity comes from BaseActivity, so only screens built on it are found.
		Activity activity = BaseActivity.getForegroundActivity();
		if (activity != null) {
			activity.startActivity(intent);
		} else {
			// Starting an Activity from the application context needs FLAG_ACTIVITY_NEW_TASK. The
			// flag is added to the caller's own intent.
			getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	public static void postDelayed2(Runnable task, int delayMillis) {
		// Runs the task on the main thread after the delay.
		StudentApplication.getMainHandler().postDelayed(task, delayMillis);
	}

	public static void removeCallbacks2(Runnable task) {
		// Removes only pending posts of this same Runnable instance. A task that has already
		// started is not stopped.
		StudentApplication.getMainHandler().removeCallbacks(task);
	}

	/** UTF-8 文字的 Base64（URL 安全、不换行），用作请求路径的一段 */
	public static String base64Encode(String text) {
		// URL_SAFE uses '-' and '_' in place of '+' and '/', and the '=' padding is kept. For
		// example, "ab" encodes as "YWI=".
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
	}

	/** 不含表情符号等非法字符时返回 true */
	public static boolean isTextValid(String text) {
		// Steps by code point, so a surrogate pair is checked once as one character. Empty text
		// returns true, and null throws.
		for (int i = 0; i < text.length(); ) {
			int cp = text.codePointAt(i);
			int type = Character.getType(cp);
			// && binds tighter than ||. Any supplementary code point, such as most emoji, fails,
			// and so does any other symbol such as '☺'. A control character fails only if it is
			// not whitespace, so tab and newline pass.
			if (Character.isSupplementaryCodePoint(cp) || type == Character.OTHER_SYMBOL || type == Character.CONTROL
					&& !Character.isWhitespace(cp)) return false;
			i += Character.charCount(cp);
		}
		return true;
	}
}
