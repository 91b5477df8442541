/*
 * Shows the user's favourited community feeds in a pull-to-refresh list, backed by the shared
 * FeedCache singleton. Pulling down calls refreshFeeds, which asks the community SDK for
 * favourites, drops items whose status is 3, stores the rest in the cache and installs a new
 * FeedAdapter. Pulling up calls loadNextPage, which follows nextPageUrl and appends the returned
 * items to the adapter already on the list. onResume shows the cache when it has been loaded and
 * is non-empty, and otherwise starts a pull-down refresh. Both fetch paths use the sdk set in
 * initData.
 */
package com.mitenor.student.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.activity.me.MyCollectActivity;
import com.mitenor.student.ui.adapter.FeedAdapter;
import com.mitenor.student.ui.manager.FeedCache;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页
 * 
 * 
 */
public class FavoriteFeedFragment extends LoadingFragment {
	private PullToRefreshListView refreshListView; // view
	private ListView listView;
	private Handler handler = new Handler();
	private FeedAdapter feedAdapter;
	private List<FeedItem> feedItems = null; // 数据集

	/**
	 * Null when the server reported no further page. Each refresh or next-page response overwrites
	 * it, and loadNextPage checks it before sending anything.
	 */
	private String nextPageUrl; // 分页地址
	private CommunitySDKImpl sdk;

	private View noDataView; // 没数据啊
	private Button noDataButton;
	private View placeholderView;
	private Button placeholderButton;

	private View contentView; // 无数据时隐藏
	private LoadCallback listener;

	@Override
	public View initView(LayoutInflater inflater) {
		View root = inflater.inflate(R.layout.fragment_normal, null);
		contentView = root.findViewById(R.id.rl_main);
		// container is the LoadingFragment field that attachLoading adds the progress bar to, so
		// it must be assigned before attachLoading runs below.
		container = (ViewGroup) root.findViewById(R.id.rootView);
		feedItems = new ArrayList<FeedItem>();
		refreshListView = (PullToRefreshListView) root.findViewById(R.id.pullToLoadView);
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		refreshListView.setPullRefreshEnabled(true); // 可刷新
		refreshListView.setPullLoadEnabled(true); // 可加载更多
		refreshListView.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds()); // 获取系统时间

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				refreshFeeds();
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
				loadNextPage(); // 加载更多
			}
		});
		// Must run before the next lines, because it assigns noDataView, which is hidden right
		// after.
		initEmptyView(root);
		attachLoading();
		noDataView.setVisibility(View.GONE);
		return root;
	}

	/** 加载更多 */
	public void loadNextPage() {
		// A null or empty URL means the last response had no next page. The indicator is still
		// closed here, so the pull-up spinner does not stay open.
		if (StringUtils.isEmpty(nextPageUrl)) {
			Toast.makeText(context, "无更多收藏", Toast.LENGTH_SHORT).show();
			finishRefresh();
			return;
		}
		sdk.fetchNextPageData(nextPageUrl, FeedsResponse.class, new Listeners.FetchListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(Object data) {
				handleResponse((FeedsResponse) data);
			}

			/**
			 * 处理加载更多
			 * 
			 * @param response
			 */
			public void handleResponse(FeedsResponse response) {
				// Empty next-page strings become null, so the next pull-up stops at the check
				// above without a request.
				nextPageUrl = StringUtils.isEmpty(response.nextPageUrl) ? null : response.nextPageUrl;
				// The cast in the else branch expects a FeedAdapter on the list, installed by
				// onResume or refreshFeeds. Appended items are not filtered by status.
				if (response.result == null || response.result.size() == 0) {
					Toast.makeText(context, "无更多收藏", Toast.LENGTH_SHORT).show();
				} else {
					((FeedAdapter) listView.getAdapter()).addItems(response.result);
				}
				// Closes both indicators, whichever pull direction started the load.
				finishRefresh();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// 有缓存时直接显示，否则下拉刷新
		if(!(FeedCache.getInstance().isFirstLoad() || FeedCache.getInstance().getList().size() == 0)){
			// The adapter is created at most once per fragment here, so later resumes keep the
			// rows already appended by loadNextPage.
			if(feedAdapter == null){
				feedAdapter = new FeedAdapter(context, FeedCache.getInstance().getList());
				listView.setAdapter(feedAdapter);
			}
		}else{
			 // Triggers the pull-down refresh path with no delay.
			 refreshListView.doPullRefreshing(true, 0);
		}
	}

	private void initEmptyView(View root) {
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
		if (show) {
			noDataView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏内容
	 */
	private void hideEmptyAndContent() {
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
		sdk = CommunitySDKImpl.getInstance();
		// The cast requires the host activity to be a MyCollectActivity; any other host throws
		// ClassCastException.
		sdk.initSDK((MyCollectActivity) getActivity());
	}

	/** 刷新 获取收藏列表 */
	public void refreshFeeds() {
		sdk.fetchFavoritesFeed(new Listeners.FetchListener() {

			@Override
			public void onStart() {
				// While the request is in flight, only the loading bar is visible.
				showLoadingBar();
				hideEmptyAndContent();
			}

			@Override
			public void onComplete(Object data) {
				handleResponse((FeedsResponse) data);
			}

			/**
			 * 处理刷新的数据 保存数据到缓存
			 * 
			 * @param response
			 */
			public void handleResponse(FeedsResponse response) {
				hideLoadingBar();
				// Same normalisation as in loadNextPage, so a refresh also resets paging to
				// whatever the first page reports.
				nextPageUrl = StringUtils.isEmpty(response.nextPageUrl) ? null : response.nextPageUrl;
				// 无数据
				if (response.result == null || filterVisibleFeeds(response.result).size() == 0) {
					FeedCache.getInstance().setList(new ArrayList<FeedItem>());
					showContent(false);
				} else {
					showContent(true);
					// The cache keeps only the filtered items. Clearing the first-load flag lets
					// onResume reuse them.
					FeedCache.getInstance().setList(filterVisibleFeeds(response.result)); // 缓存数据
					FeedCache.getInstance().setFirstLoad(false);
					
					refreshListView.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds()); // 获取系统时间
					// A new adapter replaces the old one, which drops any pages that loadNextPage
					// appended earlier.
					feedAdapter = new FeedAdapter(context,filterVisibleFeeds(response.result), false);
					listView.setAdapter(feedAdapter);
				}
				finishRefresh();
			}

		});
	}

	/**
	 * 获取显示的FeedItem
	 * 
	 * @param fetchedFeeds
	 * @return
	 */
	private List<FeedItem> filterVisibleFeeds(List<FeedItem> fetchedFeeds) {

		// Returns a new list in the original order, keeping every item whose status is not 3. An
		// empty input gives an empty list. The only caller checks for null first.
		List<FeedItem> visibleFeeds = new ArrayList<FeedItem>();
		for (FeedItem f : fetchedFeeds) {
			if (f.status != 3) {
				visibleFeeds.add(f);
			}
		}
		return visibleFeeds;
	}
	public void setListener(LoadCallback listener) {
		this.listener = listener;
	}
}
