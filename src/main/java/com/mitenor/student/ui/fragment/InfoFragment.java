/*
 * Shows a real-time community feed in a pull-to-refresh list, with a network-error view and a
 * retry button. initData initialises the community SDK with the HomeActivity host, sets up the
 * list and the error view, fetches once, and then installs the pull listeners. refreshFeeds
 * replaces the adapter with a new FeedAdapter holding only items with non-empty rich_content.
 * loadNextPage follows nextPageUrl and appends filtered items to that adapter. The feed is
 * refreshed again on every resume and whenever the fragment is shown again, and analytics
 * page-start and page-end calls bracket resume and pause.
 */
package com.mitenor.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseFragment;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.adapter.FeedAdapter;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯碎片页
 * 
 */
public class InfoFragment extends BaseFragment {

	private PullToRefreshListView refreshListView;  //view
	private ListView listView;
	private String nextPageUrl;  //分页地址
	// 无数据
	private View netErrorView;
	private Button retryButton;
	
	CommunitySDKImpl sdk = null;

	@Override
	public View initView(LayoutInflater inflater) {		
		// Only inflates the layout. initData looks up the views through the inherited view field.
		return inflater.inflate(R.layout.fragment_info,null);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("InfoFragment");
		// Refreshes on every resume, so rows appended by loadNextPage do not survive a pause.
		refreshListView.doPullRefreshing(true, 0);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("InfoFragment");
	}

	@Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 重新显示时刷新
        if(!hidden){
        	refreshListView.doPullRefreshing(true, 0);
        }
    
    }
	/** 加载没网络的View */
	private void initNetErrorView() {
		// Starts hidden; refreshFeeds shows it only when offline with nothing loaded.
		netErrorView=view.findViewById(R.id.rl_net);
		netErrorView.setVisibility(View.GONE);
		retryButton=(Button) view.findViewById(R.id.bt_refresh);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshListView.doPullRefreshing(true, 0);
			}
		});
	}
	
	
	@Override
	public void initData(Bundle savedInstanceState) {
		sdk = CommunitySDKImpl.getInstance();
		// The cast requires the host to be HomeActivity.
		sdk.initSDK((HomeActivity)getActivity());
		// 可下拉可上拉
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.pfl_info);
		refreshListView.setPullRefreshEnabled(true);
		refreshListView.setPullLoadEnabled(true);
		
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);
		
		//加载没网络的View
		initNetErrorView();
		
		// This first fetch is called directly, because the refresh listener is registered only
		// below.
		refreshFeeds();
		
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshFeeds(); // 刷新
			}

			//上拉加载
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadNextPage(); // 加载更多
			} 
			
		});
	}

	/**
	 * 显示无网络错误
	 * 
	 * @param bEmpty
	 */
	public void showNetError(boolean bEmpty) {
		// True shows the error view in place of the list; false restores the list.
		if (bEmpty) {
			netErrorView.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.GONE);
		} else {
			netErrorView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
		}
	}
	
    /** 刷新 获取资讯列表 */
	public void refreshFeeds() {
		//判断有网无网
		if (!NetworkUtils.isConnectInternet(context)) {
			// 无网络时提示，无缓存时显示错误页
			if (listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
				Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
				//显示无网络错误
				showNetError(true);
			} else {
				Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
			}
			finishRefresh();
			return;
		}
		// Back online, the list replaces any error page before fetching.
		showNetError(false);
		sdk.fetchRealTimeFeed(new Listeners.FetchListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(Object data) {
				handleResponse((FeedsResponse) data);
			}
			/**
			 * 处理刷新的数据
			 * 
			 * @param response
			 */
			public void handleResponse(FeedsResponse response) {
				refreshListView.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds()); // 获取系统时间
				// A null result becomes an empty list. For example, 10 items with 2 empty
				// rich_content strings give 8 rows. The new adapter discards any pages appended
				// earlier.
				FeedAdapter feedAdapter = new FeedAdapter(context,filterNonEmpty(response.result == null ? new ArrayList<FeedItem>() : response.result));
				nextPageUrl = StringUtils.isEmpty(response.nextPageUrl) ? null : response.nextPageUrl;
				listView.setAdapter(feedAdapter);
				finishRefresh();
			}
		});
	}
	/**
	 * 过滤所有content为空的
	 * @param originFeedItems
	 * @return
	 */
	public List<FeedItem> filterNonEmpty(List<FeedItem> originFeedItems) {
		// Returns a new list in the original order. Both callers pass a non-null list.
		List<FeedItem> visibleFeedItem = new ArrayList<FeedItem>();
		for (FeedItem feedItem : originFeedItems) {
			if(!StringUtils.isEmpty(feedItem.rich_content)){
				visibleFeedItem.add(feedItem);
			}			
		}
		return visibleFeedItem;
	}

	/** 加载更多 */
	public void loadNextPage() {
		// Null or empty means the last response reported no further page.
		if (StringUtils.isEmpty(nextPageUrl)) {
			Toast.makeText(context, "暂无新的资讯",Toast.LENGTH_SHORT).show();
			finishRefresh();
			return;
		}
		sdk.fetchNextPageData(nextPageUrl, FeedsResponse.class,
				new Listeners.FetchListener() {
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
						nextPageUrl = StringUtils.isEmpty(response.nextPageUrl) ? null : response.nextPageUrl;
						// The empty check uses the unfiltered size. A page whose items all have
						// empty content therefore shows no toast and appends nothing.
						if (response.result == null || response.result.size() == 0) {
							Toast.makeText(context, "暂无新的资讯",Toast.LENGTH_SHORT).show();
						} else {
							((FeedAdapter) listView.getAdapter()).addItems(filterNonEmpty(response.result));
						}
						finishRefresh();
					}
				});
	}
	public void finishRefresh() {
		// Closes both indicators, whichever pull direction started the load.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
	}


}
