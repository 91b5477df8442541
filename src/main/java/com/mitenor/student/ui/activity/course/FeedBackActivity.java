/*
 * Displays a teacher's classroom feedback for one lesson, taken from Intent extras. After
 * setContentView and xUtils injection fill the annotated views, the back view is wired to finish.
 * showFeedback then picks the rating-and-text panel or the empty-state panel from the teacherGrade
 * extra.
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
public class FeedBackActivity extends BaseActivity{

    private static final String TAG = "FeedBackActivity";
    @ViewInject(R.id.iv_feed_back_left_back)//返回按钮
    private View backView;
    @ViewInject(R.id.tv_feed_content)
    private TextView  contentText;//老师反馈内容
    @ViewInject(R.id.rb_judge_all)
    private RatingBar ratingBar;
    @ViewInject(R.id.sl_feedback)
    private View scrollView;

    @ViewInject(R.id.rl_nodata_bg)
    private RelativeLayout noDataLayout;
    @ViewInject(R.id.img_browse_zanwuic)//无数据的图片
    private ImageView noDataImage;
    @ViewInject(R.id.tv_browse_zanwu)
    private TextView noDataText;//无数据的文本

    private String teacherGrade;
    private String grade="";

    @Override
    protected void initContent() {
        this.setContentView(R.layout.activity_feed_back);
        ViewUtils.inject(this);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.this.finish();
            }
        });

        // Must come after ViewUtils.inject, because showFeedback writes to the injected views.
        showFeedback();
    }

    private void showFeedback(){

        grade= getIntent().getStringExtra("teacherGrade");
        // A null or empty grade shows the empty state. Any other value must be numeric text,
        // because Float.valueOf throws NumberFormatException otherwise; e.g. "5" shows five stars.
        if(grade==null||grade.equals("")){
            //暂无反馈
            scrollView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);

            noDataImage.setBackgroundResource(R.mipmap.ic_no_ketangfankui);

            noDataText.setText("暂无课堂反馈");
        }else {
            scrollView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);

            ratingBar.setRating(Float.valueOf(grade));
            // The feedback text is read from the teacherFeedback extra only when a grade is
            // present, so it never appears without stars.
            contentText.setText(getIntent().getStringExtra("teacherFeedback"));
        }
    }

    private void clearState() {

    }

    private void releaseResources() {

    }
}
