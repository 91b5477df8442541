/*
 * Shows every course of one order in an animated expandable list grouped by day label. initContent
 * injects the views, parses the coursesAll JSON extra, shows progress and builds the ExpandAdapter
 * on a worker thread. updateTask, posted through the main-thread handler, attaches the adapter,
 * expands the group whose label equals the current year-month and hides progress. detailData must
 * be parsed before the thread starts, since both the thread and updateTask read it.
 */
package com.mitenor.student.ui.activity.order;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.order.OrderDetailJson;
import com.mitenor.student.ui.adapter.ExpandAdapter;
import com.mitenor.student.ui.widget.expandlist.AnimatedExpandableListView;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看所有的课程,总共的课
 */
public class AllClassActivity extends BaseActivity {

    private static final String LOG_TAG = "AllClassActivity";

    @ViewInject(R.id.iv_class_left_back)
    private ImageView leftBackView;//左上角的返回

    @ViewInject(R.id.ev_all_class)
    private AnimatedExpandableListView classList;//展示剩下自己定制的课程

    @ViewInject(R.id.rl_no)
    private View emptyView;//课程为空

    @ViewInject(R.id.bt_look)
    private View lookButton;//看看其他课程


    private ExpandAdapter adapter;
    private OrderDetailJson.DataEntity detailData;
    private List<String> courseNames = new ArrayList<>();
    private Handler handler = new Handler();

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_all_class);
        ViewUtils.inject(this);
        rootView = (ViewGroup) findViewById(R.id.rl_root).getParent();
        leftBack = leftBackView;
        parseIntentData();
        showProgress();
        new Thread() {
            @Override
            public void run() {
                // Grouping by day runs off the UI thread; the adapter is attached to the list only
                // in updateTask on the main thread.
                adapter = new ExpandAdapter(AllClassActivity.this, detailData, DateUtils.distinctDayLabels(detailData.getCoursesAll()),
                        DateUtils.groupCoursesByDay(detailData.getCoursesAll()));
                handler.post(updateTask);
            }
        }.start();
    }

    /**
     * 解析数据
     */
    private void parseIntentData() {
        // The extra holds only the inner value, so it is wrapped as {"data": ...} below to let
        // Gson fill the data field of OrderDetailJson.
        String json = getIntent().getStringExtra("coursesAll");

        Gson gson = new Gson();
        LogUtils.d(LOG_TAG, json);
        OrderDetailJson data = gson.fromJson("{\"data\":" + json + "}", OrderDetailJson.class);
        LogUtils.d(LOG_TAG, data.toString());
        detailData = data.getData();

    }

    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            classList.setAdapter(adapter);
            courseNames = DateUtils.distinctDayLabels(detailData.getCoursesAll());
            int current = -1;
            for (int i = 0; i < courseNames.size(); i++) {
                // Each label is compared with the current year-month string; if several match the
                // last index wins, and if none match every group stays collapsed.
                if ((courseNames.get(i)).equals(DateUtils.currentYearMonthChinese())) {
                    current = i;
                }
            }
            if (current >= 0)
                classList.expandGroup(current);
            hideProgress();
        }
    };
}
