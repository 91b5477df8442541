/*
 * Lets a student rate a lesson with one star bar and an optional comment, then posts it to the
 * server. initContent reads the Intent ids first, so they are in place before any click, then
 * builds the title bar and finds the views by id. The send button hides the keyboard and calls
 * submitEvaluation. That method rejects over-long or emoji text before building a three-key JSON
 * body and queueing a POST. On a SUCCESS status it opens the order detail screen with a refresh
 * flag and closes itself.
 */
package com.mitenor.student.ui.activity.course;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailNewActivity;
import com.mitenor.student.ui.widget.SimpleTitleBar;
import com.mitenor.student.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 评价老师界面
 */
public class EvaluateTeacherActivity extends BaseActivity {


    private SimpleTitleBar titleBar;
    private RatingBar mainRatingBar;
    private EditText contentEdit;
    private Button sendButton;

    private String state = "3";
    private String coursePlanId;//课程计划id
    private String orderId;//课程计划Id对应的订单号

    private String courseId;//课程id
    private String studentId;//学生id
    private String teacherId;//老师id
    /**
     * Upper bound on the trimmed comment length; 141 or more characters is refused before any
     * request is built.
     */
    public static final int MAX_COMMENT_SIZE = 140;//评论最多输入几个字符

    private String grade;//评分等级
    private String commentText;//评论内容



    @Override
    protected void initContent() {
        this.setContentView(R.layout.activity_evaluate_teacher);
        readIntentExtras();
        titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("评价");
        titleBar.setLeftImage(R.mipmap.back_header);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluateTeacherActivity.this.finish();
            }
        });
        mainRatingBar = (RatingBar) this.findViewById(R.id.rb_main);
        contentEdit = (EditText) this.findViewById(R.id.et_evaluateContent);
        sendButton = (Button) this.findViewById(R.id.bt_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftInputMethod(v);
                submitEvaluation();
            }
        });
    }

    private void readIntentExtras() {
        coursePlanId = this.getIntent().getStringExtra("omsCoursePlanId");
        orderId = this.getIntent().getStringExtra("orderId");
        courseId= this.getIntent().getStringExtra("course_id");
        studentId= this.getIntent().getStringExtra("student_id");
        teacherId= this.getIntent().getStringExtra("teacher_id");
    }

    //提交评价
    private void submitEvaluation() {

        //判断评论字数长度
        if (contentEdit.getText().toString().trim().length() > MAX_COMMENT_SIZE) {
            // Length is measured after trimming, so surrounding spaces don't count toward the
            // limit.
            Toast.makeText(this, "您输入的评论太多了", Toast.LENGTH_SHORT).show();
            return;
        }

        // getRating returns a float, so its text looks like "4.0" or "3.5". Splitting on a literal
        // dot and keeping the first piece turns these into whole stars, "4" and "3".
        grade =mainRatingBar.getRating()+"";
        grade=grade.split("[.]")[0];

        commentText = contentEdit.getText().toString().trim();

        //是否含有emjo表情
        if (containsEmoji(commentText)){
            // Any character that isValidChar rejects blocks the send, not only pictographs, and no
            // request is built.
            Toast.makeText(EvaluateTeacherActivity.this,"暂不支持emjo表情",Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty comment is still sent, as an empty recommendation string.
        Map<String, String> map = new HashMap<>();
        map.put("course_plan_id",coursePlanId);
        map.put("recommendation",commentText);
        map.put("lesson_preparation_grade",grade);
        String dataString = JSON.toJSONString(map);

        // With no connection only a toast is shown; no progress indicator is started and nothing
        // is queued.
        if (NetworkUtils.isConnectInternet(this)) {

            // 1 = POST
            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(1, HttpKit.getCourseFeedbackNew, BaseJson.class, dataString, new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson json) {
                    hideProgress();
                    // Only the exact status SUCCESS counts. Any other status shows the server's
                    // error text and keeps this screen open, so the student can send again.
                    if ("SUCCESS".equals(json.getStatus())) {
                        Toast.makeText(getApplicationContext(), "评价成功！", Toast.LENGTH_SHORT).show();
                        // is_need_to_refresh travels as the string "true", not as a boolean extra.
                        startActivity(new Intent(EvaluateTeacherActivity.this, OrderDetailNewActivity.class)
                                .putExtra("orderNo", orderId).putExtra("is_need_to_refresh", "true"));
                        EvaluateTeacherActivity.this.finish();
                    } else {
                        Toast.makeText(EvaluateTeacherActivity.this, json.getError(), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
            // The progress indicator is shown just before queueing, and both the success and error
            // listeners hide it.
            showProgress();
            mQueue.add(request);
        } else {
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return 含有时返回true
     */
    public static  boolean containsEmoji(String source) {
        // Walks UTF-16 units rather than code points, so a character stored as a surrogate pair is
        // judged by its first unit and the method returns at once.
        int len = source.length();
        for ( int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidChar(codePoint)) {
                //如果不能匹配,则该字符是Emoji表情
                return  true ;
            }
        }
        return  false ;
    }

    /**
     * 判断字符是否不是Emoji
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isValidChar(char codePoint) {

        // Accepts U+0000, tab, line feed, carriage return and the ranges 0x20 to 0xD7FF and 0xE000
        // to 0xFFFD. A Chinese character such as U+4E2D falls in the first range and passes.
        // Surrogate units 0xD800 to 0xDFFF, other control characters below 0x20 and 0xFFFE to
        // 0xFFFF all fail.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }
}
