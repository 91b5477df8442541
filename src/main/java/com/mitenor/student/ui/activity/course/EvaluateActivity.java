/*
 * Shows a student's stored evaluation of a lesson, read entirely from the launching Intent, with
 * no network access. initContent inflates the layout, lets xUtils fill the @ViewInject fields,
 * wires the back view to finish, and then calls showEvaluation. showEvaluation has to run after
 * injection because it writes to those views. The grade extra decides between the rating panel and
 * the empty-state panel, while the comment extra only controls the text block inside the rating
 * panel.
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
import com.mitenor.student.utils.LogUtils;

/**
 * 评价详情界面
 */
public class EvaluateActivity extends BaseActivity {

    private static final String TAG = "FeedBackActivity";
    @ViewInject(R.id.iv_evaluate_left_back)//返回按钮
    private View backView;
    @ViewInject(R.id.tv_evaluate_content)
    private TextView contentText;//评价内容
    @ViewInject(R.id.rb_judge_all)
    private RatingBar ratingBar;
    @ViewInject(R.id.sl_evaluate)
    private View scrollView;
    @ViewInject(R.id.rl_content)
    private View contentLayout;

    @ViewInject(R.id.rl_nodata_bg)//无数据
    private RelativeLayout noDataLayout;
    @ViewInject(R.id.img_browse_zanwuic)//无数据的图片
    private ImageView noDataImage;
    @ViewInject(R.id.tv_browse_zanwu)
    private TextView noDataText;//无数据的文本

    private String grade="";//评价的星级
    private String comment="";//评价的文本

    @Override
    protected void initContent() {
        this.setContentView(R.layout.activity_evaluate);
        // Fills the @ViewInject fields from the layout just set. They are null before this call,
        // so it has to follow setContentView and come before any use of the views.
        ViewUtils.inject(this);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluateActivity.this.finish();
            }
        });

        showEvaluation();
    }

    protected void showEvaluation(){

        grade= getIntent().getStringExtra("lessonPreparationGrade");
        comment=getIntent().getStringExtra("studentComment");
        // Only null counts as missing here. Any other grade goes to Float.valueOf, so it must be
        // numeric text, e.g. "4" shows four stars.
        if (grade==null) {
            //没有星级分数
            scrollView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataImage.setBackgroundResource(R.mipmap.ic_no_pingjianew);
            noDataText.setText("暂无评价");
        }else {
            //有星级分数
            noDataLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            ratingBar.setRating(Float.valueOf(grade));

            // A grade without a comment still shows the stars but hides the comment block.
            if (comment==null){
                contentLayout.setVisibility(View.GONE);
            }else {
                contentLayout.setVisibility(View.VISIBLE);
                contentText.setText(comment);
            }
        }
        // String concatenation turns an absent extra into the text "null" in this log line.
        LogUtils.log(TAG, getIntent().getStringExtra("lessonPreparationGrade") + getIntent().getStringExtra("studentComment"));
    }

    private void clearState() {

    }

    private void releaseResources() {

    }
}
