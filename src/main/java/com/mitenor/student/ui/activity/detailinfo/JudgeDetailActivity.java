/*
 * Shows two paged lists of teachers on one screen, the not-commented ones and the commented ones,
 * and a radio group switches between them. Pulling down resets that list's page counter to zero,
 * while pulling up keeps it. Either way the list then requests pageSize rows from offset page
 * times pageSize through the Volley queue. A non-empty page advances the counter and either
 * replaces the adapter (page zero) or appends to it. A shared status helper swaps among the
 * content, empty and network-error views, and its retry button re-pulls whichever tab mSelectedTab
 * marks.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.course.CommentTeacher;
import com.mitenor.student.bean.course.UnCommentTeacher;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.adapter.NoCommentAdapter;
import com.mitenor.student.ui.adapter.UnCommentTeacherAdapter;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 完成评论 界面
 * @path com.mitenor.student.ui.activity.detailinfo.JudgeDetailActivity.java
 */
public class JudgeDetailActivity extends BaseActivity {

    //根布局
    @ViewInject(R.id.rl_root)
    private RelativeLayout mRlRoot;
    //左返回
    @ViewInject(R.id.iv_judge_left_back)
    private View mIvBack;
    //切换布局框
    @ViewInject(R.id.rg_detail)
    private RadioGroup mDetailTabs;
    /**
     * Stored at index 0 of mCacheTab, which matches mSelectedTab value 0.
     */
    @ViewInject(R.id.rb_judge_no)
    private RadioButton mRbNo;
    @ViewInject(R.id.rb_judge_yes)
    private RadioButton mRbYes;

    // 未完成评论
    @ViewInject(R.id.pv_judge_no)
    private PullToRefreshListView mPvNo;
    /**
     * Inner ListView of mPvNo; it gets a fresh adapter only when page zero returns rows.
     */
    private ListView mLvNo;
    /**
     * Count of not-commented pages loaded so far; it sets the request offset, and zero means the
     * next success replaces the adapter instead of appending.
     */
    private int noPage;
    /**
     * Created on the first non-empty page of the not-commented list; later pages call addItems on
     * it, so it must exist before any page above zero succeeds.
     */
    private UnCommentTeacherAdapter noAdapter;
    /**
     * Adapter of the commented list, built from its first non-empty page and appended to on later
     * pages.
     */
    private NoCommentAdapter yesAdapter;
    // 已完成评论
    @ViewInject(R.id.pv_judge_yes)
    private PullToRefreshListView mPvYes;
    /**
     * Inner ListView of mPvYes, set up the same way as mLvNo.
     */
    private ListView mLvYes;
    /**
     * Same role as noPage, but for the commented list.
     */
    private int yesPage;

    //有内容布局
    @ViewInject(R.id.ll_have_content)
    private View mLlContent;
    //无内容布局
    @ViewInject(R.id.iv_no_content)
    private View mViewNoContent;
    //无网络的界面
    @ViewInject(R.id.rl_net)
    private View mRlNet;
    //重新加载按钮
    @ViewInject(R.id.bt_refresh)
    private View mBtNetRefresh;

    //刷新时每页显示的数量
    private int pageSize = 10;
    // 当前选中的
    private int mSelectedTab = 0;
    /**
     * Holds the two tab buttons in tab-index order, so updateTabSelection can compare list
     * position with mSelectedTab.
     */
    private List<RadioButton> mCacheTab = new ArrayList<>();

    @Override
    protected void initContent() {
        // Layout must be set and fields injected before any @ViewInject field below is read.
        setContentView(R.layout.activity_judge_detail);
        ViewUtils.inject(this);
        // Gives the inherited fields the root layout's parent and the back view.
        rootView = (ViewGroup) mRlRoot.getParent();
        leftBack = mIvBack;
        //初始化ListView
        this.initRefreshListViews();
        // Must run after the refresh listeners exist: checking the default tab fires onTabChecked,
        // which starts a pull refresh of that list.
        this.initTabs(R.id.rb_judge_no);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the not-commented list is reloaded when the screen returns to the front; the
        // commented tab keeps its rows.
        if (mSelectedTab == 0) {
            mPvNo.doPullRefreshing(true, 0);
        }
    }

    /**
     * 初始化两个ListView
     */
    private void initRefreshListViews() {
        // ---------------未完成的评论--------------------//
        mPvNo.setPullRefreshEnabled(true);
        // Pull-up is enabled so the user can fetch further pages; both directions share one loader
        // per list.
        mPvNo.setPullLoadEnabled(true);
        mLvNo = mPvNo.getRefreshableView();
        // No dividers and a transparent selector, so rows draw their own separation and press
        // state.
        mLvNo.setDividerHeight(0);
        mLvNo.setSelector(R.color.transparent);
        // Pull-down goes through refreshNoList, which zeroes the page; pull-up goes through
        // loadMoreNo, which keeps the current page.
        mPvNo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refreshNoList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadMoreNo();
            }
        });
        // ---------------已完成的评论--------------------//
        mPvYes.setPullRefreshEnabled(true);
        mPvYes.setPullLoadEnabled(true);
        mLvYes = mPvYes.getRefreshableView();
        mLvYes.setDividerHeight(0);
        mLvYes.setSelector(R.color.transparent);
        mPvYes.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                refreshYesList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadMoreYes();
            }
        });
    }

    /**
     * 刷新已完成列表
     */
    private void refreshYesList() {
        // Zeroing makes the request start at offset 0 and makes the response replace the adapter.
        yesPage = 0;
        loadCommentTeachers();
    }

    /**
     * 加载更多
     */
    private void loadMoreYes() {
        // yesPage is left as the last success set it, so the next offset is requested. After an
        // empty page the counter did not move, so the same offset is asked again.
        loadCommentTeachers();
    }

    /**
     * 刷新未完成的列表
     */
    private void refreshNoList() {
        noPage = 0;
        loadUnCommentTeachers();
    }

    /**
     * 加载未评论的老师
     */
    private void loadMoreNo() {
        loadUnCommentTeachers();
    }

    /**
     * 结束未评论列表的刷新状态
     */
    public void finishNoRefresh() {
        // Both directions are ended because the same loader answers pull-down and pull-up, and the
        // caller does not record which one started it.
        mPvNo.onPullDownRefreshComplete();
        mPvNo.onPullUpRefreshComplete();
    }

    /**
     * 结束已评论列表的刷新状态
     */
    public void finishYesRefresh() {
        mPvYes.onPullDownRefreshComplete();
        mPvYes.onPullUpRefreshComplete();
    }

    /**
     * 加载已评论的老师
     */
    private void loadCommentTeachers() {
        // Builds the paging query, e.g. yesPage 2 and pageSize 10 give start=20 and number=10.
        showProgress();
        String url = HttpKit.commentTeacher;
        Map<String, String> parm = new HashMap<>();
        parm.put("start", String.valueOf(yesPage * pageSize));
        parm.put("number", String.valueOf(pageSize));

        // When offline, no request is queued; progress and pull state end at once and the error
        // view is shown.
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<CommentTeacher> teacherGsonRequest =
                    new GsonRequest<>(url, CommentTeacher.class, parm, new Response.Listener<CommentTeacher>() {
                        @Override
                        public void onResponse(CommentTeacher commentTeacher) {
                            // Every answer first clears progress and the pull indicators and
                            // stamps the refresh label, whatever the status.
                            hideProgress();
                            finishYesRefresh();
                            mPvYes.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds());
                            // The status must be exactly "SUCCESS"; any other or empty status
                            // shows the error view and the server's error text.
                            if (!StringUtils.isEmpty(commentTeacher.getStatus()) && commentTeacher.getStatus().equals("SUCCESS")) {
                                List<CommentTeacher.DataBean.ListBean> list = commentTeacher.getData().getList();
                                // On page zero, rows replace the adapter and move the counter to
                                // 1; no rows shows the no-content view.
                                if (yesPage == 0) {
                                    if (list != null && list.size() != 0) {
                                        yesPage += 1;
                                        showStatusView(0);
                                        yesAdapter = new NoCommentAdapter(JudgeDetailActivity.this, list);
                                        mLvYes.setAdapter(yesAdapter);
                                    } else {
                                        showStatusView(1);
                                    }
                                } else {
                                    // On later pages, rows are appended. An empty page keeps the
                                    // content view and only toasts, leaving yesPage unchanged.
                                    if (list != null && list.size() != 0) {
                                        yesPage += 1;
                                        showStatusView(0);
                                        yesAdapter.addItems(list);
                                    } else {
                                        showStatusView(0);
                                        Toast.makeText(JudgeDetailActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {
                                showStatusView(2);
                                Toast.makeText(getApplicationContext(), commentTeacher.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Transport failures end the pull state and show the error view, with
                            // the retry button armed by showStatusView.
                            hideProgress();
                            finishYesRefresh();
                            showStatusView(2);
                            Toast.makeText(getApplicationContext(), ErrorMessages
                                    .getVolleyErrorMessage(volleyError), Toast.LENGTH_SHORT)
                                    .show();
                        }

                    });
            // The request runs asynchronously; the listeners above run later with the result.
            mQueue.add(teacherGsonRequest);
        } else {
            hideProgress();
            finishYesRefresh();
            showStatusView(2);
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载未评论老师的列表
     */
    private void loadUnCommentTeachers() {
        // Mirrors loadCommentTeachers, but with noPage and the not-commented list.
        showProgress();
        String url = HttpKit.unCommentTeacher;
        Map<String, String> parms = new HashMap<>();
        parms.put("start", String.valueOf(noPage * pageSize));
        parms.put("number", String.valueOf(pageSize));
        if (NetworkUtils.isConnectInternet(this)) {
            //网络请求
            GsonRequest<UnCommentTeacher> teacherGsonRequest =
                    new GsonRequest<>(HttpKit.unCommentTeacher, UnCommentTeacher.class, parms, new Response.Listener<UnCommentTeacher>() {
                        @Override
                        public void onResponse(UnCommentTeacher unCommentTeacher) {
                            hideProgress();
                            finishNoRefresh();
                            mPvNo.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds());
                            if (!StringUtils.isEmpty(unCommentTeacher.getStatus()) && unCommentTeacher.getStatus().equals("SUCCESS")) {
                                List<UnCommentTeacher.DataBean.ListBean> list = unCommentTeacher.getData().getList();
                                // Page zero replaces noAdapter; a non-zero page appends to the
                                // adapter a previous success created.
                                if (noPage == 0) {
                                    if (list != null && list.size() != 0) {
                                        noPage += 1;
                                        showStatusView(0);
                                        noAdapter = new UnCommentTeacherAdapter(JudgeDetailActivity.this, list);
                                        mLvNo.setAdapter(noAdapter);
                                    } else {
                                        showStatusView(1);
                                    }
                                } else {
                                    if (list != null && list.size() != 0) {
                                        noPage += 1;
                                        showStatusView(0);
                                        noAdapter.addItems(list);
                                    } else {
                                        showStatusView(0);
                                        Toast.makeText(JudgeDetailActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else {
                                // On a non-SUCCESS status the not-commented list shows the error
                                // view, like the commented list does.
                                finishNoRefresh();
                                showStatusView(2);
                                Toast.makeText(getApplicationContext(), unCommentTeacher.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            finishNoRefresh();
                            showStatusView(2);
                            Toast.makeText(getApplicationContext(), ErrorMessages
                                    .getVolleyErrorMessage(error), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
            mQueue.add(teacherGsonRequest);
        } else {
            // Offline path, the same as the commented list's: no request, and the error view is
            // shown.
            finishNoRefresh();
            hideProgress();
            showStatusView(2);
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }

    // 显示不同的布局
    private void showStatusView(int status) {
        // All three views are hidden first, so status 0, 1 or 2 leaves exactly one visible; any
        // other value leaves all hidden.
        mLlContent.setVisibility(View.GONE);
        mViewNoContent.setVisibility(View.GONE);
        mRlNet.setVisibility(View.GONE);
        switch (status) {
            case 0:
                mLlContent.setVisibility(View.VISIBLE);
                break;
            case 1:
                mViewNoContent.setVisibility(View.VISIBLE);
                break;
            case 2:
                mRlNet.setVisibility(View.VISIBLE);
                // The listener is set again each time the error view appears, and reads
                // mSelectedTab at click time, so the retry targets the tab shown then.
                mBtNetRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSelectedTab == 0) {
                            mPvNo.doPullRefreshing(true, 0);
                        } else {
                            mPvYes.doPullRefreshing(true, 0);
                        }
                    }
                });
                break;

        }
    }

    /**
     * 初始化切换按钮
     */
    private void initTabs(int defaultTabId) {
        // Order matters: index 0 is the not-commented tab, index 1 the commented one, matching
        // mSelectedTab.
        mCacheTab.add(mRbNo);
        mCacheTab.add(mRbYes);
        //监听
        mDetailTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                onTabChecked(i);
            }
        });
        //默认选中第一个
        mDetailTabs.check(defaultTabId);
    }

    /**
     * 自定义RadioGroup切换
     */
    private void onTabChecked(int id) {
        // An id that matches neither button leaves mSelectedTab unchanged but still reshows that
        // list and restyles the buttons.
        switch (id) {
            case R.id.rb_judge_no:
                mSelectedTab = 0;
                break;
            case R.id.rb_judge_yes:
                mSelectedTab = 1;
                break;
        }
        showSelectedList();
        updateTabSelection();
    }

    // 刷新列表
    private void showSelectedList() {

        // Both lists are hidden and then only the selected one is shown, and a pull-down refresh
        // is started on it, so switching tabs reloads that list.
        mPvNo.setVisibility(View.GONE);
        mPvYes.setVisibility(View.GONE);
        switch (mSelectedTab) {
            case 0:
                mPvNo.setVisibility(View.VISIBLE);
                mPvNo.doPullRefreshing(true, 0);
                break;
            case 1:
                mPvYes.setVisibility(View.VISIBLE);
                mPvYes.doPullRefreshing(true, 0);
                break;
        }
    }

    /**
     * 更新当前选择的文字选中应该显示的颜色
     */
    private void updateTabSelection() {
        // Marks the button whose index equals mSelectedTab as selected and clears the other, so
        // exactly one tab is selected.
        for (int i = 0; i < mCacheTab.size(); i++) {
            if (i == mSelectedTab) {
                mCacheTab.get(i).setSelected(true);
            } else {
                mCacheTab.get(i).setSelected(false);
            }
        }
    }

}
