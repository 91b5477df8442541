/*
 * Displays a teacher's classroom feedback from Intent extras in the activity_feed_back layout,
 * with no network request. initContent inflates the layout, lets xUtils fill the annotated views
 * and wires the back view to finish. It then calls showFeedback, which shows either the star
 * rating with the teacherFeedback text or the empty-state image and message. The choice depends
 * only on whether a teacherGrade extra with text is present.
 */
package com.mitenor.student.ui.activity.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;

/**
 * 课堂反馈界面
 */
public class FeedBackSendActivity extends BaseActivity {

    private static final String TAG = "FeedBackActivity";
    @ViewInject(R.id.iv_feed_back_left_back)//返回按钮
    private View backView;
    @ViewInject(R.id.tv_feed_content)
    private TextView contentText;//老师反馈内容
    @ViewInject(R.id.rb_judge_all)
    private RatingBar ratingBar;
    @ViewInject(R.id.sl_feedback)
    private View scrollView;

    @ViewInject(R.id.rl_nodata_bg)//无数据
    private RelativeLayout noDataLayout;
    @ViewInject(R.id.img_browse_zanwuic)//无数据的图片
    private ImageView noDataImage;
    @ViewInject(R.id.tv_browse_zanwu)
    private TextView noDataText;//无数据的文本

    private String grade = "";

    @Override
    protected void initContent() {
        this.setContentView(R.layout.activity_feed_back);
        ViewUtils.inject(this);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackSendActivity.this.finish();
            }
        });

        // Must run after ViewUtils.inject, since showFeedback writes to the injected views.
        showFeedback();
    }

    private void showFeedback() {

        // A null or empty grade counts as missing, since
        // Float.valueOf needs numeric text.
        grade = getIntent().getStringExtra("teacherGrade");
        if (grade == null || grade.isEmpty()) {
            //暂无反馈
            scrollView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);

            // The empty-state image and text are set in code each time, so the shared layout's
            // no-data views can serve several screens.
            noDataImage.setBackgroundResource(R.mipmap.ic_no_ketangfankui);

            noDataText.setText("暂无课堂反馈");
        } else {
            scrollView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // Text such as "4" or "3.5" sets the star count directly. Non-numeric text would make
            // Float.valueOf throw here.
            ratingBar.setRating(Float.valueOf(grade));
            contentText.setText(getIntent().getStringExtra("teacherFeedback"));
        }
    }

    private void clearState() {

    }

    private void releaseResources() {

    }
}
