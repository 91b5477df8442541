/*
 * Shows a paged list of evaluations for one teacher, loaded from the server twenty rows at a time.
 * The teacher id comes from the launching Intent, and setup starts a pull-down refresh whose
 * listener resets to page 0, empties the shared evaluates list and calls requestEvaluates. Pulling
 * up asks for the next page only while one is left by the totalPages count, which each successful
 * reply updates. Replies append to evaluates, the list the adapter shows, while failures or a
 * missing connection swap the list for a network-error layout whose button repeats the last
 * request.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.R;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.EstimateStudentInfo;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.adapter.EvaluateDetailAdapter;
import com.mitenor.student.ui.widget.SimpleTitleBar;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;
import com.mitenor.student.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherEvaluateDetailActivity extends BaseActivity {

	private SimpleTitleBar titleBar;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Read from the Intent extra "teacherId" and sent with every request; it is null if the extra
	 * is absent.
	 */
	private String teacherId;

	private View netLayout;
	private Button refreshButton;
	/**
	 * adapter
	 */
	private EvaluateDetailAdapter evaluateAdapter;
	/**
	 * Holds the rows of every page loaded since the last pull-down, and the adapter is built on
	 * this same list, so clearing it and notifying empties the view.
	 */
	private List<EstimateStudentInfo.DataEntity.ListEntity> evaluates = new ArrayList<>();
	/**
	 * Zero-based; times pageSize it gives the start offset of the next request.
	 */
	private int pageIndex = 0;// 当前页码
	private int pageSize = 20;// 每页容量
	/**
	 * Starts at 1 before any reply. Each successful reply replaces it with
	 * the page count the server sent.
	 */
	private int totalPages = 1;// 总页数


	@Override
	protected void initContent() {
		setContentView(R.layout.activity_teacher_evaluatedetail);
		refreshListView = (PullToRefreshListView) this.findViewById(R.id.lv_evaluatedetail);
		refreshListView.setPullLoadEnabled(true);
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds());
		// The inner ListView is where the adapter is attached once the first reply arrives.
		listView = (ListView) refreshListView.getRefreshableView();

		titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("评价详情");
		titleBar.setLeftImage(R.mipmap.back_header);
		/**
		 * 返回按钮
		 */
		titleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新
				// Resetting before the request makes it start at offset 0, and clearing first
				// leaves the list empty until the reply arrives.
				pageIndex = 0;
				pageSize = 20;
				evaluates.clear();
				if (evaluateAdapter != null) {
					evaluateAdapter.notifyDataSetChanged();
				}
				requestEvaluates();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 加载更多
				// A page is requested only while a page after pageIndex exists. Otherwise
				// the pull-up animation is just ended.
				if (pageIndex + 1 < totalPages) {
					// With totalPages 3, pages 0 to 2 exist: at pageIndex 1 the check 2 < 3 passes
					// and page 2 is requested, at pageIndex 2 the check 3 < 3 fails.
					pageIndex++;
					pageSize = 20;
					requestEvaluates();
				} else {
					refreshListView.onPullUpRefreshComplete();
				}
			}
		});
		// initNetView runs first so netLayout is set before any refresh started here can reach
		// showNetError.
		initNetView();
		loadIntentData();
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		teacherId = intent.getStringExtra("teacherId");

		pageIndex = 0;
		pageSize = 20;
		// The first page is loaded by starting a pull-down refresh on the list, not by calling
		// requestEvaluates directly.
		refreshListView.doPullRefreshing(true, 500);
	}


	private void requestEvaluates() {
		if (NetworkUtils.isConnectInternet(this)) {
			Map<String, String> params = new HashMap<>();
			// The offset is pageIndex * pageSize, so pageIndex 2 with pageSize 20 sends start 40
			// and number 20.
			params.put("start", String.valueOf(pageIndex * pageSize + 0));
			params.put("number", String.valueOf(pageSize));
			params.put("teacherId", teacherId);
			showProgress();
			GsonRequest<EstimateStudentInfo> request = new GsonRequest<>(HttpKit.searchEvaluate, EstimateStudentInfo.class, params, new Response.Listener<EstimateStudentInfo>() {
				@Override
				public void onResponse(EstimateStudentInfo response) {
					hideProgress();
					// Only the status "SUCCESS" is accepted; any other status shows the error
					// layout and keeps the rows already loaded.
					if ("SUCCESS".equals(response.getStatus())) {
						showList();
						// Appending lets pages pile up; only a pull-down clears them.
						evaluates.addAll(response.getData().getList());
						// The first success creates the adapter on evaluates; later replies hand
						// it the same list again and notify it.
						if (evaluateAdapter == null) {
							evaluateAdapter = new EvaluateDetailAdapter(TeacherEvaluateDetailActivity.this, evaluates);
							listView.setAdapter(evaluateAdapter);
						} else {
							evaluateAdapter.setItems(evaluates);
							evaluateAdapter.notifyDataSetChanged();
						}
						// The new page count limits later pull-ups.
						totalPages = response.getData().getPages();
						// Both completions are called because the reply may answer either gesture.
						refreshListView.onPullUpRefreshComplete();
						refreshListView.onPullDownRefreshComplete();
					}else {
						showNetError();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					hideProgress();
					showNetError();
				}
			});
			mQueue.add(request);
		} else {
			hideProgress();
			showNetError();
		}
	}

	private void initNetView() {
		netLayout = findViewById(R.id.rl_net);
		netLayout.setVisibility(View.GONE);
		refreshButton = (Button) findViewById(R.id.bt_refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying repeats the current pageIndex without clearing rows already loaded.
				requestEvaluates();
			}
		});
	}

	/**
	 * showList and showNetError each make one of the two views visible and hide the other.
	 */
	private void showList() {
		netLayout.setVisibility(View.GONE);
		refreshListView.setVisibility(View.VISIBLE);
	}

	private void showNetError() {
		netLayout.setVisibility(View.VISIBLE);
		refreshListView.setVisibility(View.GONE);
	}
}
