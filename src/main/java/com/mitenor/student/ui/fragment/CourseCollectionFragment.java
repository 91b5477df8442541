/*
 * Shows the user's favourite courses as a paged pull-to-refresh list: pull-down clears the shared
 * list in ActivityListCache and reloads page 0, and pull-up fetches the next page while pages
 * remain. Every request goes through requestCourses, which disables the container, queues a
 * GsonRequest with start and number, appends each successful page to the cache list, records
 * lastPage and then picks content or empty view. The cache list is the data source for the
 * adapter, item clicks and the empty check, so a set needRefresh flag or an empty cache makes
 * onResume reload. Each request path re-enables the container, ends the pull states and reports to
 * the optional LoadCallback.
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
import com.mitenor.student.bean.collection.CourseCollection;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.adapter.CollectionAdapter2;
import com.mitenor.student.ui.manager.ActivityListCache;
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

public class CourseCollectionFragment extends LoadingFragment {

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private CollectionAdapter2 adapter;
    /**
     * Built as a new map before each pull request, holding start and number as decimal strings.
     */
    private Map<String, String> requestParams;

    private View emptyView;
    private Button noDataButton;
    private View tipLayout;
    private Button backButton;
    private View contentView;

    private Handler handler = new Handler();
    private List<CourseCollection.DataEntity.ListEntity> courseList = null;
    /**
     * lastPage and total are taken from each successful response.
     */
    private int lastPage = 0; // 最后一页的页码
    private final int pageSize = 20; // 每页请求个数
    /**
     * number is reset to pageSize before every request, so each page asks for 20 rows; start
     * counts pages, not rows, since pull-up adds one and compares it with lastPage.
     */
    private int start = 0, number = pageSize; // 请求参数
    private int total = 0; // 课程总数

    /**
     * Optional listener, told onSuccess after a SUCCESS response and onError after a failed
     * status, a Volley error or no connection; while null, no one is told.
     */
    private LoadCallback loadCallback;


    /**
     * Stores msg under the "hello" argument key.
     */
    public static CourseCollectionFragment newInstance(String msg) {
        CourseCollectionFragment fragment = new CourseCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("hello", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View baseView = inflater.inflate(R.layout.fragment_normal, null);

        contentView = baseView.findViewById(R.id.rl_main);
        // container is the ViewGroup that requestCourses disables until its request ends.
        container = (ViewGroup) baseView.findViewById(R.id.rootView);
        courseList = new ArrayList<>();

        refreshListView = (PullToRefreshListView) baseView
                .findViewById(R.id.pullToLoadView);
        listView = refreshListView.getRefreshableView();
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds());
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the clicked row from the cache list by position: flag "0" opens
                // ClassDetailActivity with the course id as a string extra, and any other flag
                // only shows a short toast.
                if ("0".equals(((CourseCollection.DataEntity.ListEntity) ActivityListCache.getInstance().getList().get(position)).getFlag())) {
                    Intent intent = new Intent(getActivity(), ClassDetailActivity.class);
                    intent.putExtra("courseId", ""
                            + ((CourseCollection.DataEntity.ListEntity) ActivityListCache.getInstance().getList().get(position)).getCourseId());
                    startActivity(intent);
                } else {
                    Toast.makeText(UiUtils.getAppContext(), "该课程已过期", Toast.LENGTH_SHORT).show();
                }
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 设置初始化页码
                start = 0;
                number = pageSize;
                // Clearing before the request keeps page 0 from being added after old rows, and a
                // failed reload then leaves the cache empty, so requestCourses shows the empty
                // view.
                if (ActivityListCache.getInstance().getList() != null) {
                    ActivityListCache.getInstance().getList().clear();
                }

                // 请求数据
                requestParams = new HashMap<>();
                requestParams.put("start", "" + start);
                requestParams.put("number", "" + number);

                requestCourses(requestParams, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up only asks for another page while start < lastPage - 1. With total 45 and
                // lastPage 3, the second pull asks for start 2 with number 20, the last page of 5,
                // so later pull-ups send nothing.
                if (start < lastPage - 1) {
                    start++;
                    number = pageSize;

                    // 请求数据
                    requestParams = new HashMap<>();
                    requestParams.put("start", "" + start);
                    requestParams.put("number", "" + number);
                    requestCourses(requestParams, true);
                } else {
                    // On the last page no request is sent, but the pull state still has to be
                    // ended here.
                    finishRefresh();
                }

            }

        });

        bindViews(baseView);
        attachLoading();
        // The empty view starts hidden; only the end of a request decides whether to show it.
        emptyView.setVisibility(View.GONE);

        return baseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the cache is flagged or empty; otherwise it reuses the cached rows and
        // builds the adapter only if this view has none yet.
        if (ActivityListCache.getInstance().isNeedRefresh() || ActivityListCache.getInstance().getList().size() == 0) {
            refreshListView.doPullRefreshing(true, 0);
        } else {
            if (adapter == null) {
                adapter = new CollectionAdapter2(ActivityListCache.getInstance().getList());
                listView.setAdapter(adapter);
            }
        }
    }

    private void bindViews(View rootView) {
        emptyView = rootView.findViewById(R.id.ll_noData);
        noDataButton = (Button) rootView.findViewById(R.id.img_no_dis);

        noDataButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves the r_second id, as a string, under which_radio before opening
                // HomeActivity.
                SharedPrefsUtil.putValue("which_radio", ""
                        + R.id.r_second);
                startActivity(new Intent(getActivity(), HomeActivity.class));
            }
        });
    }

    /**
     * true means there is data, so contentView is shown and emptyView hidden; false does the
     * reverse.
     */
    private void setEmptyVisible(boolean isVisible) {
        if (isVisible) {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    private void hideContentAndEmpty() {
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * 停止刷新
     */
    private void finishRefresh() {
        // Both pull states are ended because the same method finishes pull-down and pull-up
        // requests.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Prepares first-page parameters from the field defaults, start 0 and number 20; each pull
        // listener still builds its own map before calling requestCourses.
        requestParams = new HashMap<>();
        requestParams.put("start", "" + start);
        requestParams.put("number", "" + number);
    }

    public void setLoadCallback(LoadCallback callback) {
        loadCallback = callback;
    }

    private void requestCourses(final Map<String, String> params, boolean isRefresh) {

        // Only calls with isRefresh false show the loading bar; both pull listeners pass true, so
        // they never show it.
        if (!isRefresh) {
            showLoadingBar();
        }
        // Re-enabled on each of the four exit paths below, so input stays blocked until the
        // request finishes.
        UiUtils.setViewGroupEnabled(container, false);
        // Both the list and the empty view stay hidden until the request ends and decides which
        // to show.
        hideContentAndEmpty();
        // Without a connection nothing is queued, and the else branch ends the request at once.
        if (NetworkUtils.isConnectInternet(UiUtils.getAppContext())) {
            GsonRequest<CourseCollection> gsonObjRequest = new GsonRequest<CourseCollection>(HttpKit.getUserFavouriteCourses, CourseCollection.class, params, new Response.Listener<CourseCollection>() {

                @Override
                public void onResponse(CourseCollection response) {
                    hideLoadingBar();
                    // The status must be non-empty and exactly "SUCCESS"; any other status takes
                    // the error branch and toasts the server's error text.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        UiUtils.setViewGroupEnabled(container, true);
                        List<CourseCollection.DataEntity.ListEntity> list = response.getData().getList();
                        // Appends instead of replacing: pull-down has already cleared the list, so
                        // page 0 starts fresh, while each pull-up page follows the earlier ones,
                        // e.g. pages 0 and 1 give up to 40 rows.
                        ActivityListCache.getInstance().getList().addAll(list);
                        ActivityListCache.getInstance().setNeedRefresh(false);
                        // The lastPage from the newest response is the value the next pull-up
                        // compares start against.
                        lastPage = response.getData().getLastPage();
                        total = response.getData().getTotal();
                        if (ActivityListCache.getInstance().getList().size() > 0) {
                            setEmptyVisible(true);
                            // The adapter is built once from the cache list; later pages only call
                            // notifyDataSetChanged after addAll.
                            if (adapter == null) {
                                adapter = new CollectionAdapter2(ActivityListCache.getInstance().getList());
                                listView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            setEmptyVisible(false);
                        }
                        if (loadCallback != null) {
                            loadCallback.onSuccess();
                        }
                    } else {
                        UiUtils.setViewGroupEnabled(container, true);
                        Toast.makeText(getActivity(), response.getError(), Toast.LENGTH_SHORT).show();
                        // A failed response keeps earlier pages visible if any are cached; after a
                        // pull-down, which cleared the list, it shows the empty view.
                        setEmptyVisible(ActivityListCache.getInstance().getList().size() > 0);
                        if (loadCallback != null) {
                            loadCallback.onError();
                        }
                    }
                    finishRefresh();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideLoadingBar();
                    UiUtils.setViewGroupEnabled(container, true);
                    Toast.makeText(getActivity(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                    setEmptyVisible(ActivityListCache.getInstance().getList().size() > 0);
                    if (loadCallback != null) {
                        loadCallback.onError();
                    }
                    finishRefresh();
                }
            });

            requestQueue.add(gsonObjRequest);

        } else {
            // Handled like a failed request but without a toast: loading bar hidden, input
            // re-enabled, and content shown only if the cache already has rows.
            hideLoadingBar();
            UiUtils.setViewGroupEnabled(container, true);
            setEmptyVisible(ActivityListCache.getInstance().getList().size() > 0);
            if (loadCallback != null) {
                loadCallback.onError();
            }
            finishRefresh();
        }
    }

    /**
     * Ends any pull in progress, then starts a new pull-down; before initView sets refreshListView
     * this does nothing.
     */
    public void refresh() {
        if (refreshListView != null) {
            refreshListView.onPullDownRefreshComplete();
            refreshListView.onPullUpRefreshComplete();
            refreshListView.doPullRefreshing(true, 0);
        }
    }


}
