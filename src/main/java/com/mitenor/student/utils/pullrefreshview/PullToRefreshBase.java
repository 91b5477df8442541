package com.mitenor.student.utils.pullrefreshview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical layout of a header showing the refresh state, the refreshable view and a footer showing that more is
 * loading. Pulling down past the header's height refreshes; reaching the end loads more while loading is enabled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private final LinearLayout header;
	private final ProgressBar headerProgress;
	private final TextView headerText;
	private final View footer;
	private final int headerHeight;
	private final int touchSlop;
	private OnRefreshListener<T> listener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing;
	private boolean loading;
	private boolean pulling;
	private float downY;
	private CharSequence lastUpdated;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerText = new TextView(context);
		header = row(context, headerProgress, headerText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		addView(header, LayoutParams.MATCH_PARENT, 0);
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		TextView footerText = new TextView(context);
		footerText.setText("正在加载...");
		footer = row(context, new ProgressBar(context, null, android.R.attr.progressBarStyleSmall), footerText, Gravity.CENTER);
		footer.setVisibility(GONE);
		addView(footer, LayoutParams.MATCH_PARENT, headerHeight);
		resetHeader();
	}

	private static LinearLayout row(Context context, View progress, View text, int gravity) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(gravity);
		row.addView(progress);
		row.addView(text);
		return row;
	}

	protected abstract T createRefreshableView(Context context);

	/** Whether the content shows its top, so a pull down would refresh. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the content shows its end, so more may be loaded. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdated = label;
		showState(refreshing ? "正在刷新..." : "下拉刷新");
	}

	/** Refreshes as a pull down would, after delayMillis, unless a refresh is under way; showHeader keeps the header open meanwhile. */
	public void doPullRefreshing(final boolean showHeader, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefresh(showHeader);
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		resetHeader();
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		footer.setVisibility(GONE);
	}

	/** Fires onPullUpToRefresh once, until onPullUpRefreshComplete, when loading is enabled and nothing runs. */
	protected void loadMore() {
		if (pullLoadEnabled && !loading && !refreshing && listener != null) {
			loading = true;
			footer.setVisibility(VISIBLE);
			listener.onPullUpToRefresh(this);
		}
	}

	private void startRefresh(boolean showHeader) {
		if (refreshing) {
			return;
		}
		if (listener == null) {
			resetHeader();
			return;
		}
		refreshing = true;
		headerProgress.setVisibility(VISIBLE);
		showState("正在刷新...");
		setHeaderHeight(showHeader ? headerHeight : 0);
		listener.onPullDownToRefresh(this);
	}

	private void resetHeader() {
		headerProgress.setVisibility(GONE);
		showState("下拉刷新");
		setHeaderHeight(0);
	}

	private void showState(String state) {
		headerText.setText(TextUtils.isEmpty(lastUpdated) ? state : state + "\n最后更新：" + lastUpdated);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	/**
	 * Sees every touch before the content does: a downward drag from the top takes the gesture over and opens the
	 * header (at half the finger's travel); an upward drag at the end loads more.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				if (!pulling && pullRefreshEnabled && !refreshing && !loading && dy > touchSlop && isReadyForPullDown()) {
					pulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				} else if (!pulling && dy < -touchSlop && isReadyForPullUp()) {
					loadMore();
				}
				if (pulling) {
					int height = Math.max(0, (int) (dy - touchSlop) / 2);
					setHeaderHeight(height);
					showState(height >= headerHeight ? "松开刷新" : "下拉刷新");
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					if (ev.getActionMasked() == MotionEvent.ACTION_UP && header.getLayoutParams().height >= headerHeight) {
						startRefresh(true);
					} else {
						resetHeader();
					}
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
