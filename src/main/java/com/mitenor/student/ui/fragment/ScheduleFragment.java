/*
 * Shows a month calendar grid of up to 42 day cells, with dots on days that have classes, and a
 * list of the selected day's class orders below it. loadMonth picks the rows to show and styles
 * the cells through refreshDayCells. If a login token is stored, requestMonthMarks fetches the
 * marked days, markDayDots draws the dots, and the chain ends with requestDayOrders and
 * showDayOrders filling the list. Every step reads and writes the shared currentYear, currentMonth
 * and currentDay fields, which hold the displayed month and the selected day. An EventBus event
 * opens a confirm dialog whose confirm button posts an attendance mark and updates the matching
 * list row.
 */
package com.mitenor.student.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.base.BaseFragment;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.ScheduleOrderEvent;
import com.mitenor.student.bean.schedule.DateOrder;
import com.mitenor.student.bean.schedule.MonthDop;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.detailinfo.PaikeDetailActivity;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.adapter.ScheduleOrderAdapter;
import com.mitenor.student.ui.widget.CustomDialog;
import com.mitenor.student.ui.widget.DetailSrcollView;
import com.mitenor.student.utils.CalendarUtils;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 排课fragment
 *
 */
public class ScheduleFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Arrow that steps the grid back one month; initListeners sends users who have no stored token
     * to login instead.
     */
    @ViewInject(R.id.iv_schedule_left_back)
    private View leftArrow;//上一月箭头

    @ViewInject(R.id.iv_schedule_right_back)
    private View rightArrow;//下一月箭头

    @ViewInject(R.id.tv_schedule_title)
    private TextView titleText;//日历选择时间

    /**
     * Cells are paired by number: s_N is the day-number text and v_N is the dot view under it, and
     * loadMonth adds both at list index N-1 so that dayTextViews and dayViews stay aligned.
     */
    @ViewInject(R.id.s_1)
    private TextView dayText1;//日期格子TextView
    @ViewInject(R.id.v_1)
    private View dayCellBackground1;  //日期格子背景
    @ViewInject(R.id.s_2)
    private TextView dayText2;
    @ViewInject(R.id.v_2)
    private View dayCellBackground2;
    @ViewInject(R.id.s_3)
    private TextView dayText3;
    @ViewInject(R.id.v_3)
    private View dayCellBackground3;
    @ViewInject(R.id.s_4)
    private TextView dayText4;
    @ViewInject(R.id.v_4)
    private View dayCellBackground4;
    @ViewInject(R.id.s_5)
    private TextView dayText5;
    @ViewInject(R.id.v_5)
    private View dayCellBackground5;
    @ViewInject(R.id.s_6)
    private TextView dayText6;
    @ViewInject(R.id.v_6)
    private View dayCellBackground6;
    @ViewInject(R.id.s_7)
    private TextView dayText7;
    @ViewInject(R.id.v_7)
    private View dayCellBackground7;
    @ViewInject(R.id.s_8)
    private TextView dayText8;
    @ViewInject(R.id.v_8)
    private View dayCellBackground8;
    @ViewInject(R.id.s_9)
    private TextView dayText9;
    @ViewInject(R.id.v_9)
    private View dayCellBackground9;
    @ViewInject(R.id.s_10)
    private TextView dayText10;
    @ViewInject(R.id.v_10)
    private View dayCellBackground10;
    @ViewInject(R.id.s_11)
    private TextView dayText11;
    @ViewInject(R.id.v_11)
    private View dayCellBackground11;
    @ViewInject(R.id.s_12)
    private TextView dayText12;
    @ViewInject(R.id.v_12)
    private View dayCellBackground12;
    @ViewInject(R.id.s_13)
    private TextView dayText13;
    @ViewInject(R.id.v_13)
    private View dayCellBackground13;
    @ViewInject(R.id.s_14)
    private TextView dayText14;
    @ViewInject(R.id.v_14)
    private View dayCellBackground14;
    @ViewInject(R.id.s_15)
    private TextView dayText15;
    @ViewInject(R.id.v_15)
    private View dayCellBackground15;
    @ViewInject(R.id.s_16)
    private TextView dayText16;
    @ViewInject(R.id.v_16)
    private View dayCellBackground16;
    @ViewInject(R.id.s_17)
    private TextView dayText17;
    @ViewInject(R.id.v_17)
    private View dayCellBackground17;
    @ViewInject(R.id.s_18)
    private TextView dayText18;
    @ViewInject(R.id.v_18)
    private View dayCellBackground18;
    @ViewInject(R.id.s_19)
    private TextView dayText19;
    @ViewInject(R.id.v_19)
    private View dayCellBackground19;
    @ViewInject(R.id.s_20)
    private TextView dayText20;
    @ViewInject(R.id.v_20)
    private View dayCellBackground20;
    @ViewInject(R.id.s_21)
    private TextView dayText21;
    @ViewInject(R.id.v_21)
    private View dayCellBackground21;
    @ViewInject(R.id.s_22)
    private TextView dayText22;
    @ViewInject(R.id.v_22)
    private View dayCellBackground22;
    @ViewInject(R.id.s_23)
    private TextView dayText23;
    @ViewInject(R.id.v_23)
    private View dayCellBackground23;
    @ViewInject(R.id.s_24)
    private TextView dayText24;
    @ViewInject(R.id.v_24)
    private View dayCellBackground24;
    /**
     * loadMonth switches this layout together with cells 29 to 35, and moreLayout together with
     * cells 36 to 42, so hidden rows never sit in the cell lists.
     */
    @ViewInject(R.id.less_layout)
    private View lessLayout;//第五排日期布局
    @ViewInject(R.id.more_layout)
    private View moreLayout;//第六排日期布局
    @ViewInject(R.id.s_25)
    private TextView dayText25;
    @ViewInject(R.id.v_25)
    private View dayCellBackground25;
    @ViewInject(R.id.s_26)
    private TextView dayText26;
    @ViewInject(R.id.v_26)
    private View dayCellBackground26;
    @ViewInject(R.id.s_27)
    private TextView dayText27;
    @ViewInject(R.id.v_27)
    private View dayCellBackground27;
    @ViewInject(R.id.s_28)
    private TextView dayText28;
    @ViewInject(R.id.v_28)
    private View dayCellBackground28;
    @ViewInject(R.id.s_29)
    private TextView dayText29;
    @ViewInject(R.id.v_29)
    private View dayCellBackground29;
    @ViewInject(R.id.s_30)
    private TextView dayText30;
    @ViewInject(R.id.v_30)
    private View dayCellBackground30;
    @ViewInject(R.id.s_31)
    private TextView dayText31;
    @ViewInject(R.id.v_31)
    private View dayCellBackground31;
    @ViewInject(R.id.s_32)
    private TextView dayText32;
    @ViewInject(R.id.v_32)
    private View dayCellBackground32;
    @ViewInject(R.id.s_33)
    private TextView dayText33;
    @ViewInject(R.id.v_33)
    private View dayCellBackground33;
    @ViewInject(R.id.s_34)
    private TextView dayText34;
    @ViewInject(R.id.v_34)
    private View dayCellBackground34;
    @ViewInject(R.id.s_35)
    private TextView dayText35;
    @ViewInject(R.id.v_35)
    private View dayCellBackground35;
    @ViewInject(R.id.s_36)
    private TextView dayText36;
    @ViewInject(R.id.v_36)
    private View dayCellBackground36;
    @ViewInject(R.id.s_37)
    private TextView dayText37;
    @ViewInject(R.id.v_37)
    private View dayCellBackground37;
    @ViewInject(R.id.s_38)
    private TextView dayText38;
    @ViewInject(R.id.v_38)
    private View dayCellBackground38;
    @ViewInject(R.id.s_39)
    private TextView dayText39;
    @ViewInject(R.id.v_39)
    private View dayCellBackground39;
    @ViewInject(R.id.s_40)
    private TextView dayText40;
    @ViewInject(R.id.v_40)
    private View dayCellBackground40;
    @ViewInject(R.id.s_41)
    private TextView dayText41;
    @ViewInject(R.id.v_41)
    private View dayCellBackground41;
    @ViewInject(R.id.s_42)
    private TextView dayText42;
    @ViewInject(R.id.v_42)
    private View dayCellBackground42;

    /**
     * Root container of the schedule screen; the methods in this class never touch it.
     */
    @ViewInject(R.id.ll_schedule_root)
    private ViewGroup scheduleRoot;

    @ViewInject(R.id.lv_class_show)
    private ListView classListView;//课程列表

    @ViewInject(R.id.iv_class_show_no)
    private View emptyView;//空图片视图

    @ViewInject(R.id.iv_no_login)
    private ImageView noLoginImage;//没有登录提示图片

    @ViewInject(R.id.rl_probar)
    private View progressLayout;//加载视图

    /**
     * Its scroll callback, installed by initScrollListener, shows or hides the floating date
     * header.
     */
    @ViewInject(R.id.sv_schedule)
    private DetailSrcollView scheduleScrollView;
    /**
     * The height of this layout, plus a dimension offset, is the scroll position at which the
     * floating header starts to appear.
     */
    @ViewInject(R.id.ll_height)
    private View heightLayout;
    @ViewInject(R.id.rl_schedule_show)
    private View floatingHeaderLayout;//悬浮头部布局
    @ViewInject(R.id.tv_time_show)
    private TextView floatingDateText;//悬浮日期头文字
    /**
     * Shows the selected date as month and day; refreshDayCells and onClick write it.
     */
    @ViewInject(R.id.tv_time_schedule)
    private TextView selectedDateText;//选择日期头文字
    /**
     * Holds only the text cells of the rows currently shown: 28, 35 or 42 entries, rebuilt on each
     * loadMonth. Index firstWeekday-1 is day 1.
     */
    private List<TextView> dayTextViews = new ArrayList<>(); //日期格子TextView，42个
    /**
     * Dot views aligned index for index with dayTextViews, rebuilt together with it so the two
     * lists always have the same size.
     */
    private List<View> dayViews = new ArrayList<>();  //日期格子背景，42个
    /**
     * Displayed month (1 to 12); switchMonth moves it and it wraps together with currentYear.
     */
    private int currentMonth = DateUtils.currentMonth();//当前月份
    /**
     * Selected day of the displayed month; both the day-orders request and the white dot in
     * markDayDots use it.
     */
    private int currentDay = DateUtils.currentDayOfMonth();//当前天数
    private int currentYear = DateUtils.currentYear();//当前年份
    /**
     * Set false only while onClick re-runs refreshDayCells, so that refresh leaves today's cell
     * style alone and onClick can apply its own.
     */
    private boolean selectionEnabled = true; // 是否高亮当天
    /**
     * Days with classes in the displayed month, as returned by the month request; markDayDots
     * reads the last dash-separated part of each day string.
     */
    private List<MonthDop.DataBean> monthMarks = new ArrayList<>();//当月需要标记的日期
    /**
     * Orders for the selected day. The reference is replaced on each successful day response, and
     * markCoursePast compares references to detect a newer load.
     */
    private List<DateOrder.DataBean> dayOrders = new ArrayList<>();//每天课程订单
    /**
     * Recreated on each showConfirmDialog; the dialog's button listeners dismiss it through this
     * field.
     */
    private CustomDialog confirmDialog = null;
    private ScheduleOrderAdapter orderAdapter;
    /**
     * These five fields hold the payload of the latest ScheduleOrderEvent until the user confirms;
     * a newer event overwrites them before an older dialog is confirmed.
     */
    private String coursePlanType;
    private String omsCoursePlanId;
    private long startTime;
    private long endTime;
    private int newPosition;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_schedule, null);
    }

    /**
     * Listeners must be in place before loadMonth, because loadMonth attaches this fragment as
     * click listener to the day cells. The isRegistered guard is needed because EventBus throws
     * when a subscriber is registered twice.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initListeners();
        initScrollListener();
        loadMonth(currentMonth, true);
    }

    /**
     * 滚动时显示或隐藏悬浮头部
     */
    private void initScrollListener() {
        // The header shows only past a threshold, and it hides again a little later when scrolling
        // back up. This band stops it from flickering at the edge.
        scheduleScrollView.setOnScrollListener(new DetailSrcollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int oldScrollY) {
                // Worked case: if heightLayout measured 300 and the offset were 20, the header
                // would appear once scrollY reached 320 while scrolling down.
                int height = heightLayout.getHeight() + UiUtils.getDimensionPixelSize2(R.dimen.px_20);
                if (scrollY >= height) {
                    if (scrollY - oldScrollY > 0) { //向上滑，顶部显示悬浮头（月份和选中日期）
                        floatingHeaderLayout.setVisibility(View.VISIBLE);
                        floatingDateText.setText(currentMonth + "月" + currentDay + "日");
                    } else {
                        // The band for scrolling back adds a second dimension: with an extra 60 in
                        // that example, the header stays until scrollY falls to 380 or less, and
                        // then hides.
                        height += UiUtils.getDimensionPixelSize2(R.dimen.px_60);
                        if (scrollY <= height) {
                            floatingHeaderLayout.setVisibility(View.GONE);//向下滑，显示滑动到顶部时，隐藏悬浮头
                        } else {
                            floatingHeaderLayout.setVisibility(View.VISIBLE);
                            //向下滑，到达底部时，显示悬浮头
                            floatingDateText.setText(currentMonth + "月" + currentDay + "日");
                        }
                    }
                } else {
                    // Below the threshold the header is hidden in either scroll direction.
                    floatingHeaderLayout.setVisibility(View.GONE);//顶部，向下滑时隐藏
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause unregisters, so the subscription has to be restored on each resume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Pairs with onPageEnd in onPause to time this page in the analytics.
        MobclickAgent.onPageStart("ScheduleFragment");
        //登录后，再根据当前进行加载
        if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
            //如果没有token
            currentMonth = DateUtils.currentMonth();
            // Without a token the grid always resets to the real current date.
            currentDay = DateUtils.currentDayOfMonth();
            currentYear = DateUtils.currentYear();
            titleText.setText(currentYear + "年" + currentMonth + "月");
            // This hides the dots in the cell list from the previous load, before loadMonth
            // rebuilds the list.
            for (int i = 0; i < dayViews.size(); i++) {//隐藏全部日期标记
                (dayViews.get(i)).setVisibility(View.GONE);
            }
            loadMonth(currentMonth, true);//加载当月
        } else {
            // The flag is "true" only after a list item opened the detail screen (see
            // showDayOrders). In that case just the selected day's orders reload, so the user
            // keeps the month and day they had chosen.
            boolean json = SharedPrefsUtil.getValue("isSchedule", "").equals("true");
            if (!json) {//不是从排课详情返回时重新加载当月
                currentMonth = DateUtils.currentMonth();
                currentDay = DateUtils.currentDayOfMonth();
                currentYear = DateUtils.currentYear();
                titleText.setText(currentYear + "年" + currentMonth + "月");
                loadMonth(currentMonth, true);//请求月份标记请求
            } else {
                //重新加载所选日期的课程
                progressLayout.setVisibility(View.VISIBLE);
                // Reuses the shared date fields, so the same day is fetched again without
                // rebuilding the grid.
                requestDayOrders(currentYear, currentMonth, currentDay);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ScheduleFragment");
        // Between pause and resume, attendance events are not received.
        EventBus.getDefault().unregister(ScheduleFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second unregister covers the case where the fragment is destroyed without passing
        // through onPause.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Repeats the onResume reload logic for when the fragment is shown again through a
        // hide/show transaction, which does not call onResume.
        if (!hidden) {
            //登录后，再根据当前进行加载
            if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                //如果没有token
                currentMonth = DateUtils.currentMonth();
                currentDay = DateUtils.currentDayOfMonth();
                currentYear = DateUtils.currentYear();
                titleText.setText(currentYear + "年" + currentMonth + "月");
                for (int i = 0; i < dayViews.size(); i++) {//隐藏全部日期标记
                    (dayViews.get(i)).setVisibility(View.GONE);
                }
                loadMonth(currentMonth, true);//加载当月
            } else {
                boolean json = SharedPrefsUtil.getValue("isSchedule", "").equals("true");
                if (!json) {//不是从排课详情返回时重新加载当月
                    currentMonth = DateUtils.currentMonth();
                    currentDay = DateUtils.currentDayOfMonth();
                    currentYear = DateUtils.currentYear();
                    titleText.setText(currentYear + "年" + currentMonth + "月");
                    loadMonth(currentMonth, true);//请求月份标记请求
                } else {
                    //重新加载所选日期的课程
                    progressLayout.setVisibility(View.VISIBLE);
                    requestDayOrders(currentYear, currentMonth, currentDay);
                }
            }
        }
        // The superclass is notified only after the reload has been started.
        super.onHiddenChanged(hidden);
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        // Sets the initial title before any navigation.
        titleText.setText(currentYear + "年" + currentMonth + "月");

        // 上一月
        leftArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Month navigation needs a stored token; without one, the user is sent to login
                // and the grid does not move.
                if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {//没登陆
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    switchMonth(true);
                    // The title is set after switchMonth, because switching can also change the
                    // year.
                    titleText.setText(currentYear + "年" + currentMonth + "月");
                }
            }
        });

        // 下一月
        rightArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {//没登陆
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    switchMonth(false);
                    titleText.setText(currentYear + "年" + currentMonth + "月");
                }
            }
        });

    }

    /**
     * 切换月份
     *
     * @param previous true为上一月
     */
    private void switchMonth(boolean previous) {
        // Wraps across years: going back from month 1 gives month 12 of the year before, and going
        // forward from 12 gives month 1 of the next year.
        if (previous) {
            if (1 == currentMonth) {
                currentMonth = 12;
                currentYear = currentYear - 1;
            } else {
                currentMonth--;
            }
        } else {
            if (12 == currentMonth) {
                currentMonth = 1;
                currentYear = currentYear + 1;
            } else {
                currentMonth++;
            }
        }
        // Passing true makes refreshDayCells select today. Passing false selects day 1, so each
        // other month opens on its first day.
        if (currentMonth == DateUtils.currentMonth() && currentYear == DateUtils.currentYear()) {
            loadMonth(currentMonth, true);
        } else {
            loadMonth(currentMonth, false);
        }
    }

    /**
     * 加载显示月份的信息
     *
     * @param month 月份
     */
    private void loadMonth(int month, boolean currentMonth) {
        // The lists are rebuilt from scratch so their size matches the rows that are about to be
        // shown; the later loops run to the end of the list.
        dayTextViews.clear();
        dayViews.clear();
        int lastMonthNum = CalendarUtils.getDaysInMonth(currentYear, month - 1);
        int daysInMonth = CalendarUtils.getDaysInMonth(currentYear, month);
        // firstWeekday is used as a 1-based column: day 1 goes into cell firstWeekday-1, and the
        // cells before it are leading blanks.
        int firstWeekday = CalendarUtils.getDayOfWeek(currentYear, month, 1);
        dayTextViews.add(dayText1);
        dayTextViews.add(dayText2);
        dayTextViews.add(dayText3);
        dayTextViews.add(dayText4);
        dayTextViews.add(dayText5);
        dayTextViews.add(dayText6);
        dayTextViews.add(dayText7);
        dayTextViews.add(dayText8);
        dayTextViews.add(dayText9);
        dayTextViews.add(dayText10);
        dayTextViews.add(dayText11);
        dayTextViews.add(dayText12);
        dayTextViews.add(dayText13);
        dayTextViews.add(dayText14);
        dayTextViews.add(dayText15);
        dayTextViews.add(dayText16);
        dayTextViews.add(dayText17);
        dayTextViews.add(dayText18);
        dayTextViews.add(dayText19);
        dayTextViews.add(dayText20);
        dayTextViews.add(dayText21);
        dayTextViews.add(dayText22);
        dayTextViews.add(dayText23);
        dayTextViews.add(dayText24);
        dayTextViews.add(dayText25);
        dayTextViews.add(dayText26);
        dayTextViews.add(dayText27);
        dayTextViews.add(dayText28);

        dayViews.add(dayCellBackground1);
        dayViews.add(dayCellBackground2);
        dayViews.add(dayCellBackground3);
        dayViews.add(dayCellBackground4);
        dayViews.add(dayCellBackground5);
        dayViews.add(dayCellBackground6);
        dayViews.add(dayCellBackground7);
        dayViews.add(dayCellBackground8);
        dayViews.add(dayCellBackground9);
        dayViews.add(dayCellBackground10);
        dayViews.add(dayCellBackground11);
        dayViews.add(dayCellBackground12);
        dayViews.add(dayCellBackground13);
        dayViews.add(dayCellBackground14);
        dayViews.add(dayCellBackground15);
        dayViews.add(dayCellBackground16);
        dayViews.add(dayCellBackground17);
        dayViews.add(dayCellBackground18);
        dayViews.add(dayCellBackground19);
        dayViews.add(dayCellBackground20);
        dayViews.add(dayCellBackground21);
        dayViews.add(dayCellBackground22);
        dayViews.add(dayCellBackground23);
        dayViews.add(dayCellBackground24);
        dayViews.add(dayCellBackground25);
        dayViews.add(dayCellBackground26);
        dayViews.add(dayCellBackground27);
        dayViews.add(dayCellBackground28);

        // February has at most 29 days, so it never needs the sixth row.
        if (2 == month) {//2月
            moreLayout.setVisibility(View.GONE);
            // The count of cells needed is days plus leading blanks. Example: 28 days with
            // firstWeekday 1 gives 28, so four rows; 29 days gives 29, so a fifth row.
            if (daysInMonth + firstWeekday - 1 > 28) {//2月,需要五排
                lessLayout.setVisibility(View.VISIBLE);
                dayTextViews.add(dayText29);
                dayTextViews.add(dayText30);
                dayTextViews.add(dayText31);
                dayTextViews.add(dayText32);
                dayTextViews.add(dayText33);
                dayTextViews.add(dayText34);
                dayTextViews.add(dayText35);

                dayViews.add(dayCellBackground29);
                dayViews.add(dayCellBackground30);
                dayViews.add(dayCellBackground31);
                dayViews.add(dayCellBackground32);
                dayViews.add(dayCellBackground33);
                dayViews.add(dayCellBackground34);
                dayViews.add(dayCellBackground35);
            } else {//2月，四排
                lessLayout.setVisibility(View.GONE);
            }
        } else {
            // Every other month has at least 30 days, so the fifth row is always shown.
            lessLayout.setVisibility(View.VISIBLE);
            dayTextViews.add(dayText29);
            dayTextViews.add(dayText30);
            dayTextViews.add(dayText31);
            dayTextViews.add(dayText32);
            dayTextViews.add(dayText33);
            dayTextViews.add(dayText34);
            dayTextViews.add(dayText35);

            dayViews.add(dayCellBackground29);
            dayViews.add(dayCellBackground30);
            dayViews.add(dayCellBackground31);
            dayViews.add(dayCellBackground32);
            dayViews.add(dayCellBackground33);
            dayViews.add(dayCellBackground34);
            dayViews.add(dayCellBackground35);
            // Example: a 31-day month with firstWeekday 6 needs 31+5 = 36 cells, more than 35, so
            // the sixth row is added.
            if (daysInMonth + firstWeekday - 1 > 35) {//六排
                moreLayout.setVisibility(View.VISIBLE);
                dayTextViews.add(dayText36);
                dayTextViews.add(dayText37);
                dayTextViews.add(dayText38);
                dayTextViews.add(dayText39);
                dayTextViews.add(dayText40);
                dayTextViews.add(dayText41);
                dayTextViews.add(dayText42);

                dayViews.add(dayCellBackground36);
                dayViews.add(dayCellBackground37);
                dayViews.add(dayCellBackground38);
                dayViews.add(dayCellBackground39);
                dayViews.add(dayCellBackground40);
                dayViews.add(dayCellBackground41);
                dayViews.add(dayCellBackground42);
            } else {//五排
                moreLayout.setVisibility(View.GONE);
            }
        }
        // The third argument is the boolean parameter, which shadows the currentMonth field here.
        refreshDayCells(firstWeekday, daysInMonth, currentMonth);
        // Without a token, the no-login picture is shown in place of the list and no network
        // request is made.
        if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {//没登陆
            noLoginImage.setImageResource(R.mipmap.ic_no_login_schedule);
            classListView.setVisibility(View.GONE);//listview
            emptyView.setVisibility(View.VISIBLE);
        } else {
            // With a token, the month marks are requested, and their success callback goes on to
            // load the selected day.
            requestMonthMarks();//月份标记请求
        }
    }

    /**
     * Request the month  marks a string  like : Y-m
     */
    private void requestMonthMarks() {
        // Zero-pads the month so the path ends in year, dash and two-digit month; for example,
        // month 3 becomes "03".
        String monthFor = currentMonth < 10 ? "0" + String.valueOf(currentMonth) : String.valueOf(currentMonth);
        String urlMonth = HttpKit.scheduleMonth + currentYear + "-" + monthFor;
        // Clearing first means a failed request leaves no dots from the previous month in the
        // list.
        monthMarks.clear();
        GsonRequest<MonthDop> monthRequest = new GsonRequest<>(urlMonth, MonthDop.class, "",
                new Response.Listener<MonthDop>() {
                    @Override
                    public void onResponse(MonthDop response) {
                        // Only a status of exactly "SUCCESS" counts. Anything else, including a
                        // missing status, falls into the failure branch.
                        if (!StringUtils.isEmpty(response.getStatus()) && "SUCCESS".equals(response.getStatus())) {
                            monthMarks = response.getData();
                            markDayDots();
                            // The day request is chained inside the month callback, so the dots
                            // are drawn before the list loads. The progress view stays up until
                            // the day callback hides it.
                            requestDayOrders(currentYear, currentMonth, currentDay);
                        } else {
                            //请求错误，日期格子隐藏
                            setEmptyState(true);
                            // On failure the dots are hidden and the empty state is shown; the
                            // progress view is hidden here because no day request follows.
                            hideDayCells();
                            progressLayout.setVisibility(View.GONE);
                            LogUtils.d("LG", "获取月红点失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //请求错误，日期格子隐藏
                setEmptyState(true);
                hideDayCells();
                progressLayout.setVisibility(View.GONE);
                LogUtils.d("LG", "url获取月红点失败");
            }
        });
        // Shown before the request is queued; every callback path hides it, either directly or
        // through requestDayOrders.
        progressLayout.setVisibility(View.VISIBLE);
        ((BaseActivity) context).mQueue.add(monthRequest);
    }

    /**
     * 隐藏日期格子
     */
    private void hideDayCells() {
        // Acts only on the cells in the current list, so rows that are not shown are left
        // untouched.
        for (View dayView : dayViews) {
            dayView.setVisibility(View.GONE);
        }
    }

    /**
     * 为小于十的日期添加0
     */
    private String twoDigits(int i) {
        // For example, 7 becomes "07" and 12 stays "12". It builds the date parts of the day URL.
        return i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
    }

    /**
     * 修改是否到课，接收EventBus消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScheduleOrderEvent event) {
        // The payload is copied into fields because the dialog's confirm listener reads them
        // later, when it is clicked, and not when the event arrives.
        newPosition = event.getNewPosition();
        coursePlanType = event.getCoursePlanType();
        omsCoursePlanId = event.getOmsCoursePlanId();
        startTime = event.getStartTime();
        endTime = event.getEndTime();
        showConfirmDialog();
    }

    /**
     * 显示确认弹出框
     */
    private void showConfirmDialog() {
        // A new content view and dialog are built on each call, so the listener references always
        // match the dialog being shown.
        View contentView = View.inflate(getActivity(), R.layout.dialog_text, null);
        TextView title = (TextView) contentView.findViewById(R.id.tv_title);
        title.setText(R.string.show_dialog_title);
        Button cancel = (Button) contentView.findViewById(R.id.bt_cancel);
        Button yes = (Button) contentView.findViewById(R.id.bt_sure);
        TextView text = (TextView) contentView.findViewById(R.id.tv_dialog);
        text.setText(R.string.show_dialog_text);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; no request is sent.
                confirmDialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, then the attendance request is sent with the payload
                // stored by onEvent.
                confirmDialog.dismiss();
                markCoursePast(newPosition, coursePlanType, omsCoursePlanId, startTime, endTime);
            }
        });
        // confirmDialog is assigned before show, so it is set by the time either button listener
        // can run.
        confirmDialog = new CustomDialog(context, contentView, R.style.dialog);
        confirmDialog.show();
    }

    /**
     * 标记到课
     */
    private void markCoursePast(final int position, String coursePlanType, String omsCoursePlanId, long startTime, long endTime) {
        // With no connection, the method returns without a request and without telling the user.
        if(NetworkUtils.isConnectInternet(context)) {
            Map<String, Object> map = new HashMap<>();
            map.put("coursePlanType", coursePlanType);
            map.put("omsCoursePlanId", omsCoursePlanId);
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            map.put("groupId", null);
            map.put("passDevice", 3);
            // The map is serialised to a JSON string and sent as the POST body.
            String params = JSON.toJSONString(map);
            // Keeps the list reference that was current when the request was sent, for the check
            // in the callback.
            final List<DateOrder.DataBean> orders = dayOrders;
            GsonRequest<BaseJson> request = new GsonRequest<>(Request.Method.POST, com.mitenor.student.config.HttpKit.appPastCourse, BaseJson.class, params, new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson response) {
                    if (!StringUtils.isEmpty(response.getStatus()) && "SUCCESS".equals(response.getStatus())) {
                        Toast.makeText(context, "到课成功", Toast.LENGTH_SHORT).show();
                        // Only changes the row if no newer day request has replaced or cleared the
                        // list, and if the position is still in range. This keeps a late reply
                        // from marking a row of another day.
                        if (orders == dayOrders && position < orders.size()) {
                            orders.get(position).setIs_past(true);
                            orderAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Shows the server's error text if there is one, otherwise a generic
                        // failure message.
                        Toast.makeText(context, response.getError() == null ? "到课失败" : response.getError(), Toast.LENGTH_SHORT).show();
                        ((BaseActivity) context).hideProgress();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and parse failures are turned into a message by ErrorMessages and
                    // shown as a toast; the list is not changed.
                    Toast.makeText(context, ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
            ((BaseActivity) context).mQueue.add(request);
        }
    }

    /**
     * Request the day 's class
     */
    private void requestDayOrders(int year, int month, int day) {
        // The URL is built from the parameters with twoDigits. monthStr is computed from the
        // currentMonth field and is not used in the URL.
        String monthStr;
        String dayStr;
        if (currentMonth < 10) {
            monthStr = "0" + String.valueOf(currentMonth);
        } else {
            monthStr = String.valueOf(currentMonth);
        }
        dayStr = twoDigits(day);
        // Example: year, month 5 and day 9 give a path ending in the year followed by "-05-09".
        String urlDay = HttpKit.scheduleDate + year + "-" + twoDigits(month) + "-" + dayStr;
        // Clears the current list at once, so markCoursePast's size check fails for any reply that
        // arrives after this point.
        dayOrders.clear();
        GsonRequest<DateOrder> dayRequest = new GsonRequest<>(urlDay, DateOrder.class, "",
                new Response.Listener<DateOrder>() {
                    @Override
                    public void onResponse(DateOrder response) {
                        // The progress view is hidden on every outcome of this request, which is
                        // the last in the chain.
                        progressLayout.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(response.getStatus()) && "SUCCESS".equals(response.getStatus())) {
                            dayOrders = response.getData();
                            showDayOrders();
                        } else {
                            setEmptyState(true);
                            LogUtils.d("LG", "获取日数据失败");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setEmptyState(true);
                progressLayout.setVisibility(View.GONE);
                LogUtils.d("LG", "url获取日数据失败");
            }
        });
        // The request is queued through the host activity's shared queue, so the fragment must be
        // attached to a BaseActivity.
        if (!progressLayout.isShown()) {
            progressLayout.setVisibility(View.VISIBLE);
        }
        ((BaseActivity) context).mQueue.add(dayRequest);
    }

    /**
     * Show the day's orders.
     */
    private void showDayOrders() {
        // An empty result shows the no-classes state instead of an empty list.
        if (dayOrders != null && dayOrders.size() == 0) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
            // A new adapter is built for each load, so the list always shows the latest dayOrders
            // reference.
            orderAdapter = new ScheduleOrderAdapter(context, dayOrders);
            classListView.setAdapter(orderAdapter);//日课程

            classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long Id) {
                    // Sets the flag that makes onResume and onHiddenChanged reload only this day
                    // when the user comes back from the detail screen.
                    SharedPrefsUtil.putValue("isSchedule", "true");
                    startActivity(new Intent(context, PaikeDetailActivity.class).putExtra("coursePlanId", dayOrders.get(position).getCoursePlanId()));
                }
            });
            // Re-measures the list height after the adapter changes so the list shows all its
            // rows.
            UiUtils.measureListViewHeight(classListView);
        }
    }

    /**
     * Switches between the list and the empty view. The shared image is changed to the no-classes
     * picture only when the state is empty.
     */
    private void setEmptyState(boolean isEmpty) {
        classListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);//listview
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {//所选日没有课程
            noLoginImage.setImageResource(R.mipmap.schedule_paike);
        }
    }

    /**
     * Set the day mark view
     */
    private void markDayDots() {
        // Both values are recomputed from the shared fields, so they must match the grid last
        // built by loadMonth.
        int daysInmonth = CalendarUtils.getDaysInMonth(currentYear, currentMonth);//本月有多少天
        int firstWeekday = CalendarUtils.getDayOfWeek(currentYear, currentMonth, 1);//本月第一天星期
        // Hides the dots of the leading blank cells, walking down from the cell just before day 1
        // to index 0.
        for (int i = firstWeekday - 2, day = 0; i >= 0; i--, day++) {//1号前
            dayViews.get(i).setVisibility(View.GONE);
        }
        // Every cell from day 1 to the end of the list is first hidden and reset to a grey dot; it
        // is shown again only when a mark matches.
        for (int i = 0, day = 0; firstWeekday + i - 1 < dayViews.size(); i++, day++) {//1号后
            dayViews.get(firstWeekday + i - 1).setVisibility(View.GONE);
            (dayViews.get(firstWeekday + i - 1)).setBackgroundResource(R.drawable.shape_schedule_dop);//统一灰色圆圈
            // i is zero-based, so day number i+1 is compared with each mark.
            if (i < daysInmonth) {//这一月内的日期
                if (null != monthMarks && monthMarks.size() > 0) {
                    for (MonthDop.DataBean dop : monthMarks) {//检查日期是否需要标记
                        // Each mark string is split on dashes and its last part is read as the
                        // day; for example, a last part of "07" gives 7.
                        String[] split = org.apache.commons.lang3.StringUtils.split(dop.getDay(), "-");
                        int dateDay = Integer.valueOf(split[split.length - 1]);
                        if (i + 1 == dateDay) {
                            (dayViews.get(firstWeekday + i - 1)).setVisibility(View.VISIBLE);
                            if (i + 1 == currentDay) {
                                // The selected day's dot is drawn white to stand out on that
                                // cell's blue circle.
                                dayViews.get(firstWeekday + i - 1).setBackgroundResource(R.drawable.shape_schedule_dop_white);
                            }
                        }
                    }
                }
            } else {
                (dayViews.get(firstWeekday + i - 1)).setVisibility(View.GONE);//非在这个月的日期，隐藏背景
            }
        }
    }

    /**
     * 刷新显示日期格子的数据,包括背景和text
     *
     * @param firstWeekday
     * @param daysInMonth
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void refreshDayCells(int firstWeekday, int daysInMonth, boolean isFirstLoad) {
        // Leading blank cells are hidden and stop listening to clicks, so onClick never receives
        // them.
        for (int i = firstWeekday - 2, d = 0; i >= 0; i--, d++) {////1号前
            dayTextViews.get(i).setVisibility(View.GONE);//隐藏1号之前日期
            dayTextViews.get(i).setOnClickListener(null);
        }
        // Each cell from day 1 to the end of the list is shown and made clickable first. Cells
        // past the month's last day are then hidden and lose their listener.
        for (int i = 0, d = 0; firstWeekday + i - 1 < dayTextViews.size(); i++, d++) {//1号后
            dayTextViews.get(firstWeekday + i - 1).setVisibility(View.VISIBLE);//显示1号之后日期
            dayTextViews.get(firstWeekday + i - 1).setOnClickListener(this);
            // A month before the real current month selects day 1 and greys out every other day.
            if (currentYear < DateUtils.currentYear() || (currentYear == DateUtils.currentYear() && currentMonth < DateUtils.currentMonth())) {//当前日期之前
                dayTextViews.get(firstWeekday + i - 1).setBackground(null);
                dayTextViews.get(firstWeekday + i - 1).setTextColor(UiUtils.getColor2(R.color.text_schedule_gey));//之前灰色

                if (i < daysInMonth) {//月内
                    dayTextViews.get(firstWeekday + i - 1).setOnClickListener(this);
                    currentDay = 1;
                    if (i == 0) {
                        dayTextViews.get(firstWeekday + i - 1).setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                        dayTextViews.get(firstWeekday + i - 1).setTextColor(UiUtils.getColor2(R.color.white));
                    } else {
                        dayTextViews.get(firstWeekday + i - 1).setBackground(null);
                        dayTextViews.get(firstWeekday + i - 1).setTextColor(UiUtils.getColor2(R.color.text_schedule_gey));
                    }
                    dayTextViews.get(firstWeekday + i - 1).setText(String.valueOf(i + 1));
                } else {//月外
                    dayTextViews.get(firstWeekday + i - 1).setVisibility(View.GONE);
                    dayTextViews.get(firstWeekday + i - 1).setOnClickListener(null);
                }
            } else {//当前日期，之后
                if (i < daysInMonth) {//月内
                    (dayTextViews.get(firstWeekday + i - 1)).setOnClickListener(this);
                    // isFirstLoad means the displayed month is the real current month. Today is
                    // then selected, later days are black and earlier days are grey.
                    if (isFirstLoad) {//第一次加载，本年本月
                        currentDay = DateUtils.currentDayOfMonth();
                        if (i + 1 == currentDay && selectionEnabled) {//选中这天最亮
                            (dayTextViews.get(firstWeekday + i - 1)).setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                            (dayTextViews.get(firstWeekday + i - 1)).setTextColor(UiUtils.getColor2(R.color.white));
                        } else if (i + 1 > currentDay) {//当前日期之后，黑色
                            dayTextViews.get(firstWeekday + i - 1).setBackground(null);
                            dayTextViews.get(firstWeekday + i - 1).setTextColor(UiUtils.getColor2(R.color.text_color_black));
                        } else if (i + 1 < currentDay) {//当前日期之前灰色
                            dayTextViews.get(firstWeekday + i - 1).setBackground(null);
                            dayTextViews.get(firstWeekday + i - 1).setTextColor(UiUtils.getColor2(R.color.text_schedule_gey));
                        }
                    } else {//其他的月和年
                        // A month after the current one always opens with day 1 selected and the
                        // other days in black.
                        if (i == 0) {//选中1号
                            currentDay = 1;
                            dayTextViews.get(firstWeekday + i - 1).setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                            dayTextViews.get(firstWeekday + i - 1).setTextColor(UiUtils.getColor2(R.color.white));
                        } else {
                            dayTextViews.get(firstWeekday + i - 1).setBackground(null);
                            dayTextViews.get(firstWeekday + i - 1).setTextColor(UiUtils.getColor2(R.color.text_color_black));
                        }
                    }
                    dayTextViews.get(firstWeekday + i - 1).setText(String.valueOf(i + 1));
                } else {//月外
                    // Trailing cells after the last day are hidden and lose their listener.
                    // Because onClick uses hasOnClickListeners to tell real days apart, this step
                    // is needed.
                    dayTextViews.get(firstWeekday + i - 1).setVisibility(View.GONE);
                    dayTextViews.get(firstWeekday + i - 1).setOnClickListener(null);
                }
            }
        }
        // Writes the day that this refresh selected; onClick overwrites it with the clicked day.
        selectedDateText.setText(currentMonth + "月" + currentDay + "日");
    }

    /**
     * 点击日期切换列表
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Without a token, a click only shows the no-login state and opens the login screen.
        if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {//检查是否有token
            noLoginImage.setImageResource(R.mipmap.ic_no_login_schedule);
            classListView.setVisibility(View.GONE);//listview
            emptyView.setVisibility(View.VISIBLE);
            startActivity(new Intent(context, LoginActivity.class));
        } else if (v instanceof TextView) {//需要显示对应日期的列表
            // For past months, only cells with a click listener are the month's real days, so just
            // those are reset to grey before the clicked cell turns blue.
            if (currentYear < DateUtils.currentYear() || (currentYear == DateUtils.currentYear() && currentMonth < DateUtils.currentMonth())) {//当前日期之前
                for (TextView tv : dayTextViews) {
                    if (tv.hasOnClickListeners()) {
                        tv.setBackground(null);
                        tv.setTextColor(UiUtils.getColor2(R.color.text_schedule_gey));
                    }
                }
                v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                ((TextView) v).setTextColor(UiUtils.getColor2(R.color.white));
            } else if (currentYear == DateUtils.currentYear() && currentMonth == DateUtils.currentMonth()) {//如果是当月，当天那一天设置为特殊背景色
                // The month is restyled with today's highlight turned off, then the flag is
                // restored at once so later loads highlight today again.
                selectionEnabled = false;
                refreshDayCells(CalendarUtils.getDayOfWeek(currentYear, currentMonth, 1), CalendarUtils.getDaysInMonth(currentYear, currentMonth), true);
                selectionEnabled = true;
                // Compares the cell's text with today's day number to decide whether the click
                // landed on today.
                if (((TextView) v).getText().toString().equals(String.valueOf(DateUtils.currentDayOfMonth()))) {//是当天
                    v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                    ((TextView) v).setTextColor(UiUtils.getColor2(R.color.white));
                } else {
                    // When another day is clicked, the cell showing today's number gets the plain
                    // circle style so it still stands out from other days.
                    for (TextView tv : dayTextViews) {//重置当天
                        if (!StringUtils.isEmpty(tv.getText().toString()) && tv.getText().toString().equals(String.valueOf(DateUtils.currentDayOfMonth()))) {
                            tv.setBackgroundResource(R.drawable.shape_schedule_circle);
                            tv.setTextColor(UiUtils.getColor2(R.color.text_color_black));
                        }
                    }
                    v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                    ((TextView) v).setTextColor(UiUtils.getColor2(R.color.white));
                }

            } else {//当前月之后
                // For future months, every real day is reset to black before the clicked cell is
                // highlighted.
                for (TextView tv : dayTextViews) {
                    if (tv.hasOnClickListeners()) {
                        tv.setBackground(null);
                        tv.setTextColor(UiUtils.getColor2(R.color.text_color_black));
                    }
                }
                v.setBackgroundResource(R.drawable.shape_schedule_circle_blue);
                ((TextView) v).setTextColor(UiUtils.getColor2(R.color.white));
            }
            // The cell's text is read back as the selected day; this works because refreshDayCells
            // wrote only day numbers into the visible cells.
            currentDay = Integer.valueOf(((TextView) v).getText().toString());
            // The dots are redrawn so the white dot follows the new selection before the day's
            // orders load.
            markDayDots();
            requestDayOrders(currentYear, currentMonth, Integer.valueOf(((TextView) v).getText().toString()));
            selectedDateText.setText(currentMonth + "月" + ((TextView) v).getText() + "日");
        }
    }
}
