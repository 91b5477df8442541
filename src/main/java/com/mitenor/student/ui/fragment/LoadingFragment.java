/*
 * Base for fragments that put a centred progress bar over their content and send Volley requests.
 * A subclass assigns container and calls attachLoading from initView, then toggles the bar with
 * showLoadingBar and hideLoadingBar. onStop detaches the bar, so a later attachLoading can add it
 * again. requestQueue is supplied through setRequestQueue.
 */
package com.mitenor.student.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseFragment;
import com.mitenor.student.ui.widget.LoadingView;
import com.mitenor.student.utils.UiUtils;

public abstract class LoadingFragment extends BaseFragment {
	
	protected ProgressBar loadingBar;
	protected RequestQueue requestQueue;
	protected ViewGroup container;
	
	public void setRequestQueue(RequestQueue requestQueue) {
		this.requestQueue = requestQueue;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Detaches the bar but keeps the field, so attachLoading reuses the same view.
		if (loadingBar != null) {
			ViewParent parent = loadingBar.getParent();
			if (container != null && parent != null)
				container.removeView(loadingBar);
		}
	}
	
	protected void attachLoading() {
		// Created once per fragment and invisible until showLoadingBar runs.
		if (loadingBar == null) {
			loadingBar = new LoadingView(getActivity()).getProgressBar();
			loadingBar.setVisibility(View.INVISIBLE);
		}
		
		ViewParent parent = loadingBar.getParent();
		// Adding only when the bar has no parent avoids Android's IllegalStateException for a view
		// that is already attached.
		if (container != null && parent == null){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) UiUtils.getAppContext().getResources().getDimension(R.dimen.px_160), (int) UiUtils.getAppContext().getResources().getDimension(R.dimen.px_160));
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			container.addView(loadingBar, params);
		}
	}
	
	protected void showLoadingBar() {
		// Requires attachLoading to have run first, because loadingBar is null until then.
		loadingBar.setVisibility(View.VISIBLE);
	}
	
	protected void hideLoadingBar() {
		loadingBar.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Subclasses report load results through this; FavoriteTeacherFragment calls onSuccess or
	 * onError after each attempt.
	 */
	public interface LoadCallback {
		
		public void onError();
		public void onSuccess();
		public void onStart();
		public void onFinish();
		
	}
	
}
