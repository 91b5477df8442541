/*
 * Lists the teachers the user has favourited, paging through the server with "start" and "number"
 * parameters over Volley. All loaded rows live in the ListCacheHolder singleton list. Pull-down
 * resets start to 0, clears that list and fetches the first page. Pull-up increments start while
 * it is below lastPage - 1. fetchTeachers appends each successful page to the cache, then creates
 * the CollectionAdapter or notifies it. onResume shows the cache directly when it is loaded and
 * non-empty, and otherwise starts a pull-down refresh. Tapping a row opens teacher details only
 * for entries flagged "0".
 */
package com.mitenor.student.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.R;
import com.mitenor.student.bean.collection.TeacherCollection;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.adapter.CollectionAdapter;
import com.mitenor.student.ui.manager.ListCacheHolder;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏
 * 
 * 
 */
public class FavoriteTeacherFragment extends LoadingFragment {

	private PullToRefreshListView refreshListView; // view
	private ListView listView;
	private Handler handler = new Handler();
	private CollectionAdapter adapter; // 适配器
	private List<TeacherCollection.DataEntity.ListEntity> teachers = null; // 数据集

	private Map<String, String> requestParams; // 请求参数
	/**
	 * Taken from each successful response. It is 0 until the first one arrives, so pull-up sends
	 * nothing before then.
	 */
	private int lastPage; // 总页面
	private final int pageSize = 20; // 每页显示的个数
	/**
	 * Page index sent as "start". It is 0 after a pull-down and goes up by one per pull-up.
	 */
	private int start = 0; // 初始条目
	/**
	 * Sent as "number". Both pull handlers set it to 20 before each request.
	 */
	private int number = 20; // 每页显示的个数
	private int total = 0; // 数据总数

	private View noDataView; // 没数据啊
	private Button noDataButton;
	private View placeholderView;
	private Button placeholderButton;

	private View contentView; // 无数据时隐藏
	private LoadCallback listener;

	/**
	 * 创建实例
	 * 
	 * @param tag
	 * @return
	 */
	public static FavoriteTeacherFragment newInstance(String tag) {
		FavoriteTeacherFragment exampleFragment = new FavoriteTeacherFragment();
		Bundle bundle = new Bundle();
		bundle.putString("hello", tag);
		exampleFragment.setArguments(bundle);
		return exampleFragment;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.fragment_normal, null);
		contentView = root.findViewById(R.id.rl_main);
		container = (ViewGroup) root.findViewById(R.id.rootView);

		teachers = new ArrayList<TeacherCollection.DataEntity.ListEntity>();
		refreshListView = (PullToRefreshListView) root.findViewById(R.id.pullToLoadView);
		refreshListView.setPullRefreshEnabled(true); // 可刷新
		refreshListView.setPullLoadEnabled(true); // 可加载更多
		refreshListView.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds()); // 获取系统时间

		listView = refreshListView.getRefreshableView();

		listView.setDividerHeight(0);
		// 单独条目的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Reads the tapped row from the cache list by position, which relies on that list
				// being in the same order the adapter shows.
				if ("0".equals(((TeacherCollection.DataEntity.ListEntity) ListCacheHolder.getInstance().getList().get(i)).getFlag())) {
					Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
					// Appending "" turns teacherId into a String extra, whatever its type.
					intent.putExtra("teacherId", ((TeacherCollection.DataEntity.ListEntity) ListCacheHolder.getInstance().getList().get(i)).getTeacherId()+"");
					startActivity(intent);
				} else {
					Toast.makeText(UiUtils.getAppContext(), "该教师暂不授课", Toast.LENGTH_SHORT).show();
				}
			}
		});

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				// Resets paging and empties the cache before the request, so the first page
				// replaces the old rows instead of extending them. If the request then fails, the
				// cache stays empty.
				start = 0;
				number = 20;
				if (ListCacheHolder.getInstance().getList() != null) {
					ListCacheHolder.getInstance().getList().clear();
				}
				requestParams = new HashMap<>();
				requestParams.put("start", "" + start);
				requestParams.put("number", "" + number);
				// Passing true means fetchTeachers shows no loading bar; the pull header shows
				// progress instead.
				fetchTeachers(requestParams, true);
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

				// Example: with lastPage 3 and total 45, the first pull sends start 1 and the second
				// start 2, each with number 20; the server skips start pages of that size and the
				// last page holds the other 5. After that start equals lastIndex and no request is
				// sent. Until the first response sets lastPage, lastIndex is -1 and nothing is fetched.
				int  lastIndex = lastPage - 1;
				if (start < lastIndex) {
					start++;
					number = pageSize;

					requestParams = new HashMap<>();
					requestParams.put("start", "" + start);
					requestParams.put("number", "" + number);
					fetchTeachers(requestParams, true);
				} else {
					// Closes the pull-up indicator when the last page is already loaded.
					finishRefresh();
				}
			}
		});
		// Assigns noDataView, which the next line needs.
		initNoDataView(root);
		noDataView.setVisibility(View.GONE);
		attachLoading();
		return root;
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// 有缓存时直接显示，否则下拉刷新
		if(!(ListCacheHolder.getInstance().isFirstLoad() || ListCacheHolder.getInstance().getList().size() == 0)){
			// Builds a new adapter on every resume that has cached data.
			adapter = new CollectionAdapter(ListCacheHolder.getInstance().getList());
			listView.setAdapter(adapter);
		}else{
			 refreshListView.doPullRefreshing(true, 0);
		}
	}

	private void initNoDataView(View root) {
		noDataView = root.findViewById(R.id.ll_noData);
		noDataButton = (Button) root.findViewById(R.id.img_no_dis);
		noDataButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// Writes this fixed string under "which_radio" before opening HomeActivity.
				SharedPrefsUtil.putValue("which_radio", "2131624220");
				Intent i = new Intent(getActivity(), HomeActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * 显示内容
	 * 
	 * @param show
	 */
	private void showContent(boolean show) {
		// Exactly one of the no-data view and the content is visible after each call.
		if (show) {
			noDataView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏都内容
	 */
	private void hideNoDataAndContent() {
		noDataView.setVisibility(View.GONE);
		contentView.setVisibility(View.GONE);
	}

	/**
	 * 请求完毕，刷新、加载全部完成
	 */
	private void finishRefresh() {
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Seeds the first-page parameters (start 0, number 20). Both pull handlers build a new map
		// before they fetch.
		requestParams = new HashMap<>();
		requestParams.put("start", start + "");
		requestParams.put("number", number + "");
	}

	public void setListener(LoadCallback listener) {
		this.listener = listener;
	}

	/**
	 * 服务器请求
	 * 
	 * @param requestParams
	 *            请求参数
	 * @param bRefresh
	 *            是否是刷新操作 || 加载更多
	 */
	private void fetchTeachers(Map<String, String> requestParams, final boolean bRefresh) {

		// The loading bar appears only for non-refresh calls. The pull handlers pass true and rely
		// on the pull indicator.
		if (!bRefresh)
			showLoadingBar();
		// Hides both views while loading. Every outcome below calls showContent to bring one of
		// them back.
		hideNoDataAndContent();

		// When offline, no request is queued and the error path runs at once.
		if (NetworkUtils.isConnectInternet(UiUtils.getAppContext())) {
			GsonRequest<TeacherCollection> gson = new GsonRequest<>(HttpKit.getUserFavouriteTeachers, TeacherCollection.class,
					requestParams, new Response.Listener<TeacherCollection>() {
						@Override
						public void onResponse(TeacherCollection response) {
							hideLoadingBar();
							// Only the exact status "SUCCESS" counts as success. An empty or
							// different status goes to the toast branch.
							if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
								List<TeacherCollection.DataEntity.ListEntity> tempList = response.getData().getList();
								// Pages accumulate in the cache. For example, a refresh of 20 rows
								// followed by two full pull-ups leaves 60 rows.
								ListCacheHolder.getInstance().getList().addAll(tempList); // 缓存
								ListCacheHolder.getInstance().setFirstLoad(false);

								lastPage = response.getData().getLastPage();
								total = response.getData().getTotal();
								// A successful response that leaves the cache empty shows the
								// no-data view.
								if (ListCacheHolder.getInstance().getList().size()>0) {
									showContent(true);
									// lastPage and total are read on every successful response.
									// Later responses only notify the existing adapter.
									if (adapter == null) {
										adapter = new CollectionAdapter(ListCacheHolder.getInstance().getList());
										listView.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}
								} else {
									showContent(false);
								}
								// The callback set through setListener is told only after the
								// views have been updated.
								if (null != listener) {
									listener.onSuccess();
								}
							} else {
								Toast.makeText(getActivity(), response.getError(), Toast.LENGTH_SHORT).show();
								// On a server-side error, rows cached earlier stay visible. With
								// no cached rows, the no-data view is shown.
								showContent(ListCacheHolder.getInstance().getList().size() > 0);
								if (null != listener) {
									listener.onError();
								}
							}
							finishRefresh();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideLoadingBar();
							// Turns the Volley error into a user-facing message.
							String errorMessage = ErrorMessages.getVolleyErrorMessage(error);
							Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
							showContent(ListCacheHolder.getInstance().getList().size() > 0);
							if (null != listener) {
								listener.onError();
							}
							finishRefresh();
						}
					});
			// requestQueue comes from LoadingFragment and must have been set through
			// setRequestQueue before any fetch.
			requestQueue.add(gson);
		} else {
			hideLoadingBar();
			if (null != listener) {
				listener.onError();
			}
			Toast.makeText(getActivity(), "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
			showContent(ListCacheHolder.getInstance().getList().size() > 0);
			finishRefresh();
		}
	}

	/**
	 * 重新刷新
	 * 
	 */
	public void reload() {
		// refreshListView exists only after initView has run. Any running indicators are closed
		// before a new pull-down starts.
		if (null != refreshListView) {
			refreshListView.onPullDownRefreshComplete();
			refreshListView.onPullUpRefreshComplete();
			refreshListView.doPullRefreshing(true, 0);
		}
	}
}
