/*
 * Lists teachers' classroom feedback in a paged pull-to-refresh list and opens FeedBackActivity
 * for a tapped row. initList configures the list and maps pull-down to refresh and pull-up to
 * loadMore; both end in loadData. loadData asks for pageSize rows starting at pageIndex *
 * pageSize. The response decides whether the list, the empty view or the network-error view is
 * shown. pageIndex moves forward only when a page comes back non-empty, so a failed or empty load
 * asks for the same page next time.
 */
package com.mitenor.student.ui.activity.course;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.mitenor.student.bean.course.JudgeBack;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.adapter.JudgeCommentAdapter;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.student.utils.pullrefreshview.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课堂反馈界面 展示用户反馈 列表界面
 *
 */
public class JudgeNewActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.back)
    private View backView;
    @ViewInject(R.id.ptr_judge)
    private PullToRefreshListView pullListView;
    @ViewInject(R.id.rl_root)
    private RelativeLayout rootLayout;


    @ViewInject(R.id.iv_no_content)
    private View noContentView;//无数据图片
    @ViewInject(R.id.rl_net)
    private View netErrorView;
    @ViewInject(R.id.bt_refresh)
    private View refreshButton;


    private ListView listView;

    private JudgeCommentAdapter adapter;
    /**
     * Number of pages loaded so far; refresh resets it to 0.
     */
    private int pageIndex;
    /**
     * Rows per request, and also the multiplier that turns pageIndex into the start offset.
     */
    private int pageSize = 10;


    @Override
    protected void initContent() {
        this.setContentView(R.layout.activity_comment);
        ViewUtils.inject(this);

        rootView = (ViewGroup) rootLayout.getParent();
        leftBack = backView;

        initList();

    }

    private void initList() {
        pullListView.setPullRefreshEnabled(true);
        // The label is set here and again after each reply, so it shows the time of the latest
        // response.
        pullListView.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds());
        listView = pullListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setSelector(R.color.transparent);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's list directly. Rows exist only after a first page
                // has created the adapter.
                JudgeBack.DataBean.ListBean listBean = adapter.getJudges().get(position);
                Intent intent=new Intent(JudgeNewActivity.this,FeedBackActivity.class);
                // FeedBackActivity uses teacherGrade to choose between its rating panel and its
                // empty state, so the grade is passed as text.
                intent.putExtra("teacherGrade",String.valueOf(listBean.getTeacherGrade()));
                intent.putExtra("userComment",listBean.getUserComment());
                intent.putExtra("userTitle",listBean.getUserTitle());
                startActivity(intent);
            }
        });


        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            private Object listenerState;

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });

        // Starts a pull-down refresh on entry, so the first page is requested without a user
        // gesture.
        pullListView.doPullRefreshing(true, 0);


    }

    @Override
    public void onClick(View v) {

    }


    /**
     * 加载更多
     */
    public void loadMore() {
        loadData();
    }

    /**
     * 刷新
     */
    public void refresh() {
        pageIndex = 0;
        loadData();
    }

    /**
     * 刷新完成
     */
    public void onRefreshComplete() {
        // Both directions are closed because the same loadData serves pull-down and pull-up, and
        // it doesn't track which one started the load.
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
    }

    private void setViewState(int index) {
        // All three views are hidden first, so exactly one is visible after a call with 0, 1 or 2.
        // Any other index leaves all three hidden.
        pullListView.setVisibility(View.GONE);
        noContentView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        switch (index) {
            case 0:
                pullListView.setVisibility(View.VISIBLE);
                break;
            case 1:
                noContentView.setVisibility(View.VISIBLE);
                break;
            case 2:
                netErrorView.setVisibility(View.VISIBLE);
                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry goes through a pull-down refresh, which starts again from the
                        // first page.
                        pullListView.doPullRefreshing(true, 0);
                    }
                });
                break;
        }

    }


    private void loadData() {
        // The progress indicator is shown before the connection check, so the offline branch below
        // has to hide it as well.
        showProgress();


        Map<String, String> map = new HashMap<>();
        // With pageIndex 2 and pageSize 10 this asks for start 20 and number 10.
        map.put("start", String.valueOf(pageIndex * pageSize));
        map.put("number", String.valueOf(pageSize));

        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<JudgeBack> request = new GsonRequest<>(HttpKit.judgeDetail, JudgeBack.class, map, new Response.Listener<JudgeBack>() {
                @Override
                public void onResponse(JudgeBack judgeBack) {

                    hideProgress();
                    onRefreshComplete();
                    pullListView.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds());

                    if (!StringUtils.isEmpty(judgeBack.getStatus()) && judgeBack.getStatus().equals("SUCCESS")) {
                        // A missing data object or list shows the empty view, even when earlier
                        // pages are already on screen.
                        if (judgeBack.getData() != null && judgeBack.getData().getList() != null) {
                            List<JudgeBack.DataBean.ListBean> judges = judgeBack.getData().getList();
                            // On the first page a fresh adapter replaces any old one, so a refresh
                            // discards earlier rows. Later pages are appended with addJudges.
                            if (pageIndex == 0) {
                                if (judges == null || judges.size() == 0) {
                                    setViewState(1);
                                } else {
                                    pageIndex++;
                                    setViewState(0);
                                    adapter = new JudgeCommentAdapter(JudgeNewActivity.this, judges);
                                    listView.setAdapter(adapter);
                                }
                            } else {
                                // An empty later page keeps the list visible and only reports that
                                // there is no more data. pageIndex stays where it is, so the next
                                // pull-up asks again.
                                if (judges == null || judges.size() == 0) {
                                    setViewState(0);
                                    Toast.makeText(JudgeNewActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
                                } else {
                                    pageIndex++;
                                    setViewState(0);
                                    adapter.addJudges(judges);
                                }
                            }
                        } else {
                            setViewState(1);
                        }
                    } else {
                        // Any status other than SUCCESS, including an empty one, shows the error
                        // view together with the server's error text.
                        setViewState(2);
                        Toast.makeText(getApplicationContext(), judgeBack.getError(), Toast.LENGTH_SHORT).show();
                    }

                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    onRefreshComplete();
                    setViewState(2);
                    Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(request);

        } else {
            // The offline path mirrors the error listener: it closes the progress and refresh
            // indicators and shows the error view.
            hideProgress();
            onRefreshComplete();
            setViewState(2);
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }


}
