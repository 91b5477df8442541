/*
 * Shows a teacher's profile screen. It requests the teacher's details with a Volley GsonRequest
 * keyed by the teacherId intent extra, then binds the returned entity into the header, course
 * lists, timetable, tags, work experience, achievements, certifications and ratings. While a
 * request is pending the content view group is disabled and the bottom area hidden. A failed or
 * offline load swaps in a no-network layer whose refresh button repeats the request. The avatar is
 * loaded both as a small bitmap, which a worker thread blurs into the header background, and into
 * the round face view; scrolling fades the title bar in over the last stretch of that header.
 */
package com.mitenor.student.ui.activity.detailinfo;

import static org.apache.commons.lang3.StringUtils.substringBefore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson.DataEntity.AuthenticationsEntity;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson.DataEntity.EstimateStudentEntity;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson.DataEntity.TeachingAchievementEntity;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson.DataEntity.WorkExperienceEntity;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.detailinfo.presenter.TeacherCollectAction;
import com.mitenor.student.ui.activity.detailinfo.presenter.TeacherCollectPresenter;
import com.mitenor.student.ui.activity.detailinfo.view.TeacherDetailView;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.activity.pay.PayActivity;
import com.mitenor.student.ui.adapter.AuthenticationAdapter;
import com.mitenor.student.ui.adapter.JudgeInfoAdapter;
import com.mitenor.student.ui.adapter.OneToOneCourseAdapter;
import com.mitenor.student.ui.adapter.SpecialCourseAdapter2;
import com.mitenor.student.ui.adapter.WorkExperienceSummaryAdapter;
import com.mitenor.student.ui.widget.CustomShareBoard;
import com.mitenor.student.ui.widget.DetailSrcollView;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.ui.widget.SimpleRoundImageView;
import com.mitenor.student.ui.widget.photosContainer.ImageSlidePanel;
import com.mitenor.student.utils.BlurUtils;
import com.mitenor.student.utils.FileUtils;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.SystemUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for the collect presenter through TeacherDetailView and as the scroll
 * callback for DetailSrcollView. Most state lives in injected view fields, which hold values only
 * after ViewUtils.inject runs in initContent.
 */
public class TeacherDetailActivity extends BaseActivity implements OnClickListener, TeacherDetailView,
        DetailSrcollView.OnScrollListener {
    private static final String TAG = "TeacherDetailActivity";

    /**
     * 特色课程
     */
    @ViewInject(R.id.rl_special_class)
    private View specialClassLayout;
    @ViewInject(R.id.lv_special_class)
    private ListView special_class;
    @ViewInject(R.id.lv_judge_info)
    private ListView judgeInfo_list;
    @ViewInject(R.id.lv_work_experience)
    private ListView workExperience_list;
    @ViewInject(R.id.iv_teacher_detail_left_back)
    private View iv_teacher_detail_left_back;
    @ViewInject(R.id.sv_teacher_detail)
    private DetailSrcollView detailSrcollView;
    // 头像
    @ViewInject(R.id.iv_teacher_circle_face)
    private RoundImageView iv_teacher_circle_face;

    /**课程安排表**/
    private TextView tv_time_2_1;
    private TextView tv_time_2_2;
    private TextView tv_time_2_3;
    private TextView tv_time_2_4;
    private TextView tv_time_2_5;
    private TextView tv_time_2_6;
    private TextView tv_time_2_7;
    private TextView tv_time_3_1;
    private TextView tv_time_3_2;
    private TextView tv_time_3_3;
    private TextView tv_time_3_4;
    private TextView tv_time_3_5;
    private TextView tv_time_3_6;
    private TextView tv_time_3_7;
    private TextView tv_time_4_1;
    private TextView tv_time_4_2;
    private TextView tv_time_4_3;
    private TextView tv_time_4_4;
    private TextView tv_time_4_5;
    private TextView tv_time_4_6;
    private TextView tv_time_4_7;

    @ViewInject(R.id.tv_judge_score)
    private TextView tv_judge_score;
    @ViewInject(R.id.tv_judge_num)
    private TextView tv_judge_num;
    @ViewInject(R.id.rb_judge)
    private RadioButton rb_judge;
    @ViewInject(R.id.rb_judge_all)
    private RatingBar rb_judge_all;
    @ViewInject(R.id.tv_judge_score_1)
    private TextView tv_judge_score_1;
    @ViewInject(R.id.rb_judge_1)
    private RatingBar rb_judge_1;
    @ViewInject(R.id.tv_judge_score_2)
    private TextView tv_judge_score_2;
    @ViewInject(R.id.rb_judge_2)
    private RatingBar rb_judge_2;
    @ViewInject(R.id.tv_judge_score_3)
    private TextView tv_judge_score_3;
    @ViewInject(R.id.rb_judge_3)
    private RatingBar rb_judge_3;
    @ViewInject(R.id.tv_judge_score_4)
    private TextView tv_judge_score_4;
    @ViewInject(R.id.rb_judge_4)
    private RatingBar rb_judge_4;
    @ViewInject(R.id.tv_judge_score_5)
    private TextView tv_judge_score_5;
    @ViewInject(R.id.rb_judge_5)
    private RatingBar rb_judge_5;
    @ViewInject(R.id.rl_judge_root)
    private View rl_judge_root;
    // 评价更多
    @ViewInject(R.id.tv_judge_more)
    private TextView tv_judge_more;
    @ViewInject(R.id.rl_judge_blank)
    private View rl_judge_blank;
    @ViewInject(R.id.iv_choice_class)
    private ImageView iv_choice_class;
    // 预约按钮
    @ViewInject(R.id.iv_appointment)
    private ImageView iv_appointment;
    @ViewInject(R.id.view_extra)
    private View view_extra;
    @ViewInject(R.id.ll_next)
    private View ll_next;
    // 图片查看popwindow
    private ImageSlidePanel imageSlidePanel;
    @ViewInject(R.id.tv_item_student_num)
    private TextView tv_item_student_num;
    @ViewInject(R.id.tv_good_judge)
    private TextView tv_good_judge;
    @ViewInject(R.id.tv_item_all_time)
    private TextView tv_item_all_time;
    @ViewInject(R.id.tv_teach_1)
    private TextView tv_teach_1;
    @ViewInject(R.id.tv_teach_2)
    private TextView tv_teach_2;
    @ViewInject(R.id.tv_teach_3)
    private TextView tv_teach_3;
    @ViewInject(R.id.tv_teach_4)
    private TextView tv_teach_4;
    @ViewInject(R.id.tv_teach_5)
    private TextView tv_teach_5;
    @ViewInject(R.id.ll_show)
    private View ll_show;
    @ViewInject(R.id.v_ll_line)
    private View v_ll_line;
    @ViewInject(R.id.rl_teach_feature)
    private View teachFeatureLayout;
    @ViewInject(R.id.ll_2)
    private View ll_2;
    @ViewInject(R.id.rl_work_experience)
    private View workExperienceLayout;
    @ViewInject(R.id.tv_look_work_more)
    private TextView tv_look_work_more;
    @ViewInject(R.id.tv_result_more)
    private TextView tv_result_more;
    @ViewInject(R.id.rl_teach_result)
    private View teachResultLayout;
    @ViewInject(R.id.rl_three)
    private View rl_three;
    @ViewInject(R.id.tv_acheivement_title)
    private TextView tv_acheivement_title;
    @ViewInject(R.id.tv_acheivement_content)
    private TextView tv_acheivement_content;
    @ViewInject(R.id.sv_1)
    private SimpleRoundImageView sv1;
    @ViewInject(R.id.sv_2)
    private SimpleRoundImageView sv2;
    @ViewInject(R.id.sv_3)
    private SimpleRoundImageView sv3;
    @ViewInject(R.id.rl_qualification_certification)
    private View qualificationLayout;
    @ViewInject(R.id.lv_qualification_certification)
    private ListView qualification_certification_list;
    // 断网图层
    @ViewInject(R.id.in_no_net)
    private View noNetView;
    private Button closeButton;
    // 背景高斯模糊
    private Bitmap bitmap2;
    // 老师详情
    private String teacherId;
    /**
     * Rebuilt on every call to loadTeacherDetail, so a refresh after logging in picks up a userId
     * that was absent on the first load.
     */
    private Map<String, String> requestParams;
    // 导航栏返回键
    private View netLeftBack;
    // 刷新
    private View refresh;
    // 断网图层
    private View netLayout;
    // 断网时导航栏titile
    private TextView netTitle;
    /**
     * Holds the course tab id after initViews2 and the checked tab id after each onPause. Only
     * initTabs reads it, once, during initContent, to choose the first checked tab.
     */
    private int rbSelectId; // 选中tab按钮id
    private Context mContext; // 上下文
    /**
     * Created in initContent after the views exist. Collect requests go through it, and their
     * result comes back to changeCollectUI.
     */
    private TeacherCollectAction mTeacherCollectAction;
    private boolean mIsCollect;
    /**
     * The last entity passed to bindData. It stays null until a load succeeds, and the coupon
     * click reads the teacher id from it.
     */
    private TeacherDetailJson.DataEntity mTeacherDetailJson;
    @ViewInject(R.id.rl_have)
    private RelativeLayout haveLayout;
    @ViewInject(R.id.rl_detail_coupon)
    private RelativeLayout rl_detail_coupon;
    @ViewInject(R.id.tv_teacher_name)
    private TextView tv_teacher_name;
    @ViewInject(R.id.tv_teacher_describe)
    private TextView tv_teacher_describe;
    @ViewInject(R.id.tv_teach_class)
    private TextView teachClassTv;
    @ViewInject(R.id.iv_teacher_detail_grade)
    private ImageView teacherDetailGrade;
    @ViewInject(R.id.tv_teacher_detail_address)
    private TextView teacherDetailAddressTv;
    @ViewInject(R.id.tv_teacher_detail_age)
    private TextView teacherDetailAgeTv;
    @ViewInject(R.id.iv_teacher_detail_collect)
    private ImageView iv_collect;
    // 老师详情分享按钮
    @ViewInject(R.id.iv_teacher_detail_share)
    private ImageView iv_teacher_detail_share;
    // 在title下面添加一个与状态栏高度相同的view
    @ViewInject(R.id.v_replace)
    private View replace;
    @ViewInject(R.id.iv_teacher_face)
    private ImageView teacherFaceImage;
    @ViewInject(R.id.fl_detail_root)
    private FrameLayout detailRoot;
    @ViewInject(R.id.rl_teacher_detail_title)
    private RelativeLayout title;
    @ViewInject(R.id.rg_detail)
    private RadioGroup rg_detail;
    @ViewInject(R.id.rb_detail_course)
    private RadioButton courseRb;
    @ViewInject(R.id.in_detail_course)
    private View in_detail_course;
    @ViewInject(R.id.rb_teacher_info)
    private RadioButton rb_teacher_info;
    @ViewInject(R.id.iv_teacher_sex_choice)
    private ImageView sexImage;
    @ViewInject(R.id.in_teacher_info)
    private View in_teacher_info;
    @ViewInject(R.id.in_judge)
    private View in_judge;
    @ViewInject(R.id.tv_teacher_detail_title)
    private TextView teacherDetailTitleTv;
    /**
     * 一对一
     */
    @ViewInject(R.id.rl_one2one)
    private View oneToOneLayout;
    @ViewInject(R.id.lv_one2one)
    private ListView oneToOne_class;

    private BitmapFactory.Options imageDisplayOptions = new BitmapFactory.Options();
    private DisplayImageOptions decode_options = null;
    /**
     * Target decode size for the blurred header bitmap. The first loadHeadImage call creates it
     * and later calls reuse it.
     */
    private ImageSize imageSize = null;

    /**
     * The list that getPhotoIndexes returns. Every call clears and refills this same instance, so
     * a list obtained earlier changes whenever another index order is requested.
     */
    private List<Integer> photoIndexList = new ArrayList<Integer>();

    /**
     * Umeng social controller for the share descriptor. initShare registers SSO handlers on its
     * config, and onActivityResult looks them up by request code.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",
            RequestType.SOCIAL);

    /**
     * Built while the activity is constructed on the main thread, so runnables that the blur
     * worker thread posts to it run on the UI thread.
     */
    private Handler mainHandler = new Handler();

    /**
     * Puts the blurred bitmap into the header background. It reads the bitmap2 field only when it
     * runs, so it shows whatever the most recent blur produced.
     */
    private Runnable setBitmapRunnable = new Runnable() {
        @Override
        public void run() {
            teacherFaceImage.setImageBitmap(bitmap2);
        }
    };

    /**
     * Tab buttons in index order: 0 course, 1 teacher info, 2 judge. selectTab relies on this
     * order, and showTabContent uses the same numbering for the content sections.
     */
    private List<RadioButton> radios = new ArrayList<RadioButton>();

    /**
     * 状态栏是否显示
     */
    private boolean hasStatusBarPadding = false;
    /**
     * Whether the title bar is in its shown state. onScroll sets it, and updateTitleLayout reads
     * it to place the title and the status-bar filler view.
     */
    private boolean isTitleVisible = true;
    /**
     * Current title alpha, from 0 to 255. It is kept so that bindData and initStatusBar can
     * restore the same fade after a reload instead of resetting it.
     */
    private int scrollAlpha = 0;

    // 跳页前需传的参数；
    private String teacherPicUrl = "";
    /**
     * Filled from the entity in bindTeacherInfo and empty strings until then. They feed the
     * payment intents and the special course adapter.
     */
    private String teacherNameValue = "";
    private String teacherGender = "";
    private String teacherIdValue = "";

    private String placeholderText = "";
    private String placeholderText2 = "";

    /**
     * URL of the avatar that loadHeadImage last requested; it is first taken from the
     * head_image_info extra.
     */
    private String headImageUrl = null;

    /**
     * One parser shared by the local data file and by the lists passed as JSON extras to the
     * evaluation, achievement and work-experience screens.
     */
    public Gson gson = new Gson();

    private Handler localHandler = new Handler();

    // 从本地文件加载老师详情数据
    private Runnable loadLocalDataRunnable = new Runnable() {
        @Override
        public void run() {
            hideProgress();
            noNetView.setVisibility(View.GONE);
            haveLayout.setVisibility(View.VISIBLE);
            // Parses the stored JSON into the same TeacherDetailJson shape as the network reply
            // and hands its data to bindData, so binding follows the same path as a network load.
            // The progress indicator is hidden and the content layer shown first.
            TeacherDetailJson detailJson = gson.fromJson(FileUtils.ReadFile(TeacherDetailActivity.this,
                    "teacherdetial.txt"), TeacherDetailJson.class);
            bindData(detailJson.getData());
        }
    };

    // 是否需要重新加载教师头像
    private boolean needLoadImage = true;

    /**
     * Sets up the screen in a fixed order: inflate and inject the views, adjust for translucent
     * bars, read the intent extras, wire the no-network layer, listeners, tabs and sharing, then
     * start the load.
     */
    @Override
    protected void initContent() {
        setContentView(R.layout.activity_teacher_detail);
        // Injection must follow setContentView, because each @ViewInject field is looked up in the
        // inflated layout and is null before this call.
        ViewUtils.inject(this);
        noNetView.setVisibility(View.GONE);
        haveLayout.setVisibility(View.VISIBLE);

        // On KitKat and later the bars are translucent and content draws under the status bar. The
        // title's top margin is therefore pushed down by the status-bar height so it stays clear
        // of that bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 透明导航栏
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
            params.topMargin = UiUtils.getStatusBarHeight(this);
        }

        // rootView anchors the image popup, and leftBack is the back control. Both are inherited
        // fields that are assigned here.
        rootView = (ViewGroup) detailRoot.getParent();
        leftBack = iv_teacher_detail_left_back;
        mContext = this;
        // initViews2 must run before initTabs and loadTeacherDetail because it sets rbSelectId and
        // teacherId. initNetView must also run before loadTeacherDetail, because the offline
        // branch calls showNetError, which uses netLayout.
        initViews2();
        initNetView();
        initListeners();
        initTabs(rbSelectId);
        initShare();
        mTeacherCollectAction = new TeacherCollectPresenter(this);
        loadTeacherDetail();
    }

    /**
     * The collect icon is shown only while a non-empty token is stored. The check runs on each
     * resume, so returning from the login screen reveals the icon.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))){
            iv_collect.setVisibility(View.GONE);
        } else {
            iv_collect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Queues one detail request when a connection is reported, and otherwise goes straight to the
     * no-network layer. Both Volley callbacks hide the progress indicator and re-enable the
     * content, so neither a reply nor an error leaves the screen disabled.
     */
    private void loadTeacherDetail() {
        if (NetworkUtils.isConnectInternet(TeacherDetailActivity.this)) {
            requestParams = new HashMap<String, String>();
            requestParams.put("teacherId", teacherId);
            // userId is sent only when one is stored. An empty stored value leaves the key out of
            // the map rather than sending an empty string.
            if (!StringUtils.isEmpty(SharedPrefsUtil.getValue("userId", ""))) {
                requestParams.put("userId", SharedPrefsUtil.getValue("userId", ""));
            }

            // GsonRequest parses the reply into TeacherDetailJson before onResponse runs, so the
            // listener receives a typed object.
            GsonRequest<TeacherDetailJson> detailRequest = new GsonRequest<TeacherDetailJson>(
                    HttpKit.getTeacherDetail, TeacherDetailJson.class, requestParams,
                    new Response.Listener<TeacherDetailJson>() {
                        @Override
                        public void onResponse(TeacherDetailJson detailJson) {
                            hideProgress();
                            // Re-enabled before the status check, so both successful replies and
                            // server-error replies leave the content touchable.
                            UiUtils.setViewGroupEnabled(detailRoot, true);

                            // Only a non-empty status equal to SUCCESS counts as success. Any
                            // other status shows the no-network layer and puts the server's error
                            // text in a toast, even though the HTTP call itself succeeded.
                            if (!StringUtils.isEmpty(detailJson.getStatus())
                                    && detailJson.getStatus().equals("SUCCESS")) {
                                noNetView.setVisibility(View.GONE);
                                haveLayout.setVisibility(View.VISIBLE);
                                bindData(detailJson.getData());
                            } else {
                                showNetError();
                                Toast.makeText(getApplicationContext(), detailJson.getError(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            showNetError();
                            Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error),
                                    Toast.LENGTH_SHORT).show();
                            LogUtils.d(TAG, ErrorMessages.getErrorMessage(error, TeacherDetailActivity.this));
                            UiUtils.setViewGroupEnabled(detailRoot, true);
                        }
                    });
            // Before queueing, the bottom bar and course content become invisible, and the content
            // is disabled so taps cannot act on half-bound data. bindData makes the bottom area
            // visible again.
            showProgress();
            setBottomVisibility(View.INVISIBLE);
            getNetLoadedState();
            UiUtils.setViewGroupEnabled(detailRoot, false);
            mQueue.add(detailRequest);
        } else {
            Toast.makeText(TeacherDetailActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            showNetError();
            UiUtils.setViewGroupEnabled(detailRoot, true);
        }
    }

    /**
     * Switches to the no-network layer. On API 19 and later the filler view is sized to the status
     * bar and tinted, and the title is pushed below the status bar, because the translucent bar
     * would otherwise overlap the error header.
     */
    private void showNetError() {
        if (Build.VERSION.SDK_INT >= 19) {
            view_extra.getLayoutParams().height = UiUtils.getStatusBarHeight(this);
            view_extra.setBackgroundColor(getResources().getColor(R.color.main_color));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
            params.topMargin = UiUtils.getStatusBarHeight(this);
        }

        // 网络加载错误
        noNetView.setVisibility(View.VISIBLE);
        // 显示断网
        netLayout.setVisibility(View.VISIBLE);
        haveLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the content layer and hides the error layer. It runs before each network request, so a
     * retry after an error starts from the content view.
     */
    private void getNetLoadedState() {
        noNetView.setVisibility(View.GONE);
        haveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The argument applies to the bottom bar and to the course tab content. The judge tab button
     * is set to GONE on every call, whatever the argument.
     */
    private void setBottomVisibility(int visible) {
        ll_next.setVisibility(visible);
        rb_judge.setVisibility(View.GONE);
        in_detail_course.setVisibility(visible);
    }

    /**
     * Reads the teacherId extra, defaults the tab selection to the course tab, and looks up the 21
     * timetable cells that markTimeSlot colours.
     */
    private void initViews2() {
        Intent intent = this.getIntent();
        teacherId = intent.getStringExtra("teacherId");

        rbSelectId = courseRb.getId();

        tv_time_2_1 = (TextView) findViewById(R.id.tv_time_2_1);
        tv_time_2_2 = (TextView) findViewById(R.id.tv_time_2_2);
        tv_time_2_3 = (TextView) findViewById(R.id.tv_time_2_3);
        tv_time_2_4 = (TextView) findViewById(R.id.tv_time_2_4);
        tv_time_2_5 = (TextView) findViewById(R.id.tv_time_2_5);
        tv_time_2_6 = (TextView) findViewById(R.id.tv_time_2_6);
        tv_time_2_7 = (TextView) findViewById(R.id.tv_time_2_7);
        tv_time_3_1 = (TextView) findViewById(R.id.tv_time_3_1);
        tv_time_3_2 = (TextView) findViewById(R.id.tv_time_3_2);
        tv_time_3_3 = (TextView) findViewById(R.id.tv_time_3_3);
        tv_time_3_4 = (TextView) findViewById(R.id.tv_time_3_4);
        tv_time_3_5 = (TextView) findViewById(R.id.tv_time_3_5);
        tv_time_3_6 = (TextView) findViewById(R.id.tv_time_3_6);
        tv_time_3_7 = (TextView) findViewById(R.id.tv_time_3_7);
        tv_time_4_1 = (TextView) findViewById(R.id.tv_time_4_1);
        tv_time_4_2 = (TextView) findViewById(R.id.tv_time_4_2);
        tv_time_4_3 = (TextView) findViewById(R.id.tv_time_4_3);
        tv_time_4_4 = (TextView) findViewById(R.id.tv_time_4_4);
        tv_time_4_5 = (TextView) findViewById(R.id.tv_time_4_5);
        tv_time_4_6 = (TextView) findViewById(R.id.tv_time_4_6);
        tv_time_4_7 = (TextView) findViewById(R.id.tv_time_4_7);

        // 根据设备底部NavigationBar配置结果获取如果有则设置底部margin
        if (UiUtils.hasNavigationBar(this)) {
            FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) haveLayout.getLayoutParams();
            params.setMargins(0, 0, 0, UiUtils.getNavigationBarHeight(this));
        }

        // 先加载传入的老师头像
        initHeadImage();
    }

    /**
     * If the caller passed an avatar URL, the header loads right away and needLoadImage is
     * cleared, so bindTeacherInfo does not load the entity's picture a second time. With no extra,
     * the avatar waits for the detail reply.
     */
    private void initHeadImage() {
        headImageUrl = getIntent().getStringExtra("head_image_info");
        if (!TextUtils.isEmpty(headImageUrl)) {
            loadHeadImage(headImageUrl);
            needLoadImage = false;
        }
    }

    /**
     * Common entry for network data and local data. It stores the entity, shows the bottom area
     * and binds every section, then reapplies the status-bar layout and the current title alpha so
     * a reload keeps the title state that scrolling had set.
     */
    private void bindData(TeacherDetailJson.DataEntity teacherData) {
        mTeacherDetailJson = teacherData;
        setBottomVisibility(View.VISIBLE);

        bindTeacherInfo(teacherData);
        initStatusBar();
        setTitleAlpha(scrollAlpha);
    }

    /**
     * Points the no-network layer's back and refresh buttons at this activity's onClick; refresh
     * goes back through loadTeacherDetail.
     */
    private void initNetView() {
        netLeftBack = findViewById(R.id.iv_net_left_back);
        netLeftBack.setOnClickListener(this);
        netTitle = (TextView) findViewById(R.id.tv_net_title);
        netTitle.setText(R.string.teacher_detail);

        refresh = findViewById(R.id.bt_refresh);
        refresh.setOnClickListener(this);
        netLayout = findViewById(R.id.rl_net);
    }

    /**
     * Passes results to the Umeng SSO handler registered for this request code, which completes an
     * authorisation started from sharing. Request codes without a handler are ignored here apart
     * from the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Registers the Sina and Tencent SSO handlers, plus the platforms added by
     * SystemUtils.addQQQZonePlatform and addWXPlatform, so the share board can offer them.
     */
    private void initShare() {
        // 配置SSO
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // QQ分享
        SystemUtils.addQQQZonePlatform(this);
        // 添加微信平台
        SystemUtils.addWXPlatform(this);
    }

    // 初始化listener
    private void initListeners() {
        // Most controls share this activity's onClick switch. The collect icon has its own
        // listener, so the rapid-click guard in onClick does not apply to it.
        detailSrcollView.setOnScrollListener(this);
        iv_teacher_detail_share.setOnClickListener(this);
        rl_detail_coupon.setOnClickListener(this);
        tv_result_more.setOnClickListener(this);
        tv_judge_more.setOnClickListener(this);
        iv_choice_class.setOnClickListener(this);
        iv_appointment.setOnClickListener(this);
        iv_collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "2070101");
                // Uses the teacherId extra rather than the loaded entity's id, so this call does
                // not depend on a successful load.
                mTeacherCollectAction.collect(teacherId);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Drops the reference to the blurred bitmap and asks the runtime for a collection; System.gc
     * is only a request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bitmap2 = null;
        System.gc();
        LogUtils.log(TAG, "Destroy");
    }

    // 头像高斯模糊
    private void loadHeadImage(String url) {
        // The decode size is a third of the px_142 dimension, truncated by integer division; for
        // example, 142 px gives 47 x 47. A small bitmap is enough because it is only used for the
        // blur.
        if (imageSize == null) {
            int size = (int) getResources().getDimension(R.dimen.px_142) / 3;
            imageSize = new ImageSize(size, size, 0);
        }
        this.headImageUrl = url;
        // This first load decodes ARGB_8888 for the blur. On success the loaded bitmap is blurred;
        // on failure the default background is blurred instead, so both outcomes end with a
        // blurred header. Start and cancel events are ignored.
        ImageLoader.getInstance().loadImage(ImageUtils.getRealPic(url), imageSize,
                getSimpleOptions(R.mipmap.background_me, Bitmap.Config.ARGB_8888),
                new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failreason) {
                        // 若图片加载失败，使用默认背景
                        blurHeadBackground((Bitmap) null);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        blurHeadBackground(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });

        // The same URL is loaded a second time into the round face view, as RGB_565 with the
        // default head as placeholder, independently of the blur load.
        ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(url), iv_teacher_circle_face,
                getSimpleOptions(R.mipmap.head_default, Bitmap.Config.RGB_565));
    }

    /**
     * One handler for the refresh, coupon, share, choose-class, call and no-network back controls.
     */
    @Override
    public void onClick(View v) {
        // Taps that UiUtils.isRapidClick flags are dropped before the switch, so a quick double
        // tap cannot start two requests or open two screens.
        if (!UiUtils.isRapidClick()) {
            switch (v.getId()) {
            case R.id.bt_refresh:
                loadTeacherDetail();
                break;
            case R.id.rl_detail_coupon:
                MobclickAgent.onEvent(mContext, "2090101");
                // Without a stored token the user is sent to login with flag lg. Otherwise the
                // coupon screen receives the teacher id from the bound entity.
                if(StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))){
                    startActivity(new Intent(this, LoginActivity.class).putExtra("flag", "lg"));
                } else {
                    startActivity(new Intent(this, CouponActivity.class).putExtra("teacherId", mTeacherDetailJson.getTeacherId()));
                }
                break;
            case R.id.iv_teacher_detail_share:
                CustomShareBoard shareBoard = new CustomShareBoard(this);
                shareBoard.setOutsideTouchable(true);
                shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            // Opens the one-to-one payment screen with the teacher fields captured in
            // bindTeacherInfo; before the first successful bind these are empty strings.
            case R.id.iv_choice_class:
                // 请先登录！
                if(StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))){
                    startActivity(new Intent(this, LoginActivity.class).putExtra("flag", "lg"));
                } else {
                    Intent intentOneToOne = new Intent(this, PayActivity.class);
                    intentOneToOne.putExtra("which_show", "one2one");
                    intentOneToOne.putExtra("teacher_id", teacherIdValue);
                    intentOneToOne.putExtra("teacher_pic", teacherPicUrl);// 教师头像
                    intentOneToOne.putExtra("teacher_gender", teacherGender);// 教师性别
                    intentOneToOne.putExtra("teacher_name", teacherNameValue);// 教师昵称
                    startActivity(intentOneToOne);
                }
                break;
            // Opens the dialer with a tel URI stored under tel_call, falling back to a built-in
            // number. ACTION_DIAL only prefills the dialer; it does not place the call.
            case R.id.iv_appointment:
                // 拨打电话
                MobclickAgent.onEvent(mContext, "2080101");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                Uri data = Uri.parse(SharedPrefsUtil.getValue("tel_call", "tel:400-000-0000"));
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.iv_net_left_back:
                onBackPressed();
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= 19) {
        }
        // Saves the checked tab into rbSelectId; initTabs applies that value only at creation.
        rbSelectId = rg_detail.getCheckedRadioButtonId();
    }

    /**
     * The presenter's message also serves as the state flag: only the exact success text shows the
     * checked icon, and any other text shows the unchecked one. The text is toasted in both cases.
     */
    @Override
    public void changeCollectUI(String s) {
        if ("收藏成功".equals(s)) {
            iv_collect.setImageResource(R.mipmap.ic_collect_check);
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        } else {
            iv_collect.setImageResource(R.mipmap.ic_collect);
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        }
    }

    // 教学成果图片
    private void bindTeachingPhotos(final List<String> teachingPhotos) {
        // Shows at most three photos. Each thumbnail opens the popup with the whole URL list and
        // an index order from getPhotoIndexes. A null or empty list hides all three thumbnails.
        if (teachingPhotos != null) {
            if (teachingPhotos.size() == 0) {
                sv3.setVisibility(View.GONE);
                sv2.setVisibility(View.GONE);
                sv1.setVisibility(View.GONE);
            } else if (teachingPhotos.size() == 1) {
                // One photo: sv1 shows it and opens index order [0]; the other two thumbnails are
                // hidden.
                ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(teachingPhotos.get(0)), sv1,
                        getSimpleOptions(R.mipmap.images_photo, Bitmap.Config.RGB_565));
                // 添加点击事件
                sv1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImagePopup(teachingPhotos, getPhotoIndexes(1));
                    }
                });
                sv3.setVisibility(View.GONE);
                sv2.setVisibility(View.GONE);
            } else if (teachingPhotos.size() == 2) {
                // Two photos: sv1 opens order [1,0], sv2 opens [0,1], and sv3 is hidden.
                ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(teachingPhotos.get(0)), sv1,
                        getSimpleOptions(R.mipmap.images_photo, Bitmap.Config.RGB_565));
                ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(teachingPhotos.get(1)), sv2,
                        getSimpleOptions(R.mipmap.images_photo, Bitmap.Config.RGB_565));
                // 添加点击事件
                sv1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImagePopup(teachingPhotos, getPhotoIndexes(2));
                    }
                });
                // 添加点击事件
                sv2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImagePopup(teachingPhotos, getPhotoIndexes(3));
                    }
                });
                sv3.setVisibility(View.GONE);
            } else if (teachingPhotos.size() == 3) {
                // Three photos: sv1 opens [2,1,0], sv2 opens [0,2,1], and sv3 opens [1,0,2].
                ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(teachingPhotos.get(0)), sv1,
                        getSimpleOptions(R.mipmap.images_photo, Bitmap.Config.RGB_565));
                ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(teachingPhotos.get(1)), sv2,
                        getSimpleOptions(R.mipmap.images_photo, Bitmap.Config.RGB_565));
                ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(teachingPhotos.get(2)), sv3,
                        getSimpleOptions(R.mipmap.images_photo, Bitmap.Config.RGB_565));
                // 添加点击事件
                sv1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImagePopup(teachingPhotos, getPhotoIndexes(4));
                    }
                });
                // 添加点击事件
                sv2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImagePopup(teachingPhotos, getPhotoIndexes(5));
                    }
                });
                // 添加点击事件
                sv3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImagePopup(teachingPhotos, getPhotoIndexes(6));
                    }
                });
            } else {
                // Four or more photos are handled like three: only the first three are displayed,
                // and the index orders refer only to positions 0 to 2 of the full list.
                ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(teachingPhotos.get(0)), sv1,
                        getSimpleOptions(R.mipmap.images_photo, Bitmap.Config.RGB_565));
                ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(teachingPhotos.get(1)), sv2,
                        getSimpleOptions(R.mipmap.images_photo, Bitmap.Config.RGB_565));
                ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(teachingPhotos.get(2)), sv3,
                        getSimpleOptions(R.mipmap.images_photo, Bitmap.Config.RGB_565));
                // 添加点击事件
                sv1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImagePopup(teachingPhotos, getPhotoIndexes(4));
                    }
                });
                // 添加点击事件
                sv2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImagePopup(teachingPhotos, getPhotoIndexes(5));
                    }
                });
                // 添加点击事件
                sv3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImagePopup(teachingPhotos, getPhotoIndexes(6));
                    }
                });
            }
        } else {
            // 隐藏教学成果图片
            sv3.setVisibility(View.GONE);
            sv2.setVisibility(View.GONE);
            sv1.setVisibility(View.GONE);
        }
    }

    /**
     * Each call inflates a fresh viewer, replaces the closeButton and imageSlidePanel fields, and
     * gives the panel the URL list and index order before showing it.
     */
    private void showImagePopup(List<String> photoList, List<Integer> indexList) {
        LayoutInflater inflater = getLayoutInflater();
        // 填充自定义布局
        View view = inflater.inflate(R.layout.popwindow_acheivementtransparentbg_new, null);
        closeButton = (Button) view.findViewById(R.id.btn_close);
        imageSlidePanel = (ImageSlidePanel) view.findViewById(R.id.image_slide_panel);

        imageSlidePanel.setData(photoList, indexList);
        imageSlidePanel.refresh();
        // 全屏弹出图片查看窗口
        final PopupWindow popup = new PopupWindow(view, -1, -1, true);
        // The -1 sizes are MATCH_PARENT, so the viewer covers the window. It is placed at the
        // top-left of rootView, and the close button dismisses it.
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
    }

    // 根据点击的图片获取图片下标顺序
    private List<Integer> getPhotoIndexes(int i) {
        // Cases 1 to 6 each clear the list before filling it. Any other value leaves the list
        // unchanged, so it returns whatever the previous call stored.
        switch (i) {
        case 1:
            photoIndexList.clear();
            photoIndexList.add(0);
            break;
        case 2:
            photoIndexList.clear();
            photoIndexList.add(1);
            photoIndexList.add(0);
            break;
        case 3:
            photoIndexList.clear();
            photoIndexList.add(0);
            photoIndexList.add(1);
            break;
        case 4:
            photoIndexList.clear();
            photoIndexList.add(2);
            photoIndexList.add(1);
            photoIndexList.add(0);
            break;
        case 5:
            photoIndexList.clear();
            photoIndexList.add(0);
            photoIndexList.add(2);
            photoIndexList.add(1);
            break;
        case 6:
            photoIndexList.clear();
            photoIndexList.add(1);
            photoIndexList.add(0);
            photoIndexList.add(2);
            break;
        default:
            break;
        }

        return photoIndexList;
    }

    /**
     * Fills radios in the order selectTab expects, then attaches the listener before calling
     * check, so a selection change made by check shows its content through onTabChecked.
     */
    private void initTabs(int select) {
        radios.add(courseRb);
        radios.add(rb_teacher_info);
        radios.add(rb_judge);
        rg_detail.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onTabChecked(checkedId);
            }
        });
        rg_detail.check(select);
    }

    /**
     * Each tab shows its content section and marks its button as selected. The course and
     * teacher-info tabs also log an analytics event; the judge tab does not.
     */
    private void onTabChecked(int checkedId) {
        switch (checkedId) {
        case R.id.rb_detail_course:
            showTabContent(0);
            selectTab(0);
            MobclickAgent.onEvent(this, "2060102");
            break;
        case R.id.rb_teacher_info:
            showTabContent(1);
            selectTab(1);
            MobclickAgent.onEvent(this, "2060104");
            break;
        case R.id.rb_judge:
            showTabContent(2);
            selectTab(2);
            break;
        default:
            break;
        }
    }

    /**
     * Hides all three sections first, so at most one is visible afterwards. An index outside 0 to
     * 2 leaves all three hidden.
     */
    private void showTabContent(int index) {
        in_detail_course.setVisibility(View.GONE);
        in_teacher_info.setVisibility(View.GONE);
        in_judge.setVisibility(View.GONE);
        switch (index) {
        case 0:
            in_detail_course.setVisibility(View.VISIBLE);
            break;
        case 1:
            in_teacher_info.setVisibility(View.VISIBLE);
            break;
        case 2:
            in_judge.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * Sets the selected state, which is separate from the RadioGroup's checked state, so only the
     * button at index i draws as selected.
     */
    private void selectTab(int i) {
        for (int index = 0; index < radios.size(); index++) {
            if (index == i) {
                radios.get(index).setSelected(true);
            } else {
                radios.get(index).setSelected(false);
            }

        }
    }

    /**
     * Fills every section from one entity. Blank text falls back to empty strings or fixed
     * defaults. The one-to-one, special-course, tag, work-experience, achievement and review
     * sections are hidden when their data is null or empty. The list heights are measured at the
     * end, after the adapters are set.
     */
    private void bindTeacherInfo(final TeacherDetailJson.DataEntity entity) {
        // 圆形头像显示
        iv_teacher_circle_face.setBorderColor(UiUtils.getColor2(R.color.white));
        iv_teacher_circle_face.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_6));

        // These copies are kept in fields for later taps on the choose-class button and the
        // one-to-one list.
        teacherIdValue = entity.getTeacherId();
        teacherNameValue = entity.getTeacherName();
        teacherPicUrl = entity.getPicUrl();
        teacherGender = entity.getGender();
        // Skipped when the intent already supplied an avatar, so the header is not loaded and
        // blurred twice.
        if (needLoadImage) {
            loadHeadImage(entity.getPicUrl());
        }

        if (StringUtils.isEmpty(entity.getName())) {
            tv_teacher_name.setText("");
        } else {
            tv_teacher_name.setText(entity.getName());
        }

        // Gender 1 shows the boy icon, and any other non-empty value shows the girl icon. A blank
        // gender also falls back to the boy icon.
        if (!StringUtils.isEmpty(entity.getGender())) {
            sexImage.setImageResource("1".equals(entity.getGender()) ? R.mipmap.ic_boy : R.mipmap.ic_gril);
        } else {
            sexImage.setImageResource(R.mipmap.ic_boy);
        }

        if (StringUtils.isEmpty(entity.getFitCrowd())) {
            teachClassTv.setText("");
        } else {
            teachClassTv.setText(entity.getFitCrowd());
        }
        if (StringUtils.isEmpty(entity.getSelfStatement())) {
            tv_teacher_describe.setText("");
        } else {
            tv_teacher_describe.setText(entity.getSelfStatement());
        }
        // Teaching years show the part before the first dot. Blank or exactly 0 shows 1 year, 5.5
        // shows 5, and 0.0 shows 0, because only the exact string 0 is replaced.
        if (StringUtils.isEmpty(entity.getTeachingYear()) || "0".equals(entity.getTeachingYear())) {
            teacherDetailAgeTv.setText("1年教龄");
        } else {
            teacherDetailAgeTv.setText(substringBefore(entity.getTeachingYear(),".") + "年教龄");
        }
        if (StringUtils.isEmpty(entity.getSchoolName())) {
            teacherDetailAddressTv.setText("");
        } else {
            teacherDetailAddressTv.setText(entity.getSchoolName());
        }

        // Levels 1, 2 and 3 pick the special, gold and all-gold badges. Blank and 4 both use the
        // good badge, and any other value leaves the current image untouched.
        if (StringUtils.isEmpty(entity.getLevel())) {
            teacherDetailGrade.setImageResource(R.mipmap.ic_teacher_grade_good);
        } else if ("1".equals(entity.getLevel())) {
            teacherDetailGrade.setImageResource(R.mipmap.ic_teacher_grade_special);
        } else if ("2".equals(entity.getLevel())) {
            teacherDetailGrade.setImageResource(R.mipmap.ic_teacher_grade_gold);
        } else if ("3".equals(entity.getLevel())) {
            teacherDetailGrade.setImageResource(R.mipmap.ic_teacher_grade_gold_all);
        } else if ("4".equals(entity.getLevel())) {
            teacherDetailGrade.setImageResource(R.mipmap.ic_teacher_grade_good);
        }

        //老师是否有可领取的优惠券
        if ("1".equals(entity.getHasCoupon())) {
            rl_detail_coupon.setVisibility(View.VISIBLE);
        } else {
            rl_detail_coupon.setVisibility(View.GONE);
        }
        
        // 若是该老师被收藏的状态
        if ("1".equals(entity.getIsFavourite())) {
            // The initial collect icon comes from the server's isFavourite flag; later toggles
            // change only the icon, through changeCollectUI.
            mIsCollect = true;
            iv_collect.setImageResource(R.mipmap.ic_collect_check);
        } else {
            mIsCollect = false;
            iv_collect.setImageResource(R.mipmap.ic_collect);
        }

        // 老师一对一课程;
        if (entity.getOneToOneCourse() != null && entity.getOneToOneCourse().size() != 0) {
            // When the list has entries only the adapter is set; when it is null or empty, both
            // the section and the list are hidden.
            oneToOne_class.setAdapter(new OneToOneCourseAdapter(this, entity.getOneToOneCourse()));
        } else {
            oneToOneLayout.setVisibility(View.GONE);
            oneToOne_class.setVisibility(View.GONE);
        }

        // 老师特色课程；
        if (entity.getSpecialCourse() != null && entity.getSpecialCourse().size() != 0) {
            // The special course adapter receives the teacher fields assigned above, so those
            // assignments must come before it.
            special_class.setAdapter(new SpecialCourseAdapter2(this, entity.getSpecialCourse(), teacherPicUrl,
                    teacherNameValue, teacherGender, teacherIdValue));
        } else {
            specialClassLayout.setVisibility(View.GONE);
            special_class.setVisibility(View.GONE);
        }

        // 老师一对一课程条目的点击事件;
        oneToOne_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the tapped course from the same entity list the adapter was built on, so
                // position indexes line up with the rows shown.
                MobclickAgent.onEvent(mContext, "2100101");
                // 请先登录！
                if(StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))){
                    startActivity(new Intent(TeacherDetailActivity.this, LoginActivity.class).putExtra("flag", "lg"));
                    return;
                } else {
                    // The payment screen gets the teacher fields plus the tapped course's purchase
                    // limit, name, id and course id. Without a token the user goes to login
                    // instead and none of these are passed.
                    Intent intentOneToOne = new Intent(TeacherDetailActivity.this, PayActivity.class);
                    intentOneToOne.putExtra("which_show", "one2one");//标记是哪种支付处理
                    intentOneToOne.putExtra("teacher_id", teacherIdValue);
                    intentOneToOne.putExtra("teacher_pic", teacherPicUrl);// 教师头像
                    intentOneToOne.putExtra("teacher_gender", teacherGender);// 教师性别
                    intentOneToOne.putExtra("teacher_name", teacherNameValue);// 教师昵称
                    // 请购数量
                    intentOneToOne.putExtra("num_limit", entity.getOneToOneCourse().get(position).getNumLimit());
                    // 课程名字
                    intentOneToOne.putExtra("one2one_name", entity.getOneToOneCourse().get(position).getName());
                    // 课程id
                    intentOneToOne.putExtra("course_id", entity.getOneToOneCourse().get(position).getId());
                    // OMS课程id
                    intentOneToOne.putExtra("oms_course_id", entity.getOneToOneCourse().get(position).getCourseId());
                    TeacherDetailActivity.this.startActivity(intentOneToOne);
                }
            }
        });

        // Cells are only highlighted here; nothing in this class resets a cell, so a null or empty
        // list leaves the table as laid out.
        if (entity.getAvailableTime() != null && entity.getAvailableTime().size() != 0) {
            // 老师可用时间
            bindAvailableTime(entity.getAvailableTime());
        }

        // 学习人数
        if (StringUtils.isEmpty(entity.getStudentNum())) {
            // Counts drop the fraction: a student count of 12.0 shows 12, and a blank count shows
            // 0.
            tv_item_student_num.setText("0");
        } else {
            tv_item_student_num.setText("" + substringBefore(entity.getStudentNum(),"."));
        }

        // 好评率
        if (StringUtils.isEmpty(entity.getReputablyRate())) {
            // The good-review rate is truncated, not rounded: 98.9 shows 98%. A blank rate shows
            // 100%.
            tv_good_judge.setText("100%");
        } else {
        	tv_good_judge.setText(substringBefore(entity.getReputablyRate(),".") + "%");
        }

        // 总课时
        if (StringUtils.isEmpty(entity.getTeachingHour())) {
            // Total hours are cut to one decimal. For example, 12.37 becomes 123 after multiplying
            // by ten and casting, then 12.3 after dividing. A blank value shows 0.0, and
            // non-numeric text makes Float.valueOf throw.
            tv_item_all_time.setText("0.0");
        } else {
            tv_item_all_time.setText(""
                    + ((int) (Float.valueOf(entity.getTeachingHour()).floatValue() * 10)) / (double) 10);
        }

        // 老师标签
        if (entity.getTeachingFeature() != null) {
            // A null tag list hides the tag area here; an empty list hides the same views inside
            // bindTeachingFeature.
            bindTeachingFeature(entity.getTeachingFeature());
        } else {
            // 没有老师标签;
            ll_show.setVisibility(View.GONE);
            v_ll_line.setVisibility(View.GONE);
            teachFeatureLayout.setVisibility(View.GONE);
        }

        // 工作经历摘要
        if (entity.getWorkExperience() != null) {
            bindWorkExperience(entity.getWorkExperience());
        } else {
            // 没有工作经历摘要;
            workExperienceLayout.setVisibility(View.GONE);
            workExperience_list.setVisibility(View.GONE);
        }

        // 教学成果;
        if (entity.getTeachingAchievement() != null) {
            bindAchievements(entity.getTeachingAchievement());
        } else {
            teachResultLayout.setVisibility(View.GONE);
            rl_three.setVisibility(View.GONE);
        }

        // 添加资质认证的Title和detail
        List<AuthenticationsEntity> authentications = new ArrayList<AuthenticationsEntity>();
        // The four certification rows are built locally with fixed titles and details rather than
        // taken from the entity, so bindAuthentications always receives four rows and shows the
        // list.
        TeacherDetailJson.DataEntity.AuthenticationsEntity authenticationEntity01 = new TeacherDetailJson.DataEntity.AuthenticationsEntity(); // 教师资格认证
        TeacherDetailJson.DataEntity.AuthenticationsEntity authenticationEntity02 = new TeacherDetailJson.DataEntity.AuthenticationsEntity(); // 身份认证
        TeacherDetailJson.DataEntity.AuthenticationsEntity authenticationEntity03 = new TeacherDetailJson.DataEntity.AuthenticationsEntity(); // 学历认证
        TeacherDetailJson.DataEntity.AuthenticationsEntity authenticationEntity04 = new TeacherDetailJson.DataEntity.AuthenticationsEntity(); // 专业认证
        authenticationEntity01.setTitle("教师资格认证");
        authenticationEntity02.setTitle("身份认证");
        authenticationEntity03.setTitle("学历认证");
        authenticationEntity04.setTitle("专业认证");
        authenticationEntity01.setDetail("明途学苑已审核并备案教师资格认证");
        authenticationEntity02.setDetail("明途学苑已审核并备案身份证");
        authenticationEntity03.setDetail("明途学苑已审核并备案学历及学位证");
        authenticationEntity04.setDetail("明途学苑已审核并备案专业资格证");
        authentications.add(authenticationEntity01);
        authentications.add(authenticationEntity02);
        authentications.add(authenticationEntity03);
        authentications.add(authenticationEntity04);
        bindAuthentications(authentications);

        // 学生评论信息
        if (StringUtils.isEmpty(entity.getTotalEstimateNum())) {
            // The review count keeps the part before the first dot, so 37.0 shows 37 reviews; a
            // blank count shows zero.
            tv_judge_num.setText("累计0条评论");
        } else {
            tv_judge_num.setText("累计" + substringBefore(entity.getTotalEstimateNum(),".") + "条评论");
        }

        // The overall score and the five sub-scores share bindRating, so each blank value shows a
        // full five stars.
        bindRating(entity.getTotalEstimateScore(), rb_judge_all, tv_judge_score);
        bindRating(entity.getEstimateDress(), rb_judge_1, tv_judge_score_1);
        bindRating(entity.getEstimateTime(), rb_judge_2, tv_judge_score_2);
        bindRating(entity.getEstimateContent(), rb_judge_3, tv_judge_score_3);
        bindRating(entity.getEstimateEffec(), rb_judge_4, tv_judge_score_4);
        bindRating(entity.getEstimateHomework(), rb_judge_5, tv_judge_score_5);

        // 判断是否有评论，有评论就判断有几条评论
        if (entity.getEstimateStudent() != null && entity.getEstimateStudent().size() > 0) {
            // Only a non-empty list reaches bindEstimates; otherwise the blank placeholder
            // replaces the list and the more link.
            bindEstimates(entity.getEstimateStudent());
        } else {//没有评论的情况
        	rl_judge_blank.setVisibility(View.VISIBLE);
            judgeInfo_list.setVisibility(View.GONE);
            tv_judge_more.setVisibility(View.GONE);
        }

        // Runs after all adapters are set, because each measurement depends on the contents of its
        // list's adapter.
        UiUtils.measureListViewHeight(oneToOne_class);
        UiUtils.measureListViewHeight(special_class);
        UiUtils.measureListViewHeight(workExperience_list);
        UiUtils.measureListViewHeight(qualification_certification_list);
    }

    /**
     * A blank rating shows 5.0. Otherwise the bar takes the parsed float while the text keeps the
     * server string, so 4.50 shows as 4.50分. Non-numeric text makes Float.valueOf throw.
     */
    private void bindRating(String rating, RatingBar ratingBar, TextView ratingText) {
        if (StringUtils.isEmpty(rating)) {
            ratingBar.setRating(5.0f);
            ratingText.setText("5.0分");
        } else {
            ratingBar.setRating(Float.valueOf(rating));
            ratingText.setText(rating + "分");
        }
    }

    private void bindEstimates(final List<EstimateStudentEntity> mStudentEntity) {
        if (mStudentEntity.size() == 0) {
        	judgeInfo_list.setVisibility(View.GONE);
        	rl_judge_blank.setVisibility(View.VISIBLE);
            tv_judge_more.setVisibility(View.GONE);
        }
        else if (mStudentEntity.size() >= 1 && mStudentEntity.size() < 6) {//显示所有记录
            // One to five reviews are all shown, and the more link is hidden.
            tv_judge_more.setVisibility(View.GONE);
            judgeInfo_list.setAdapter(new JudgeInfoAdapter(this, mStudentEntity));
        } else {//多于5条时显示查看更多
            // Six or more reviews show the more link, which opens the evaluation screen with the
            // full list serialised by Gson and the teacher id. The inline list adapter still
            // receives the whole list.
            tv_judge_more.setVisibility(View.VISIBLE);
            tv_judge_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(TeacherDetailActivity.this, TeacherEvaluateDetailActivity.class)
                            .putExtra("estimateStudent", gson.toJson(mStudentEntity)).putExtra("teacherId",
                                    teacherId));
                }
            });
            judgeInfo_list.setAdapter(new JudgeInfoAdapter(this, mStudentEntity));
        }
    }

    /**
     * A size of zero hides the qualification section; any other size gets an AuthenticationAdapter
     * over the given rows.
     */
    private void bindAuthentications(List<AuthenticationsEntity> mAuthenticationsEntities) {
        switch (mAuthenticationsEntities.size()) {
        case 0:
            qualificationLayout.setVisibility(View.GONE);
            qualification_certification_list.setVisibility(View.GONE);
            break;
        default:
            qualification_certification_list.setAdapter(new AuthenticationAdapter(this, mAuthenticationsEntities));
            break;
        }
    }

    /**
     * Only the first achievement is shown inline: its title, detail and up to three photos. With
     * two or more achievements, the more link opens the full list.
     */
    private void bindAchievements(final List<TeachingAchievementEntity> mAchievementEntities) {
        switch (mAchievementEntities.size()) {
        // 没有教学成果
        case 0:
            teachResultLayout.setVisibility(View.GONE);
            rl_three.setVisibility(View.GONE);
            break;
        // A single achievement with both title and detail blank counts as none and hides the
        // section. One with either field filled is shown without the more link.
        case 1:
            // 有一条教学成果,标题和内容都为空时隐藏教学成果，否则显示一条教学成果
            if (StringUtils.isEmpty(mAchievementEntities.get(0).getTitle())
                    && StringUtils.isEmpty(mAchievementEntities.get(0).getDetail())) {
                teachResultLayout.setVisibility(View.GONE);
                rl_three.setVisibility(View.GONE);
            } else {
                // 隐藏显示更多按钮；获取教学成果标题；
                tv_result_more.setVisibility(View.GONE);
                if (StringUtils.isEmpty(mAchievementEntities.get(0).getTitle())) {
                    tv_acheivement_title.setText("");
                } else {
                    tv_acheivement_title.setText(mAchievementEntities.get(0).getTitle());
                }
                // 获取教学成果内容；
                if (StringUtils.isEmpty(mAchievementEntities.get(0).getDetail())) {
                    tv_acheivement_content.setText("");
                } else {
                    tv_acheivement_content.setText(mAchievementEntities.get(0).getDetail());
                }
                // 获取教学成果图片；
                bindTeachingPhotos(mAchievementEntities.get(0).getPicUrlList());
            }
            break;
        // Two or more: the more link opens the achievement screen with the whole list as JSON and
        // a from extra that names this screen.
        default:
            // 老师有两条或两条以上教学成果，显示显示更多按钮；
            tv_result_more.setVisibility(View.VISIBLE);
            // 获取教学成果标题；
            if (StringUtils.isEmpty(mAchievementEntities.get(0).getTitle())) {
                tv_acheivement_title.setText("");
            } else {
                tv_acheivement_title.setText(mAchievementEntities.get(0).getTitle());
            }
            // 获取教学成果内容；
            if (StringUtils.isEmpty(mAchievementEntities.get(0).getDetail())) {
                tv_acheivement_content.setText("");
            } else {
                tv_acheivement_content.setText(mAchievementEntities.get(0).getDetail());
            }
            // 获取教学成果图片；
            bindTeachingPhotos(mAchievementEntities.get(0).getPicUrlList());

            // 有多条教学成果时，点击显示更多按钮，进入教学成果查询界面进行详细内容查看;
            tv_result_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "2060106");
                    startActivity(new Intent(TeacherDetailActivity.this, TeacherAcheivementActivity.class)
                            .putExtra("teachingAchievement", gson.toJson(mAchievementEntities))
                            .putExtra("from", "teacher_detial"));

                }
            });
            break;
        }
    }

    /**
     * Shows the summary list and decides whether to show the more link from the entry count and
     * detail lengths. The full list goes to the work-experience screen as JSON.
     */
    private void bindWorkExperience(final List<WorkExperienceEntity> mWorkExperienceEntities) {
        switch (mWorkExperienceEntities.size()) {
        case 0:
            workExperienceLayout.setVisibility(View.GONE);
            workExperience_list.setVisibility(View.GONE);
            break;
        case 1:
            // 只有一条工作经历时，内容较长才显示"查看更多"
            tv_look_work_more.setVisibility(View.GONE);
            workExperience_list.setAdapter(new WorkExperienceSummaryAdapter(this, mWorkExperienceEntities));

            // With one entry, the more link appears only when its detail is 40 characters or
            // longer: 39 characters hides it and 40 shows it.
            if (mWorkExperienceEntities.get(0).getDetail().length() >= 40) {
                tv_look_work_more.setVisibility(View.VISIBLE);
                // 设置点击事件
                tv_look_work_more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "2060105");
                        startActivity(new Intent(TeacherDetailActivity.this, TeacherWorkExperienceActivity.class)
                                .putExtra("workExperience", gson.toJson(mWorkExperienceEntities)));
                    }
                });
            }
            break;
        case 2:
            // 两条工作经历时，任一条内容较长才显示"查看更多"
            tv_look_work_more.setVisibility(View.GONE);
            workExperience_list.setAdapter(new WorkExperienceSummaryAdapter(this, mWorkExperienceEntities));

            // With two entries, the link appears when either detail reaches 40 characters.
            if (mWorkExperienceEntities.get(0).getDetail().length() >= 40
                    || mWorkExperienceEntities.get(1).getDetail().length() >= 40) {
                tv_look_work_more.setVisibility(View.VISIBLE);
                // 设置点击事件
                tv_look_work_more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "2060105");
                        startActivity(new Intent(TeacherDetailActivity.this, TeacherWorkExperienceActivity.class)
                                .putExtra("workExperience", gson.toJson(mWorkExperienceEntities)));
                    }
                });
            }
            break;
        // Three or more entries show the more link whatever the detail lengths are.
        default:
            // 有多条工作经历时，工作经历摘要下部显示"查看更多",点击跳入"查看更多"界面;
            tv_look_work_more.setVisibility(View.VISIBLE);
            // 设置点击事件
            tv_look_work_more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext, "2060105");
                    startActivity(new Intent(TeacherDetailActivity.this, TeacherWorkExperienceActivity.class)
                            .putExtra("workExperience", gson.toJson(mWorkExperienceEntities)));
                }
            });
            // 设置工作经历条目adapter
            workExperience_list.setAdapter(new WorkExperienceSummaryAdapter(this, mWorkExperienceEntities));
            break;
        }
    }

    /**
     * Fills up to five tag views. Unused slots become INVISIBLE so their row keeps its spacing,
     * ll_2 is hidden for one to three tags, and tags after the fifth are dropped.
     */
    private void bindTeachingFeature(List<String> features) {
        if (features.size() == 0) { // 没有老师标签;
            ll_show.setVisibility(View.GONE);
            v_ll_line.setVisibility(View.GONE);
            teachFeatureLayout.setVisibility(View.GONE);
        } else if (features.size() == 1) {
            tv_teach_1.setText(features.get(0));
            tv_teach_2.setVisibility(View.INVISIBLE);
            tv_teach_3.setVisibility(View.INVISIBLE);
            ll_2.setVisibility(View.GONE);
        } else if (features.size() == 2) {
            tv_teach_1.setText(features.get(0));
            tv_teach_2.setText(features.get(1));
            tv_teach_3.setVisibility(View.INVISIBLE);
            ll_2.setVisibility(View.GONE);
        } else if (features.size() == 3) {
            tv_teach_1.setText(features.get(0));
            tv_teach_2.setText(features.get(1));
            tv_teach_3.setText(features.get(2));
            ll_2.setVisibility(View.GONE);
        } else if (features.size() == 4) {
            tv_teach_1.setText(features.get(0));
            tv_teach_2.setText(features.get(1));
            tv_teach_3.setText(features.get(2));
            tv_teach_4.setText(features.get(3));
            tv_teach_5.setVisibility(View.INVISIBLE);
        } else if (features.size() >= 5) {
            tv_teach_1.setText(features.get(0));
            tv_teach_2.setText(features.get(1));
            tv_teach_3.setText(features.get(2));
            tv_teach_4.setText(features.get(3));
            tv_teach_5.setText(features.get(4));
        }
    }

    // 每个时间值的个位为时段行，十位为星期列
    private void bindAvailableTime(List<String> times) {
        // Each entry is parsed as an integer. For example, 31 gives column 3 and row 1, which
        // highlights tv_time_3_4. Non-numeric text makes Integer.valueOf throw, and markTimeSlot
        // ignores any row above 2 or column above 6.
        for (String time : times) {
            int value = Integer.valueOf(time);
            int column = value / 10;
            markTimeSlot(value % 10, column);
        }
    }

    /**
     * Rows 0, 1 and 2 map to the tv_time_2, tv_time_3 and tv_time_4 cells, and columns 0 to 6 map
     * to suffixes 1 to 7. Edge cells and bottom-row cells get drawables shaped for that position,
     * while inner cells get a plain gold colour.
     */
    private void markTimeSlot(int row, int column) {
        switch (row) {
        case 0:
            switch (column) {
            case 0:
                highlightTimeSlot(R.drawable.table_left_yes, tv_time_2_1);
                break;
            case 1:
                highlightTimeSlot(R.color.text_color_gold, tv_time_2_2);
                break;
            case 2:
                highlightTimeSlot(R.color.text_color_gold, tv_time_2_3);
                break;
            case 3:
                highlightTimeSlot(R.color.text_color_gold, tv_time_2_4);
                break;
            case 4:
                highlightTimeSlot(R.color.text_color_gold, tv_time_2_5);
                break;
            case 5:
                highlightTimeSlot(R.color.text_color_gold, tv_time_2_6);
                break;
            case 6:
                highlightTimeSlot(R.drawable.table_right_yes, tv_time_2_7);
                break;
            default:
                break;
            }
            break;
        case 1:
            switch (column) {
            case 0:
                highlightTimeSlot(R.drawable.table_left_yes, tv_time_3_1);
                break;
            case 1:
                highlightTimeSlot(R.color.text_color_gold, tv_time_3_2);
                break;
            case 2:
                highlightTimeSlot(R.color.text_color_gold, tv_time_3_3);
                break;
            case 3:
                highlightTimeSlot(R.color.text_color_gold, tv_time_3_4);
                break;
            case 4:
                highlightTimeSlot(R.color.text_color_gold, tv_time_3_5);
                break;
            case 5:
                highlightTimeSlot(R.color.text_color_gold, tv_time_3_6);
                break;
            case 6:
                highlightTimeSlot(R.drawable.table_right_yes, tv_time_3_7);
                break;
            default:
                break;
            }
            break;
        case 2:
            switch (column) {
            case 0:
                highlightTimeSlot(R.drawable.table_left_down_yes, tv_time_4_1);
                break;
            case 1:
                highlightTimeSlot(R.drawable.table_down_yes, tv_time_4_2);
                break;
            case 2:
                highlightTimeSlot(R.drawable.table_down_yes, tv_time_4_3);
                break;
            case 3:
                highlightTimeSlot(R.drawable.table_down_yes, tv_time_4_4);
                break;
            case 4:
                highlightTimeSlot(R.drawable.table_down_yes, tv_time_4_5);
                break;
            case 5:
                highlightTimeSlot(R.drawable.table_down_yes, tv_time_4_6);
                break;
            case 6:
                highlightTimeSlot(R.drawable.table_right_down_yes, tv_time_4_7);
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    /**
     * The text turns white on the highlighted background; setBackgroundResource accepts both the
     * colour and drawable resources passed in.
     */
    private void highlightTimeSlot(int backgroundRes, TextView view) {
        view.setTextColor(getResources().getColor(R.color.white));
        view.setBackgroundResource(backgroundRes);
    }

    /**
     * Blurs off the main thread and posts the result back through mainHandler, because
     * setImageBitmap must run on the UI thread. A null bitmap means the decoded default background
     * is blurred instead.
     */
    private void blurHeadBackground(final Bitmap bitmap) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (bitmap != null) {
                    bitmap2 = BlurUtils.blurBitmap(bitmap, TeacherDetailActivity.this);
                } else {
                    bitmap2 = BlurUtils.blurBitmap(
                            BitmapFactory.decodeResource(getResources(), R.mipmap.background_me),
                            TeacherDetailActivity.this);
                }
                mainHandler.post(setBitmapRunnable);
            }
        }.start();

    }

    /**
     * On API 19 and later the title's top margin depends on the current fade: fully transparent
     * keeps it below the status bar, and any visible alpha puts it at 0, where the filler view
     * covers the status bar. hasStatusBarPadding then makes onScroll include the status-bar
     * height.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); // 透明导航栏
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
            if (scrollAlpha == 0) {
                params.topMargin = UiUtils.getStatusBarHeight(this);
            } else {
                params.topMargin = 0;
            }
            hasStatusBarPadding = true;
            teacherDetailTitleTv.setTextColor(Color.argb(scrollAlpha, 255, 255, 255));
        } else {
            hasStatusBarPadding = false;
        }
    }

    /**
     * Drives the title fade from the scroll offset, measured against the header image height, then
     * lays the title out again for the status bar.
     */
    @Override
    public void onScroll(int scrollY, int oldY) {
        int padding = 0;
        if (hasStatusBarPadding) {
            padding = UiUtils.getStatusBarHeight(this);
        }
        int image_detail_height = teacherFaceImage.getHeight();
        int title_height = title.getHeight();

        // Once scrolled past the bottom of the image, the title is fully opaque.
        if (scrollY > image_detail_height) {
            isTitleVisible = true;
            setTitleAlpha(255);
            scrollAlpha = 255;
        } else if (scrollY <= image_detail_height && scrollY >= image_detail_height - title_height - padding) {
            isTitleVisible = true;
            title.setBackgroundColor(UiUtils.getColor2(R.color.main_title_blue));
            int a = (int) ((1.0f - (float) (image_detail_height - scrollY)
                    / ((float) (padding + title_height))) * 255f);
            setTitleAlpha(a);
            scrollAlpha = a;
        } else {
            // Above that band the title is fully transparent and marked as hidden.
            isTitleVisible = false;
            setTitleAlpha(0);
            scrollAlpha = 0;
        }
        // 更新titleLayout的layoutParams,适应状态栏高度
        updateTitleLayout();
    }

    /**
     * mutate gives each background its own drawable state, so the alpha change does not spread to
     * other views that use the same drawable resource.
     */
    private void setTitleAlpha(int alpha) {
        title.getBackground().mutate().setAlpha(alpha);
        replace.getBackground().mutate().setAlpha(alpha);
        teacherDetailTitleTv.setTextColor(Color.argb(alpha, 255, 255, 255));
    }

    /**
     * With status-bar padding, a shown title sits at margin 0 under a filler view of status-bar
     * height, and a hidden title drops the filler and takes the status-bar height as its own
     * margin. Without padding, only the title text's visibility changes.
     */
    private void updateTitleLayout() {
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        if (hasStatusBarPadding) {
            if (isTitleVisible) {
                titleParams.topMargin = 0;
                replace.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) replace.getLayoutParams()).height = UiUtils.getStatusBarHeight(this);
                teacherDetailTitleTv.setVisibility(View.VISIBLE);
            } else {
                titleParams.topMargin = UiUtils.getStatusBarHeight(this);
                replace.getLayoutParams().height = 0;
                replace.setVisibility(View.GONE);
                teacherDetailTitleTv.setVisibility(View.GONE);
            }
            if (replace.getVisibility() == View.VISIBLE) {
                titleParams.addRule(RelativeLayout.BELOW, replace.getId());
            } else {
                // A BELOW rule with anchor 0 removes the rule, so the hidden title is no longer
                // positioned below the collapsed filler.
                titleParams.addRule(RelativeLayout.BELOW, 0);
            }
        } else {
            if (isTitleVisible) {
                teacherDetailTitleTv.setVisibility(View.VISIBLE);
            } else {
                teacherDetailTitleTv.setVisibility(View.GONE);
            }
        }
    }
}
