/*
 * Collects a five-part teacher rating plus a free-text comment and posts it to the course feedback
 * endpoint. initContent injects the annotated views and hands the back view to the base class. It
 * then reads the ids from the Intent and installs a minimum-one-star clamp on each bar, the send
 * listener and a live character counter. A send click passes a rapid-click guard and text checks,
 * then builds a flat JSON map of ids, state, comment and five whole-number grades and queues a
 * POST. A SUCCESS reply opens the order detail screen and closes this one.
 */
package com.mitenor.student.ui.activity.course;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailNewActivity;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价老师界面
 */
public class JudgeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_judge_left_back)//返回按钮
    private View backView;

    @ViewInject(R.id.bt_send)//发送按钮
    private View sendButton;

    @ViewInject(R.id.rb_judge_1)//着装评分
    private RatingBar ratingBar1;

    @ViewInject(R.id.rb_judge_2)//时间评分
    private RatingBar ratingBar2;

    @ViewInject(R.id.rb_judge_3)//课程评分
    private RatingBar ratingBar3;

    @ViewInject(R.id.rb_judge_4)//效果评分
    private RatingBar ratingBar4;

    @ViewInject(R.id.rb_judge_5)//作业评分
    private RatingBar ratingBar5;

    @ViewInject(R.id.et_judge)
    private EditText judgeEdit;
    @ViewInject(R.id.tv_count)
    private TextView countText;
    private String coursePlanId;
    private String teacherId;
    private String studentId;
    private String courseId;
    /**
     * The empty default is replaced by readIntentExtras, which stores null if the caller set no
     * orderId.
     */
    private String orderId = "";

    /**
     * Limit for the trimmed comment, used both by the counter and by the send check.
     */
    private int maxLength = 190;//最长字数
    /**
     * Starting count, passed once to watchTextLength. The watcher keeps that copy, so later
     * changes to this field never reach it.
     */
    private int currentLength = 0;//字数初始长度


    @Override
    protected void initContent() {
        this.setContentView(R.layout.activity_judge);
        ViewUtils.inject(this);

        leftBack = backView;

        // Runs before any click can arrive, so the ids are set by the time onClick builds the
        // request.
        readIntentExtras();
        bindRatingListeners();
        bindClickListeners();

        //发表评价界面 计算输入的字数
        watchTextLength(judgeEdit, countText, currentLength, maxLength);

    }


    private void readIntentExtras() {
        coursePlanId = this.getIntent().getStringExtra("omsCoursePlanId");
        orderId = this.getIntent().getStringExtra("orderId");
        courseId= this.getIntent().getStringExtra("course_id");
        studentId= this.getIntent().getStringExtra("student_id");
        teacherId= this.getIntent().getStringExtra("teacher_id");
    }

    private void bindClickListeners() {
        sendButton.setOnClickListener(this);
    }

    private void bindRatingListeners() {
        ratingBar1.setOnRatingBarChangeListener(createRatingListener());
        ratingBar2.setOnRatingBarChangeListener(createRatingListener());
        ratingBar3.setOnRatingBarChangeListener(createRatingListener());
        ratingBar4.setOnRatingBarChangeListener(createRatingListener());
        ratingBar5.setOnRatingBarChangeListener(createRatingListener());
    }

    /**
     * A new listener is made for each bar, but it keeps no state, so each bar clamps on its own.
     */
    private RatingBar.OnRatingBarChangeListener createRatingListener() {

        return new RatingBar.OnRatingBarChangeListener() {


            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Any drop below one star, such as clearing a bar to 0, is pushed back to 1. The
                // callback that follows reports 1, which fails this test, so it does not loop.
                if (rating < 1) {
                    ratingBar.setRating(1);
                }

            }
        };

    }

    @Override
    public void onClick(View v) {
        // 防止重复点击
        if (UiUtils.isRapidClick()) {
            return;
        }
        // The switch tests the send button's own id rather than v.getId(), so this branch runs for
        // every click reaching this listener. Only sendButton registers it.
        switch (R.id.bt_send) {
            case R.id.bt_send://发表评价


                //判断输入的是否合理
                if (UiUtils.isTextValid(judgeEdit.getText().toString().trim())) {
                    //判断评论字数长度
                    if (judgeEdit.getText().toString().trim().length() > maxLength) {
                        // Reached only when UiUtils.isTextValid accepts the trimmed text;
                        // otherwise the click does nothing here. A trimmed length over 190 stops
                        // the send with a toast.
                        Toast.makeText(this, "您输入的评论太多了", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("omsCoursePlanId", coursePlanId);
                        map.put("orderId", orderId);
                        map.put("state","3");
                        map.put("course_id", courseId);
                        map.put("student_id", studentId);
                        map.put("teacher_id", teacherId);
                        map.put("custom_comment", judgeEdit.getText().toString().trim());
                        // The int cast drops any half star, so a rating of 3.5 is sent as "3". The
                        // same applies to all five grades.
                        map.put("attire_grade",(int) ratingBar1.getRating()+"");
                        map.put("time_grade",(int) ratingBar2.getRating()+"");
                        map.put("lessons_grade",(int) ratingBar3.getRating()+"");
                        map.put("effect_grade",(int) ratingBar4.getRating()+"");
                        map.put("assignment_grade",(int) ratingBar5.getRating()+"");

                        String dataString = JSON.toJSONString(map);

                        // Offline, only a toast appears; no progress indicator is started.
                        if (NetworkUtils.isConnectInternet(this)) {

                            // 1 = POST
                            GsonRequest<BaseJson> request = new GsonRequest<>(1, HttpKit.getCourseFeedback, BaseJson.class, dataString, new Response.Listener<BaseJson>() {
                                @Override
                                public void onResponse(BaseJson json) {
                                    hideProgress();
                                    if ("SUCCESS".equals(json.getStatus())) {
                                            Toast.makeText(getApplicationContext(), "评价成功！", Toast.LENGTH_SHORT).show();
                                            // Only orderNo is passed here, with no refresh flag.
                                            startActivity(new Intent(JudgeActivity.this,OrderDetailNewActivity.class).putExtra("orderNo", orderId));
                                            finish();
                                    } else {
                                        Toast.makeText(JudgeActivity.this, json.getError(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    hideProgress();
                                    Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                                }
                            });
                            showProgress();
                            mQueue.add(request);
                        } else {
                            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }

    //计算字数
    public void watchTextLength(final EditText editText, final TextView countText, final int currentLength, final int maxLength) {

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole trimmed text on every edit, so pasted or deleted
                // blocks update the counter as well. The length goes to
                // UiUtils.setRemainingCountText together with the start value 0 and the limit 190
                // captured at registration.
                int curLength = editText.getText().toString().trim().length();
                UiUtils.setRemainingCountText(countText, currentLength, maxLength, curLength);
            }
        });
    }
}
