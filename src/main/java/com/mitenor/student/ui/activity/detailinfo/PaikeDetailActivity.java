/*
 * Shows one scheduled lesson to the student and lets them mark attendance, rate the teacher and
 * open the lesson's materials. loadPaikeDetail fetches the lesson for the coursePlanId intent
 * extra from initContent and again on every resume. It copies the reply into fields, then calls
 * updateButtonState to set the consumed label, the attendance button and the rating button. The
 * attendance button opens a confirmation dialog; its confirm step runs requestCancelCourse, which
 * reloads the detail after a SUCCESS reply. The material rows handled in onClick read the URLs,
 * PDF flags and feedback stored by the last successful load, so before a load finishes they pass
 * their initial empty values.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.detailInfo.PaikeDetailJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.ui.activity.course.EvaluateActivity;
import com.mitenor.student.ui.activity.course.FeedBackActivity;
import com.mitenor.student.ui.activity.home.CourseBrowseActivity;
import com.mitenor.student.ui.activity.home.VideoPlayerActivity;
import com.mitenor.student.ui.activity.voicerecord.PlayVoiceActivity;
import com.mitenor.student.ui.widget.CustomDialog;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.DateFormatUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.DateUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for the six material rows registered in bindClickListeners; the
 * back, rating and attendance buttons get their own anonymous listeners.
 */
public class PaikeDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title of the last study pack entry read. It is shown as the header and passed to the video
     * and feedback screens, and it is cleared when a reply has no entries.
     */
    private String classhourTitle = "";
    /**
     * Lesson type from the detail reply. Only "1", "3" and "8" can show the attendance button. It
     * stays null until a load succeeds, and updateButtonState is only called after it has been
     * set.
     */
    private String coursePlanType;
    /**
     * Holds the confirmation dialog last built by showCancelDialog; its buttons dismiss whichever
     * dialog this field holds at click time.
     */
    private CustomDialog dialog = null;
    /**
     * Type string of the study pack entry being read, parsed to an int to choose case 1, 3 or 4.
     */
    private String studyPackType;

    /**
     * XUtils框架（ViewUtils）的扫描找控件
     */
    @ViewInject(R.id.tv_time_content)
    private TextView timeText;
    /**
     * 课前作业的点击布局
     */
    @ViewInject(R.id.rl_class_before)
    private View classBeforeView;
    /**
     * 预习视频的点击布局
     */
    @ViewInject(R.id.rl_prepare_video)
    private View prepareVideoView;
    /**
     * 备课笔记的点击布局
     */
    @ViewInject(R.id.rl_prepare_lessons)
    private View prepareLessonsView;
    /**
     * 课后作业
     */
    @ViewInject(R.id.rl_class_after)
    private View classAfterView;
    /**
     * 课后反馈
     */
    @ViewInject(R.id.rl_feed_back)
    private View feedBackView;
    /**
     * 课程视频
     */
    @ViewInject(R.id.rl_course_video)
    private View courseVideoView;
    /**
     * 根布局，用于取得rootView
     */
    @ViewInject(R.id.rl_root)
    private RelativeLayout rootLayout;
    /**
     * 返回按钮
     */
    @ViewInject(R.id.iv_class_left_back)
    private ImageView backButton;
    /**
     * 老师名字
     */
    @ViewInject(R.id.tv_teacher_content)
    private TextView teacherText;
    /**
     * 科目名字
     */
    @ViewInject(R.id.tv_subject_content)
    private TextView subjectText;
    /**
     * 评价按钮
     */
    @ViewInject(R.id.bt_judge)
    private Button judgeButton;
    /**
     * 标题
     */
    @ViewInject(R.id.tv_paike_content)
    private TextView paikeText;
    /**
     * 已消课、未消课的text
     */
    @ViewInject(R.id.tv_stute_new)
    private TextView stateNewText;
    /**
     * 可消课时间内显示的到课按钮
     */
    @ViewInject(R.id.tv_stute_class)
    private TextView stateClassText;
    /**
     * Material addresses filled from study pack entries: type 3 sets prepareNotesUrl, type 1 sets
     * homeworkUrl and videoUrl, type 4 sets afterClassUrl.
     */
    private String prepareNotesUrl = "";
    private String homeworkUrl = "";
    private String videoUrl = "";
    private String afterClassUrl = "";
    private String unusedText = "";
    private String unusedNote = "";
    /**
     * 评价状态，控制评价按钮的显示
     */
    private String consumed;
    /**
     * Plan id taken from the detail reply and posted as omsCoursePlanId when marking attendance;
     * it is separate from requestCoursePlanId, which comes from the launching intent.
     */
    private String coursePlanId;
    /**
     * Consumed flag from the reply; it picks the 已消课 or 未消课 branch in updateButtonState.
     */
    private boolean isPast;
    /**
     * Lesson start and end in epoch milliseconds: they are wrapped in Date for display and posted
     * as startTime and endTime.
     */
    private long classStartTime;
    private long classEndTime;
    /**
     * 反馈
     */
    private String teacherGrade = "";
    private String teacherFeedback = "";
    /**
     * Re-read from the intent on each load and used in the detail URL, the rating page query and
     * the voice playback screen.
     */
    private String requestCoursePlanId;
    /**
     * 最早可消课准点
     */
    private long availablePastStartTime;
    /**
     * 最晚可消课准点
     */
    private long availablePastEndTime;
    /**
     * 评教成功之后的两个字段
     */
    private String lessonPreparationGrade;
    private String studentComment;
    /**
     * Set to this activity before the first load, because callbacks and listeners use it to show
     * toasts, start screens and reach mQueue.
     */
    private Context context;
    private String lastUrl;

    /**
     * Whether the homework, the notes and the after-class entry are served converted to PDF, each
     * from its own study pack entry.
     */
    private boolean convertToPdf, prepareNotesConvertToPdf, afterClassConvertToPdf;

    @Override
    protected void initContent() {
        // The layout must be set before ViewUtils.inject fills the @ViewInject fields, and both
        // steps must come before any use of those fields.
        setContentView(R.layout.activity_paike_detail);
        ViewUtils.inject(this);
        // Hands BaseActivity the parent of rl_root as its rootView.
        rootView = (ViewGroup) rootLayout.getParent();
        context = this;
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Row listeners are attached before the load starts, so a tap during the request opens its
        // screen with the current, possibly empty, values.
        bindClickListeners();
        loadPaikeDetail();

    }

    private void bindClickListeners() {
        classBeforeView.setOnClickListener(this);
        classAfterView.setOnClickListener(this);
        prepareLessonsView.setOnClickListener(this);
        prepareVideoView.setOnClickListener(this);
        feedBackView.setOnClickListener(this);
        courseVideoView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting again on each resume refreshes the consumed and rating state after the user
        // comes back from the rating page or another screen.
        loadPaikeDetail();
    }

    /**
     * Builds the labels from isPast, consumed and the attendance window. While unconsumed, types
     * 1, 3 and 8 can show the attendance button and other types never do. Once consumed, "0" or
     * "2" enables 评价教师, which opens the rating web page. "1" or "3" enables 查看评价, which shows the
     * stored grade and comment. "-1", which the load sets when the server sends no value, disables
     * the button and keeps its current text.
     */
    private void updateButtonState() {
        // Read once, so every window comparison below uses the same instant.
        long current = DateUtils.currentTimeMillis();
        if (coursePlanType.equals("1") || coursePlanType.equals("3") || coursePlanType.equals("8")) {
            if (isPast) {
                stateNewText.setText("已消课");
                stateClassText.setVisibility(View.GONE);
                // The rating listener is replaced on each call, so it always uses the values from
                // the latest load.
                if (consumed.equals("0") | consumed.equals("2")) {
                    judgeButton.setText("评价教师");
                    judgeButton.setEnabled(true);
                    judgeButton.setBackgroundResource(R.drawable.shape_login_button_blue);
                    judgeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For example, plan id 42 gives JudgeUrl?course_plan_id=42, using the
                            // id from the intent rather than the server's coursePlanId.
                            String url = StudentConfig.JudgeUrl + "?course_plan_id=" + requestCoursePlanId;
                            Intent intent = new Intent(context, WapActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "服务评价");
                            intent.putExtra("isshare", "false");
                            context.startActivity(intent);
                        }
                    });
                } else if (consumed.equals("1") | consumed.equals("3")) {
                    judgeButton.setText("查看评价");
                    judgeButton.setEnabled(true);
                    judgeButton.setBackgroundResource(R.drawable.shape_login_button_blue);
                    judgeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, EvaluateActivity.class)
                                    .putExtra("lessonPreparationGrade", lessonPreparationGrade)
                                    .putExtra("studentComment", studentComment));
                        }
                    });

                } else if (consumed.equals("-1")) {
                    // Only the look and the enabled state change here, so the button text stays as
                    // it was before.
                    judgeButton.setBackgroundResource(R.drawable.shape_login_button_gey);
                    judgeButton.setEnabled(false);
                }
            } else {
                stateNewText.setText("未消课");
                judgeButton.setBackgroundResource(R.drawable.shape_login_button_gey);
                judgeButton.setEnabled(false);
                /*
                 * 1.在可消课的时间之前
                 * 2.在可消课的时间内
                 * 3.过了可以消课的时间
                 */
                if (current < availablePastStartTime) {
                    stateClassText.setVisibility(View.GONE);
                } else if (current >= availablePastStartTime && current <= availablePastEndTime) {
                    stateClassText.setVisibility(View.VISIBLE);
                    stateClassText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCancelDialog();
                        }
                    });
                } else if (current > availablePastEndTime) {
                    // Past the window the visibility is not touched, so a button that was visible
                    // only turns grey and stops reacting to taps.
                    stateClassText.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                    stateClassText.setOnClickListener(null);
                }
            }

        } else {

            // Other lesson types have no attendance button in any state, so it is hidden before
            // the consumed check.
            stateClassText.setVisibility(View.GONE);
            if (isPast) {
                stateNewText.setText("已消课");
                if (consumed.equals("0") | consumed.equals("2")) {
                    judgeButton.setText("评价教师");
                    judgeButton.setEnabled(true);
                    judgeButton.setBackgroundResource(R.drawable.shape_login_button_blue);
                    judgeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = StudentConfig.JudgeUrl + "?course_plan_id=" + requestCoursePlanId;
                            Intent intent = new Intent(context, WapActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "服务评价");
                            intent.putExtra("isshare", "false");
                            context.startActivity(intent);
                        }
                    });
                } else if (consumed.equals("1") | consumed.equals("3")) {
                    judgeButton.setText("查看评价");
                    judgeButton.setEnabled(true);
                    judgeButton.setBackgroundResource(R.drawable.shape_login_button_blue);
                    judgeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.startActivity(new Intent(context, EvaluateActivity.class)
                                    .putExtra("lessonPreparationGrade", lessonPreparationGrade)
                                    .putExtra("studentComment", studentComment));
                        }
                    });

                } else if (consumed.equals("-1")) {
                    judgeButton.setBackgroundResource(R.drawable.shape_login_button_gey);
                    judgeButton.setEnabled(false);
                }
            } else {
                stateNewText.setText("未消课");
                judgeButton.setBackgroundResource(R.drawable.shape_login_button_gey);
                judgeButton.setEnabled(false);
            }
        }

    }


    /**
     * Builds the confirmation dialog from dialog_text. Both buttons dismiss it, and only 确定 goes
     * on to requestCancelCourse.
     */
    private void showCancelDialog() {
        View dialog_view = View.inflate(this, R.layout.dialog_text, null);
        TextView title = (TextView) dialog_view.findViewById(R.id.tv_title);
        title.setText(R.string.show_dialog_title);
        Button bt_cancel = (Button) dialog_view.findViewById(R.id.bt_cancel);
        Button bt_sure = (Button) dialog_view.findViewById(R.id.bt_sure);
        TextView show_dialog_text = (TextView) dialog_view.findViewById(R.id.tv_dialog);
        show_dialog_text.setText(R.string.show_dialog_text);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestCancelCourse();

            }
        });
        // The field is assigned before show, and the button listeners read it only when clicked,
        // so they dismiss this instance.
        dialog = new CustomDialog(context, dialog_view, R.style.dialog);
        dialog.show();
    }


    /**
     * Posts the attendance request as a JSON body built from the fields of the last successful
     * load, so it depends on that load having run. Transport failures only show the Volley error
     * text.
     */
    private void requestCancelCourse() {
        // 创建一个Map，作为POST的参数
        Map<String, Object> params = new HashMap<>();
        // The map is serialized by fastjson into the body string given to GsonRequest; passDevice
        // and groupId are sent as fixed values.
        params.put("coursePlanType", coursePlanType);

        params.put("omsCoursePlanId", coursePlanId);
        params.put("startTime", classStartTime);
        params.put("endTime", classEndTime);
        params.put("groupId", null);
        params.put("passDevice", 3);
        String data = JSON.toJSONString(params);

        GsonRequest<BaseJson> mRequest = new GsonRequest<BaseJson>(Request.Method.POST,
                HttpKit.appPastCourse, BaseJson.class, data,
                new Response.Listener<BaseJson>() {
                    @Override
                    public void onResponse(BaseJson json) {

                        // A failure that carries a server error message reloads the lesson, so the
                        // screen shows the state the server keeps. A failure without one only shows
                        // "消课失败" and leaves the state unchanged.
                        if (StringUtils.isEmpty(json.getStatus()) || !json.getStatus().equals("SUCCESS")) {
                            Toast.makeText(context, (json.getError() == null) ? "消课失败" : json.getError(), Toast.LENGTH_SHORT).show();
                            if (json.getError() != null) {
                                loadPaikeDetail();
                            }
                        } else if (json.getStatus().equals("SUCCESS")) {
                            // On success the labels change at once, and the detail is then
                            // reloaded so the rating button follows the server's new state.
                            Toast.makeText(context, "到课成功", Toast.LENGTH_SHORT).show();
                            stateClassText.setVisibility(View.GONE);
                            stateNewText.setText("已消课");
                            loadPaikeDetail();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 显示错误信息
                Toast.makeText(context, ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
            }

        });
        // 将请求加入请求队列中
        ((BaseActivity) context).mQueue.add(mRequest);

    }

    /**
     * Shows progress and requests the detail for the intent's coursePlanId. Progress is hidden on
     * every outcome. Fields and views change only when the status is SUCCESS and data is present.
     */
    private void loadPaikeDetail() {
        showProgress();
        Intent intent = getIntent();
        requestCoursePlanId = intent.getStringExtra("coursePlanId");

        // Without a connection no request is made; the progress is hidden and the network toast is
        // shown.
        if (NetworkUtils.isConnectInternet(context)) {
            GsonRequest<PaikeDetailJson> mRequest = new GsonRequest<PaikeDetailJson>(HttpKit.studentPaikeDeatil + requestCoursePlanId,
                    PaikeDetailJson.class, "", new Response.Listener<PaikeDetailJson>() {
                @Override
                public void onResponse(PaikeDetailJson
                                                               json) {
                    // A missing or non-SUCCESS status shows the same toast as having no network
                    // and leaves the screen and fields unchanged.
                    if (StringUtils.isEmpty(json.getStatus()) || !json.getStatus().equals("SUCCESS")) {
                        hideProgress();
                        Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                    } else {
                        hideProgress();
                        if (json.getData() != null) {
                            consumed = json.getData().getConsumed();
                            // A null consumed becomes "-1", so the equals calls in
                            // updateButtonState have a value and the rating button ends up
                            // disabled.
                            if (consumed == null)

                            {
                                consumed = "-1";
                            }

                            isPast = json.getData().isIsPast();
                            //评价成功后服务评论
                            lessonPreparationGrade = json.getData().getLessonPreparationGrade();
                            studentComment = json.getData().getStudentComment();
                            //判断按钮状态
                            coursePlanType = json.getData().getType();
                            classStartTime = json.getData().getClassStartTime();
                            classEndTime = json.getData().getClassEndTime();
                            coursePlanId = json.getData().getCoursePlanId();
                            availablePastStartTime = json.getData().getAvaliablePastStartTime();
                            availablePastEndTime = json.getData().getAvaliablePastPlanEndTime();
                            // Every field this call reads is set above it; the feedback fields
                            // below are only read later by onClick.
                            updateButtonState();
                            //反馈
                            teacherGrade = json.getData().getTeacherGrade();
                            teacherFeedback = json.getData().getTeacherFeedback();

                            //老师名字
                            teacherText.setText(json.getData().getTeacherName());
                            subjectText.setText(json.getData().getSubjectName());
                            //时间
                            Date classStartTime1 = new Date(json.getData().getClassStartTime());
                            Date classEndTime1 = new Date(json.getData().getClassEndTime());
                            timeText.setText(DateFormatUtils.formatYear(classStartTime1) + "年" +
                                    DateFormatUtils.formatMonth(classStartTime1) + "月" +
                                    DateFormatUtils.formatDay(classStartTime1) + "日  " +
                                    DateFormatUtils.formatHourMinute(classStartTime1) + "--" +
                                    DateFormatUtils.formatHourMinute(classEndTime1));

                            //标题
                            if (json.getData().getStudyPackDetail().size() != 0 && !json.getData().getStudyPackDetail().isEmpty()) {
                                for (int dataweima = 0; dataweima < json.getData().getStudyPackDetail().size(); dataweima++) {


                                    classhourTitle = json.getData().getStudyPackDetail().get(dataweima).getClasshourTitle();
                                    paikeText.setText(classhourTitle);

                                    studyPackType = json.getData().getStudyPackDetail().get(dataweima).getSutdypackType();
                                    switch (Integer.parseInt(studyPackType)) {
                                        case 1:
                                            homeworkUrl = json.getData().getStudyPackDetail().get(dataweima).getSutdypackUrl();
                                            LogUtils.d("keqiqan==" + homeworkUrl);
                                            videoUrl = json.getData().getStudyPackDetail().get(dataweima).getSutdypackViedoUrl();
                                            convertToPdf = json.getData().getStudyPackDetail().get(dataweima).isConvertToPdf();
                                            LogUtils.d("yuxishiping==" + videoUrl);
                                            break;
                                        case 3:
                                            prepareNotesUrl = json.getData().getStudyPackDetail().get(dataweima).getSutdypackUrl();
                                            LogUtils.d("beike==" + prepareNotesUrl);
                                            prepareNotesConvertToPdf = json.getData().getStudyPackDetail().get(dataweima).isConvertToPdf();
                                            break;
                                        case 4:
                                            afterClassUrl = json.getData().getStudyPackDetail().get(dataweima).getSutdypackUrl();
                                            LogUtils.d("kehou==" + afterClassUrl);
                                            afterClassConvertToPdf = json.getData().getStudyPackDetail().get(dataweima).isConvertToPdf();
                                            break;
                                    }
                                }
                            } else {

                                // With no entries, the title and URLs are cleared so a reload
                                // drops materials left over from the previous reply.
                                paikeText.setText("");
                                homeworkUrl = "";
                                videoUrl = "";
                                prepareNotesUrl = "";
                                afterClassUrl = "";
                                classhourTitle = "";

                            }
                        }
                    }
                }
            }, new
                    Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors hide progress and show the Volley error text; all fields keep
                            // their previous values.
                            hideProgress();
                            Toast.makeText(context, ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                        }

                    });

            ((BaseActivity) context).mQueue.add(mRequest);
            //增加到队列里面去

        } else

        {
            hideProgress();
            Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each row opens its screen with values stored by the last load; before any load they are
        // empty strings, or false for the PDF flags.
        switch (v.getId()) {
            case R.id.rl_class_before:
                Intent intent = new Intent(this, CourseBrowseActivity.class);
                intent.putExtra("url", homeworkUrl);
                intent.putExtra("title", "课前作业");
                // type matches the study pack type the URL came from: 1 here, and 3 and 4 in the
                // cases below.
                intent.putExtra("type", 1);
                intent.putExtra("isConvertToPdf", convertToPdf);
                context.startActivity(intent);
                break;
            case R.id.rl_prepare_video:
                Intent intent2 = new Intent(this, VideoPlayerActivity.class);
                intent2.putExtra("videoUrl", videoUrl);
                // The preview image address is the video URL with a fixed suffix appended.
                intent2.putExtra("videoPic", videoUrl + "?vframe/jpg/offset/0/rotate/auto");
                intent2.putExtra("videoTitle", classhourTitle);
                context.startActivity(intent2);
                break;
            case R.id.rl_prepare_lessons:
                Intent intent3 = new Intent(this, CourseBrowseActivity.class);

                intent3.putExtra("title", "备课笔记");
                intent3.putExtra("type", 3);
                intent3.putExtra("url", prepareNotesUrl);
                intent3.putExtra("isConvertToPdf", prepareNotesConvertToPdf);

                context.startActivity(intent3);
                break;
            case R.id.rl_class_after:
                Intent intent4 = new Intent(this, CourseBrowseActivity.class);
                intent4.putExtra("title", "课后作业");
                intent4.putExtra("type", 4);
                intent4.putExtra("url", afterClassUrl);
                intent4.putExtra("isConvertToPdf", afterClassConvertToPdf);
                context.startActivity(intent4);
                break;
            case R.id.rl_feed_back:
                Intent intentFeedBack = new Intent(this, FeedBackActivity.class);
                // Passes the feedback grade and text stored by the last load, with the lesson
                // title as the heading.
                intentFeedBack.putExtra("classhourTitle", classhourTitle);
                intentFeedBack.putExtra("teacherGrade", teacherGrade);
                intentFeedBack.putExtra("teacherFeedback", teacherFeedback);
                context.startActivity(intentFeedBack);
                break;//进入语音播放界面;
            case R.id.rl_course_video:
                Intent intentVoice = new Intent(this, PlayVoiceActivity.class);
                // Sends the intent's plan id, not the coursePlanId from the reply.
                intentVoice.putExtra("coursePlanId", requestCoursePlanId);
                context.startActivity(intentVoice);
                break;
        }
    }
}
