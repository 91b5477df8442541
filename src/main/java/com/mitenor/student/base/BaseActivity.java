/*
 * Base activity that, in onCreate, builds a Volley queue and a hidden loading ProgressBar through
 * initViews before it calls the subclass hooks initContent and initData. The progress bar is
 * attached to rootView on start and resume, and detached on pause and destroy. Requests are
 * cancelled on stop and the queue is stopped on destroy. A static list of started activities backs
 * finishAll and getCurrentActivity. A static foreground reference is set only while an activity is
 * resumed.
 */
package com.mitenor.student.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.net.CancelRequestFilter;
import com.mitenor.student.ui.widget.LoadingView;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements InputAndProgressHost{
    /**
     * Created once in initViews from the application context; onStop cancels every pending request
     * and onDestroy stops the queue.
     */
    public RequestQueue mQueue;
    /**
     * Null whenever no BaseActivity is resumed, because onPause, onStop and onDestroy all clear
     * it.
     */
    private static BaseActivity foregroundActivity = null;//监视当前前台显示的activity
    public InputMethodManager inputMethodManager;// 输入法控制类
	/**
	 * Entries are added in onStart and removed only in onDestroy, so stopped but undestroyed
	 * activities stay listed. A restarted activity keeps its original position.
	 */
	private static final List<BaseActivity> activities = new LinkedList<>();//管理所有活动过的activity,便于退出
	/**
	 * Made in initViews and starts invisible; showProgress, hideProgress and the back key only
	 * toggle its visibility.
	 */
	public ProgressBar progress_dialog;//进度条
	public View leftBack;//左边返回按钮
	/**
	 * The progress bar is attached only when a subclass assigns this; while it is null,
	 * showProgress and hideProgress act on a view that is not attached.
	 */
	public ViewGroup rootView;//布局的根view

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any content view is set, so it runs ahead of initContent and initData.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		// initViews runs first so mQueue and progress_dialog already exist when initContent and
		// initData use them.
		initViews();
		initContent();
		initData(savedInstanceState);
	}

	@Override
	protected void onStart() {
		// The parent check matters because adding a view that already has a parent throws
		// IllegalStateException.
		ViewParent vp = progress_dialog.getParent();
		if (rootView != null && vp == null) {
			rootView.addView(progress_dialog);
		}

		if (leftBack != null) {
			leftBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeSoftInputMethod(v);
					onBackPressed();
				}
			});
		}
		// The contains check keeps each activity listed once across repeated onStart calls.
		if (!activities.contains(this)) {
			activities.add(this);
		}
		super.onStart();
	}

	@Override
	protected void onResume() {
		foregroundActivity =  this;
		// Re-attaches the bar that onPause removed, so it is present again after every resume.
		if (rootView != null && progress_dialog.getParent() == null) {
			rootView.addView(progress_dialog);
		}
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		foregroundActivity = null;
		if (rootView != null) {
			rootView.removeView(progress_dialog);
		}
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		foregroundActivity = null;
		// CancelRequestFilter cancels each request as the queue visits it, so no responses are
		// delivered to a stopped screen.
		if (mQueue != null) mQueue.cancelAll(new CancelRequestFilter());
		super.onStop();
		onTrimMemory(TRIM_MEMORY_RUNNING_MODERATE);//回收不需要的资源
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		foregroundActivity = null;
		if (mQueue != null) mQueue.stop();
		ViewParent vp = progress_dialog.getParent();
		if (rootView != null && vp != null) {
			rootView.removeView(progress_dialog);
		}
		// Empty by default; subclasses override it to undo registrations before the activity is
		// torn down.
		unegister();
		super.onDestroy();
	}
	/**供子类在销毁时解除注册*/
	public void unegister() {}


	protected abstract void initContent();

	protected void initViews() {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(UiUtils.getAppContext());
		}
		if (progress_dialog == null) {
			progress_dialog = new LoadingView(this).getProgressBar();
			progress_dialog.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Receives the onCreate bundle, which is null on a fresh start.
	 */
	protected  void initData(Bundle savedInstanceState) {}

	/**
	 * 管理Activity的栈
	 */
	public static void finishAll() {
		MobclickAgent.onKillProcess(UiUtils.getAppContext());//友盟统计在杀死进程时调用
		List<BaseActivity> copy;
		// Copying under the lock lets finish() and onDestroy change the list without disturbing
		// this loop.
		synchronized (activities) {
			copy = new ArrayList<>(activities);
		}
		for (BaseActivity activity : copy) {
			activity.finish();
		}
	}

	/**
	 * 除了参数中的Activity,其他Activity全部结束
	 * @param except 保留的Activity
	 */
	public static void finishAll(BaseActivity except) {
		List<BaseActivity> copy;
		synchronized (activities) {
			copy = new ArrayList<>(activities);
		}
		LogUtils.d("LG", activities.toString());
		for (BaseActivity activity : copy) {
			// Compared by identity. Passing null finishes every listed activity, but unlike the
			// no-argument version it skips the analytics kill call.
			if (activity != except) {
				activity.finish();
			}
		}
	}



	/**
	 * True while any activity that has started has not yet been destroyed.
	 */
	public static boolean hasActivity() {
		return activities.size() > 0;
	}

	/**
	 * 是否有在前台运行的Activity
	 * @return Activity or null
	 */
	public static BaseActivity getForegroundActivity() {
		return foregroundActivity;
	}

	/**当前的activity*/
	public static BaseActivity getCurrentActivity() {
		List<BaseActivity> copy;
		synchronized (activities) {
			copy = new ArrayList<>(activities);
		}
		// Returns the entry added most recently, which need not be the visible one; returns null
		// when the list is empty.
		return copy.size() > 0 ? copy.get(copy.size() - 1) : null;
	}

	/**
	 * 退出应用
	 */
	public void exitApp() {
		finishAll();
	}

	@Override
	public void openSoftInputMethod(View v) {
		// The manager is fetched again on every call, so the field is always set after either
		// input method call.
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	public void closeSoftInputMethod(View v) {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void showProgress() {progress_dialog.setVisibility(View.VISIBLE);}

	@Override
	public void hideProgress() {progress_dialog.setVisibility(View.INVISIBLE);}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacts only to the first back press, not to key repeats. It hides the loading bar and
		// then still lets the default back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (progress_dialog != null) {
				progress_dialog.setVisibility(View.INVISIBLE);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 用户获取图片的显示配置options
	 * @param time 加载中、为空及出错时显示的图片资源
	 * @param bitmapConfig 图片的解码类型
	 */
	public DisplayImageOptions getSimpleOptions(int time, Bitmap.Config bitmapConfig) {
		// The same int is used as the placeholder resource for the loading, empty-URI and failure
		// states. Images are scaled exactly to the target size and fade in over 300 ms.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
		//设置图片在下载期间显示的图片
		.showImageOnLoading(time)
		//设置图片Uri为空或是错误的时候显示的图片
		.showImageForEmptyUri(time)
		//设置图片加载/解码过程中错误时候显示的图片
		.showImageOnFail(time)
		//设置下载的图片是否缓存在磁盘中
		.cacheOnDisk(true)
		//设置图片以如何的编码方式显示
		.imageScaleType(ImageScaleType.EXACTLY);
		//设置图片的解码类型
		builder.bitmapConfig(bitmapConfig);
		builder.displayer(new FadeInBitmapDisplayer(300));
		return builder.build();
	}

}
