/*
 * Home screen fragment that shows a banner carousel header and today's course schedule in a
 * pull-to-refresh list, plus a daily sign-in button. Every request is a Volley GsonRequest queued
 * on the hosting BaseActivity's mQueue, and its listener writes fields and pushes results into
 * HomeScheduleAdapter along with a mode number: 0 when orders exist, 1 when the list is empty, 2
 * when the fetch fails, and 3 when there is no token. A user counts as logged in when the "token"
 * shared preference is non-empty. Lifecycle callbacks and the pull listener start the loads again,
 * and a Handler ends the pull refresh once both the banner and the schedule loads have reported
 * back.
 */
package com.mitenor.student.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.base.BaseFragment;
import com.mitenor.student.bean.CreditRuleStatusInfo;
import com.mitenor.student.bean.DuiInfo;
import com.mitenor.student.bean.MySginList;
import com.mitenor.student.bean.home.BannerBean;
import com.mitenor.student.bean.login.SignInfo;
import com.mitenor.student.bean.schedule.DateOrder;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.adapter.HomeScheduleAdapter;
import com.mitenor.student.ui.widget.BannerScroller;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.LogUtils;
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

public class HomeNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The view is also looked up again by id in initListView, and that lookup is what the rest of
     * the class uses.
     */
    @ViewInject(R.id.ptr_main)
    private PullToRefreshListView refreshListView;
    private static final String TAG = "HomeNewFragment";
    private ListView listView;
    private HomeScheduleAdapter adapter;
    private boolean isInitialized = false;
    /**
     * Set in onClick just before signIn is called; signIn's response compares against and stores
     * this value, so signIn depends on onClick having set it first.
     */
    private String signDate;
    /**
     * Shared-preference key that holds the date string of the last successful sign-in, used to
     * allow one sign-in per calendar day.
     */
    private String signTimeKey = "todayTime";
    // banner
    private List<String> bannerLinks = new ArrayList<>();
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerTitles = new ArrayList<>();
    // 课程 数据
    private List<DateOrder.DataBean> dateOrders = new ArrayList<>();
    private List<CreditRuleStatusInfo.DataBean> creditRules = new ArrayList<>();
    /**
     * Scratch values written by the loop in loadCreditRules; they hold only the entry read most
     * recently.
     */
    private int ruleGroupId;
    private int ruleState;
    /**
     * Shown when logged out, or when the rule with group id 3 has a non-zero state; hidden when
     * that state is 0.
     */
    @ViewInject(R.id.tv_right)
    private View signInView;
    /**
     * Header widget taken from the adapter. Its auto-scroll is started in onResume and on becoming
     * visible, and stopped in onStop and on being hidden.
     */
    private BannerScroller bannerScroller;
    private List<MySginList.DataBean> signList = new ArrayList<>();

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_home_second, null);
        return view;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Credit rules decide whether the sign-in view shows, so they are only requested with a
        // token; without one the view is simply shown.
        if (!StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
            loadCreditRules();
        } else {
            signInView.setVisibility(View.VISIBLE);
        }
        // The adapter must exist before initListView, which sets it on the list and takes the
        // banner header from it.
        adapter = new HomeScheduleAdapter(context, null);
        initListView();
        bindClickListener();

    }

    /**
     * Does nothing at all when offline: no toast and no request. On SUCCESS it stores the last
     * rule's isOrderActivation in preferences and then scans every rule. If several rules have
     * group id 3, the last one decides the sign-in view's visibility. Any other status shows the
     * network toast.
     */
    private void loadCreditRules() {
        if (NetworkUtils.isConnectInternet(context)) {
            GsonRequest<CreditRuleStatusInfo> creditRuleStatusInfoGsonRequest = new GsonRequest<>(HttpKit.getSignCreditRuleStatus, CreditRuleStatusInfo.class, "", new Response.Listener<CreditRuleStatusInfo>() {
                @Override
                public void onResponse(CreditRuleStatusInfo creditRuleStatusInfo) {
                    if (!StringUtils.isEmpty(creditRuleStatusInfo.getStatus()) && creditRuleStatusInfo.getStatus().equals("SUCCESS")) {
                        creditRules = creditRuleStatusInfo.getData();
                        // Guards against an empty list and a null last element before reading
                        // isOrderActivation from it.
                        if (!creditRules.isEmpty() && creditRules.get(creditRules.size() - 1) != null) {
                            SharedPrefsUtil.putValue("isOrderActivation", creditRules.get(creditRules.size() - 1).getIsOrderActivation());
                            Log.e(TAG, "onResponse: " + SharedPrefsUtil.getValue("isOrderActivation", -1));
                        }
                        for (int i = 0; i < creditRules.size(); i++) {
                            ruleGroupId = creditRules.get(i).getRuleGroupId();
                            if (ruleGroupId == 3) {
                                ruleState = creditRules.get(i).getRuleState();
                                if (ruleState == 0) {
                                    signInView.setVisibility(View.GONE);
                                } else {
                                    signInView.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    } else {
                        Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(context, ErrorMessages.getVolleyErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                }
            });
            ((BaseActivity) context).mQueue.add(creditRuleStatusInfoGsonRequest);
        }
    }

    /**
     * Asks the server about the experience course for the stored account, whose value is appended
     * to the URL as a path segment. SUCCESS writes status "4" and ends the refresh without loading
     * the schedule. Any other status goes on to loadDateOrders, which sends message 72 itself.
     */
    private void checkExperienceCourse() {
        if (NetworkUtils.isConnectInternet(context)) {
            GsonRequest<DuiInfo> duiInfoGsonRequest = new GsonRequest<>(HttpKit.checkExperienceCourseAvalible + "/" + SharedPrefsUtil.getValue("account", ""), DuiInfo.class, "", new Response.Listener<DuiInfo>() {
                @Override
                public void onResponse(DuiInfo duiInfo) {
                    if (!StringUtils.isEmpty(duiInfo.getStatus()) && duiInfo.getStatus().equals("SUCCESS")) {
                        LogUtils.d("SUCCESS===" + duiInfo.getStatus());
                        SharedPrefsUtil.putValue("status", "4");
                        finishRefresh();
                    } else {
                        LogUtils.d("SUCCESS===" + duiInfo.getStatus());
                        loadDateOrders();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(context, ErrorMessages.getVolleyErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                    // The failure still counts as a completed schedule load for the handler;
                    // otherwise the refresh spinner would wait forever for 72.
                    handler.sendEmptyMessage(72);
                }
            });
            ((BaseActivity) context).mQueue.add(duiInfoGsonRequest);
        } else {
            Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called on every resume. With a token it re-checks the course and rules. Without one it
     * clears the schedule, reloads banners and shows the sign-in view. It then restarts banner
     * scrolling and, once the adapter exists, starts a pull refresh, which runs the refresh
     * listener set in initListView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
            checkExperienceCourse();
            loadCreditRules();
        } else {
            dateOrders.clear();
            loadBanners();
            signInView.setVisibility(View.VISIBLE);
        }
        MobclickAgent.onPageStart("HomeFragment");
        if (bannerScroller != null) {
            bannerScroller.startAutoScroll();
        }
        if (adapter != null) {
            // Logged-out users get an empty list in mode 3 right away instead of a network call.
            if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                dateOrders.clear();
                adapter.updateData(dateOrders,3);
            } else {
                checkExperienceCourse();
            }
            refreshListView.doPullRefreshing(true, 0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerScroller != null) {
            bannerScroller.stopAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Called first so that any refresh still in progress is closed and both completion flags
        // are reset before new loads begin.
        finishRefresh();
        if (!hidden) {
            if (!StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                checkExperienceCourse();
                loadCreditRules();
            } else {
                signInView.setVisibility(View.VISIBLE);
            }
            if (bannerScroller != null) {
                bannerScroller.startAutoScroll();
            }

            if (adapter != null) {
                // Logged-out case reuses the current dateOrders without clearing it, unlike
                // onResume.
                if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                    adapter.updateData(dateOrders, 3);
                } else {
                    checkExperienceCourse();
                    refreshListView.doPullRefreshing(true, 0);
                }
            }
        } else {
            if (bannerScroller != null) {
                bannerScroller.stopAutoScroll();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * Connects the pull-to-refresh list to the adapter and sets up the pull and click listeners.
     * Ends by starting a refresh straight away, which runs onPullDownToRefresh.
     */
    private void initListView() {
        refreshListView = (PullToRefreshListView) getView().findViewById(R.id.ptr_main);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setLastUpdatedLabel(DateUtils.currentDateTimeSeconds());
        listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        listView.setSelector(R.color.transparent);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the banner header, so only positions from 1 up open a course,
                // using entry position-1. For example, position 3 opens dateOrders.get(2).
                if (position > 0) {
                    startActivity(new Intent(context, PaikeDetailActivity.class).putExtra("coursePlanId", dateOrders.get(position - 1).getCoursePlanId()));
                }

            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a token nothing is fetched, and the refresh is closed at once because no
                // 27/72 messages will arrive. With a token, banners and schedule load in parallel,
                // and their handler messages end the refresh.
                if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                    adapter.updateData(dateOrders, 3);
                    finishRefresh();
                } else {
                    loadBanners();
                    checkExperienceCourse();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Read after setAdapter, so the header widget comes from the same adapter the list now
        // uses.
        bannerScroller = adapter.getHeaderWidget();
        refreshListView.doPullRefreshing(true, 0);
    }

    private void bindClickListener() {
        signInView.setOnClickListener(this);
    }

    /**
     * POSTs (method 1) a JSON body of type "1" and rebuilds the three banner lists from the
     * response, in order. Message 27 is sent on every path: on a response before it is parsed, on
     * an error, and when offline.
     */
    private void loadBanners() {
        if (NetworkUtils.isConnectInternet(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            String param = JSON.toJSONString(params);
            GsonRequest<BannerBean> bannerBeanGsonRequest = new GsonRequest<>(1, HttpKit.Bannerlist, BannerBean.class, param, new Response.Listener<BannerBean>() {
                @Override
                public void onResponse(BannerBean bannerBean) {
                    // Sent before the status check, so a non-SUCCESS body still counts as the
                    // banner load having finished.
                    handler.sendEmptyMessage(27);
                    if (!StringUtils.isEmpty(bannerBean.getStatus())) {
                        if (bannerBean.getStatus().equals("SUCCESS")) {
                            bannerLinks = new ArrayList<>();
                            bannerImages = new ArrayList<>();
                            bannerTitles = new ArrayList<>();
                            for (int i = 0; i < bannerBean.getData().size(); i++) {
                                bannerLinks.add(bannerBean.getData().get(i).getLink());
                                bannerImages.add(ImageUtils.getRealPic(bannerBean.getData().get(i).getPicPath()));
                                bannerTitles.add(bannerBean.getData().get(i).getName());
                            }
                            if (adapter != null) {
                                adapter.updateLists(bannerImages, bannerLinks, bannerTitles);
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(27);
                }
            });
            ((BaseActivity) context).mQueue.add(bannerBeanGsonRequest);
        } else {
            Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            // Closing the refresh here clears both flags; the 27 sent next then sets bannerLoaded
            // again, which is left set for the next refresh.
            finishRefresh();
            handler.sendEmptyMessage(27);
        }
    }

    /**
     * Fetches today's orders and records the result both in the "status" preference and in the
     * adapter mode: 0 or 1 through updateSignStatus on SUCCESS, and 2 on a failed status or a
     * network error. Both of those paths send 72 so the handler can end the refresh.
     */
    private void loadDateOrders() {
        if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
            dateOrders.clear();
            adapter.updateData(dateOrders, 3);
        } else {
            // The URL ends with the current year, month and day joined by hyphens, and each of
            // month and day is passed through StringUtils.getYesNum.
            String urlDate = HttpKit.scheduleDate + DateUtils.currentYear() + "-" + StringUtils.getYesNum(DateUtils.currentMonth()) + "-" + StringUtils.getYesNum(DateUtils.currentDayOfMonth());
            // Cleared before the request so a stale list is not kept while the load is in flight.
            dateOrders.clear();
            GsonRequest<DateOrder> request = new GsonRequest<>(urlDate, DateOrder.class, "", new Response.Listener<DateOrder>() {
                @Override
                public void onResponse(DateOrder dateOrder) {
                    handler.sendEmptyMessage(72);
                    if (!StringUtils.isEmpty(dateOrder.getStatus()) && dateOrder.getStatus().equals("SUCCESS")) {
                        dateOrders = dateOrder.getData();
                        updateSignStatus();
                    } else {
                        LogUtils.d("LG", "获取日数据失败");
                        dateOrders.clear();
                        SharedPrefsUtil.putValue("status", "2");
                        adapter.updateData(dateOrders, 2);
                        adapter.notifyDataSetChanged();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    handler.sendEmptyMessage(72);
                    LogUtils.d("LG", "url获取日数据失败");
                    dateOrders.clear();
                    SharedPrefsUtil.putValue("status", "2");
                    adapter.updateData(dateOrders, 2);
                    adapter.notifyDataSetChanged();
                }
            });
            ((BaseActivity) context).mQueue.add(request);
        }
    }

    /**
     * Picks the adapter mode from the loaded orders: an empty list gives status "1" and mode 1,
     * any other list gives "0" and mode 0.
     */
    private void updateSignStatus() {
        if (dateOrders != null && dateOrders.size() == 0) {
            dateOrders.clear();
            SharedPrefsUtil.putValue("status", "1");
            adapter.updateData(dateOrders, 1);
            adapter.notifyDataSetChanged();
        } else {
            SharedPrefsUtil.putValue("status", "0");
            adapter.updateData(dateOrders, 0);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * isRapidClick filters repeated taps. On the sign-in view, a logged-out user is sent to login.
     * A logged-in user signs in only if the stored date string differs from today's. Offline taps
     * only show a toast.
     */
    @Override
    public void onClick(View v) {
        if (!UiUtils.isRapidClick()) {
            switch (v.getId()) {
                case R.id.tv_right:
                    if (NetworkUtils.isConnectInternet(context)) {
                        if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            String signTime = SharedPrefsUtil.getTimeValue(signTimeKey, "");
                            Time localTime = new Time();
                            localTime.setToNow();
                            // Time.month counts from 0, so 1 is added. For example, a Time with
                            // year 2024, month 2 and monthDay 5 gives "2024年3月5日".
                            int month = localTime.month + 1;
                            signDate = localTime.year + "年" + month + "月" + localTime.monthDay + "日";
                            if (signDate.equals(signTime)) {
                                Toast.makeText(context, "已签到", Toast.LENGTH_SHORT).show();
                            } else {
                                signIn();
                            }
                        }
                    } else {
                        Toast.makeText(context, "网络不给力，请检查网络!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.tv_home_login:
                    startActivity(new Intent(context, LoginActivity.class));
                    break;
            }
        }
    }

    /**
     * POSTs a sign-in event with eventType 3 and the token to the credit endpoint. It does not
     * check connectivity itself; onClick does that before calling it.
     */
    private void signIn() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("eventDetail", "签到");
        params.put("remark", "签到");
        params.put("eventType", 3);
        params.put("token", SharedPrefsUtil.getValue("token", ""));
        String param = JSON.toJSONString(params);
        GsonRequest<SignInfo> orderRuleRequest = new GsonRequest<>(
                1, HttpKit.credit, SignInfo.class, param,
                new Response.Listener<SignInfo>() {
                    @Override
                    public void onResponse(SignInfo signInfo) {
                        if (!StringUtils.isEmpty(signInfo.getStatus()) && signInfo.getStatus().equals("SUCCESS")) {
                            String signTime = SharedPrefsUtil.getTimeValue(signTimeKey, "");
                            // The stored date is checked again on response, so the success toast
                            // and the store happen only when today's date is not already recorded.
                            // For example, a second response for the same day would be silently
                            // ignored.
                            boolean isSign = !signTime.equals(signDate);
                            if (isSign == true) {
                                Toast.makeText(context, "签到成功", Toast.LENGTH_SHORT).show();
                                SharedPrefsUtil.putTimeValue(signTimeKey, signDate);
                            }
                        } else {
                            // Any non-SUCCESS status, including an empty one, shows this same
                            // toast.
                            Toast.makeText(context, "已无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(context, ErrorMessages.getVolleyErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
                    }
                });
        ((BaseActivity) context).mQueue.add(orderRuleRequest);
    }

    /**
     * Set by the handler when each load reports back and cleared only by finishRefresh. A flag
     * that arrives early stays set until the next finishRefresh.
     */
    private boolean bannerLoaded = false;
    private boolean dateOrdersLoaded = false;
    // 27: banner loaded, 72: schedule loaded; the pull refresh ends once both have arrived
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 27:
                    bannerLoaded = true;
                    break;
                case 72:
                    dateOrdersLoaded = true;
                    break;
            }
            if (bannerLoaded && dateOrdersLoaded) {
                finishRefresh();
            }
        }
    };

    /**
     * Resets both flags before closing the pull-down, so the next refresh again waits for a fresh
     * 27 and a fresh 72.
     */
    private void finishRefresh() {
        bannerLoaded = false;
        dateOrdersLoaded = false;
        refreshListView.onPullDownRefreshComplete();
    }
}
