/*
 * Shows one course's detail page. The course id and an optional header image URL come from the
 * launching intent, and the course detail is requested through the inherited Volley queue. A
 * successful response is bound into the teacher, course, price, coupon and introduction-list
 * views. A scroll listener fades the title bar in as the blurred header image scrolls away, adding
 * spacing for the status bar when the window is translucent. Clicks lead to login, coupon,
 * teacher, pay, dialer or share screens, and collecting goes through a presenter that reports back
 * via changeCollectUI. initContent must inject views, read the intent and set up the no-network
 * bar before the first load.
 */
package com.mitenor.student.ui.activity.detailinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.detailInfo.ClassDetailJson;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.detailinfo.presenter.ClassCollectAction;
import com.mitenor.student.ui.activity.detailinfo.presenter.ClassCollectPresenter;
import com.mitenor.student.ui.activity.detailinfo.view.ClassDetailView;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.activity.pay.PayActivity;
import com.mitenor.student.ui.adapter.TeachInfoAdapter;
import com.mitenor.student.ui.widget.CustomShareBoard;
import com.mitenor.student.ui.widget.DetailSrcollView;
import com.mitenor.student.ui.widget.OriginalPriceTextView;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.utils.BlurUtils;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.SystemUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.UiUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @名称：课程详情
 * @描述：课程详情
 */
public class ClassDetailActivity extends BaseActivity implements View.OnClickListener,ClassDetailView,DetailSrcollView.OnScrollListener{

    /**
     * Intent extra key for a head image URL. When it is present, readHeadImageInfo uses it instead
     * of the teacher picture. The same key carries the URL on to TeacherDetailActivity.
     */
    public static final String HEAD_IMAGE_INFO = "head_image_info";
    private static final String TAG = "ClassDetailActivity";

    @ViewInject(R.id.in_no_net)
    private View noNetView;
    @ViewInject(R.id.rl_have)
    private RelativeLayout haveInfoLayout;
    @ViewInject(R.id.rl_detail_coupon)
    private RelativeLayout couponLayout;

    @ViewInject(R.id.tv_item_info)
    private TextView teacherInfoText;
    @ViewInject(R.id.iv_teacher_detail_share)
    private ImageView shareButton;
    @ViewInject(R.id.v_replace)
    private View titleBarSpacer;
    @ViewInject(R.id.iv_teacher_face)
    private ImageView teacherFace;
    @ViewInject(R.id.fl_detail_root)
    private View detailRootView;
    @ViewInject(R.id.rl_teacher_detail_title)
    private RelativeLayout titleLayout;
    @ViewInject(R.id.iv_class_order_left_back)
    private View titleBackButton;
    @ViewInject(R.id.tv_teacher_detail_title)
    private TextView titleText;
    @ViewInject(R.id.iv_teach_list)
    private ListView teachList;
    @ViewInject(R.id.sv_teacher_detail)
    private DetailSrcollView scrollView;
    @ViewInject(R.id.iv_teacher_circle_face)
    private RoundImageView teacherAvatar;
    @ViewInject(R.id.iv_teacher_detail_collect)
    private ImageView collectButton;
    @ViewInject(R.id.iv_sex_choice)
    private ImageView genderIcon;
    @ViewInject(R.id.tv_teacher_name)
    private TextView teacherNameText;
    @ViewInject(R.id.tv_teacher_describe)
    private TextView teacherDescribeText;
    @ViewInject(R.id.tv_teach_class)
    private TextView teachClassText;
    @ViewInject(R.id.iv_teacher_detail_grade)
    private ImageView gradeIcon;
    @ViewInject(R.id.tv_teacher_detail_address)
    private TextView schoolText;
    @ViewInject(R.id.tv_teacher_detail_age)
    private TextView teachingYearText;
    @ViewInject(R.id.iv_item_ic)
    private ImageView courseIcon;
    /** tv_item_title */
    @ViewInject(R.id.tv_item_title)
    private TextView courseTitleText;
    /** tv_item_teacher_name */
    @ViewInject(R.id.tv_item_teacher_name)
    private TextView courseTeacherText;
    /** tv_item_student */
    @ViewInject(R.id.tv_item_student)
    private TextView fitCrowdText;
    /** tv_item_paycrowd */
    @ViewInject(R.id.tv_item_paycrowd)
    private TextView whoCanBuyText;
    /** tv_item_paynum */
    @ViewInject(R.id.tv_item_paynum)
    private TextView numLimitText;
    /** tv_item_time */
    @ViewInject(R.id.tv_item_time)
    private TextView courseTimeText;
    /** tv_count_first */
    @ViewInject(R.id.tv_count_first)
    private TextView teachingTargetText;
    /** tv_money */
    @ViewInject(R.id.tv_money)
    private TextView priceText;
    @ViewInject(R.id.iv_choice_class)
    private ImageView chooseClassButton;
    @ViewInject(R.id.iv_appointment)
    private ImageView appointmentButton;
    @ViewInject(R.id.optv_originalPrice)
    private OriginalPriceTextView originalPriceText;
    /**
     * One share service per activity. initShare registers SSO handlers on its config, and
     * onActivityResult looks them up by request code.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Mirrors the response's isFavourite flag, where "1" means true, and is reset on every bind.
     */
    private boolean isFavourite;
    private SHARE_MEDIA sharePlatform = SHARE_MEDIA.SINA;
    /** 处理图片显示的 */
    private Handler handler = new Handler();
    /**
     * Reads headBitmap when it runs, not when it is posted, so it shows whatever processHeadImage
     * stored last. It is posted through handler so the ImageView is only touched on the main
     * thread.
     */
    private Runnable setImageRunnable = new Runnable() {
        @Override
        public void run() {
            teacherFace.setImageBitmap(headBitmap);
        }
    };
    private Bitmap headBitmap;

    /**
     * Views of the no-network bar, found by initNetBar rather than injected. netErrorLayout must
     * be looked up before showErrorState first runs.
     */
    private View netBackButton;
    private View refreshButton;
    private View netErrorLayout;
    private TextView netTitleText;

    /** 所有介绍词 */
    private List<String[]> introList = new ArrayList<String[]>();
    /** 是否是透明状态栏 */
    private boolean translucentStatusBar = false;
    /** 标题栏是否可见 */
    private boolean titleVisible = true;
    /** 标题栏渐变的值 */
    private int titleAlpha = 0;

    // 进入下单界面展现信息的 start =========
    /** 老师头像url */
    private String teacherPicUrl = "";
    /** 老师姓名 */
    private String teacherName = "";
    /** 老师性别 */
    private String teacherGender = "";
    /** 老师id */
    private String teacherId = "";
    private String spareText = "";
    /** 课时数量 */
    private String courseTime = "";
    /** 课程名称 */
    private String courseName = "";
    /** 限购 */
    private String numLimit = "";
    /** OMS的课程id */
    private String omsCourseId = "";

    // 进入下单界面展现信息的 end =========

    private String courseId;

    /** 各种个样的数据 */
    private ClassDetailJson.DataEntity detailData;

    /**
     * Created in initContent; answers collect requests through changeCollectUI on this activity.
     */
    private ClassCollectAction collectPresenter;
    private Map<String, String> requestParams;
    /**
     * Created lazily on the first loadHeadImage call and reused by later calls.
     */
    private ImageSize imageSize;

    private int placeholderIndex = 0;

    /** 头像url */
    private String headImageUrl = null;
    /** 是否使用老师头像图片 */
    private boolean useTeacherPic = true;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_class_detail);
        ViewUtils.inject(this);
        noNetView.setVisibility(View.GONE);
        haveInfoLayout.setVisibility(View.VISIBLE);
        // On KitKat and up the status and navigation bars become translucent, so the title bar is
        // pushed down by the status-bar height to keep it from being drawn under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 虚拟按键
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            titleLayoutParams.topMargin = UiUtils.getStatusBarHeight(ClassDetailActivity.this);
        }

        // Assigns fields inherited from BaseActivity: the parent of the detail root view and the
        // title back button.
        rootView = (ViewGroup) detailRootView.getParent();
        leftBack = titleBackButton;

        // Must come before loadCourseDetail, because it sets courseId, which goes into the request
        // parameters.
        readIntentExtras();

        // Must come before loadCourseDetail: when offline that method calls showErrorState, which
        // uses netErrorLayout found here.
        initNetBar();

        setListeners();

        // 初始化分享
        initShare();

        collectPresenter = new ClassCollectPresenter(this);

        loadCourseDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the collect button appears after returning with a stored
        // token (for example from LoginActivity) and is hidden when no token is stored.
        if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
            collectButton.setVisibility(View.GONE);
        } else {
            collectButton.setVisibility(View.VISIBLE);
        }
    }

    private void loadCourseDetail() {
        // 判断是否有网络
        if (NetworkUtils.isConnectInternet(this)) {
            // userId is added only when one is stored, so a request without a login carries just
            // courseId.
            requestParams = new HashMap<String, String>();
            requestParams.put("courseId", courseId);
            if (!StringUtils.isEmpty(SharedPrefsUtil.getValue("userId", ""))) {
                requestParams.put("userId", SharedPrefsUtil.getValue("userId", ""));
            }

            GsonRequest<ClassDetailJson> request = new GsonRequest<ClassDetailJson>(HttpKit.getCourseDetail, ClassDetailJson.class,
                    requestParams, new Response.Listener<ClassDetailJson>() {
                        @Override
                        public void onResponse(ClassDetailJson response) {
                            // Both listeners re-enable the root view group that was disabled just
                            // before the request was queued.
                            hideProgress();
                            UiUtils.setViewGroupEnabled((ViewGroup) detailRootView, true);

                            // Only the exact status "SUCCESS" counts. Any other status, including
                            // an empty one, shows the error state and toasts the server's error
                            // text.
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                                setSectionsVisibility(View.VISIBLE);
                                noNetView.setVisibility(View.GONE);
                                haveInfoLayout.setVisibility(View.VISIBLE);
                                // 绑定数据
                                bindCourseData(response.getData());
                            } else {
                                showErrorState();
                                Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            showErrorState();
                            Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
                            LogUtils.d(TAG, ErrorMessages.getErrorMessage(error, ClassDetailActivity.this));
                            UiUtils.setViewGroupEnabled((ViewGroup) detailRootView, true);
                        }
                    });
            // Before queueing, the progress is shown and the content layout is made visible. The
            // four sections become INVISIBLE, keeping their space, and every child of the root is
            // disabled until a response arrives.
            showProgress();
            showContentState();
            setSectionsVisibility(View.INVISIBLE);
            UiUtils.setViewGroupEnabled((ViewGroup) detailRootView, false);
            mQueue.add(request);
        } else {
            // Without a connection no request is made. The error state is shown, and the root is
            // re-enabled so the refresh button can be tapped.
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            showErrorState();
            UiUtils.setViewGroupEnabled((ViewGroup) detailRootView, true);
        }
    }

    private void showContentState() {
        noNetView.setVisibility(View.GONE);
        haveInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the four section views injected near the end of the class: INVISIBLE while loading
     * and VISIBLE after a successful response.
     */
    private void setSectionsVisibility(int visibility){
        infoLayout.setVisibility(visibility);
        needLayout.setVisibility(visibility);
        infoSecondLayout.setVisibility(visibility);
        firstShowLayout.setVisibility(visibility);
    }

    private void showErrorState() {
        // On KitKat and up, extraView is sized to the status bar and given the main color, filling
        // the translucent status area above the error screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            extraView.getLayoutParams().height = UiUtils.getStatusBarHeight(ClassDetailActivity.this);
            extraView.setBackgroundColor(getResources().getColor(R.color.main_color));
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            titleLayoutParams.topMargin = UiUtils.getStatusBarHeight(ClassDetailActivity.this);
        }

        noNetView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.VISIBLE);
        haveInfoLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        headBitmap = null;
    }

    /**
     * 加载教师头像
     */
    private void loadHeadImage(String imageUrl) {
        // The side is a third of the px_142 dimension; for example, 426 px gives a 142 x 142
        // target size.
        if (imageSize == null) {
            int iconSize = (int) getResources().getDimension(R.dimen.px_142) / 3;
            imageSize = new ImageSize(iconSize, iconSize, 0);
        }
        // Stored so the teacher info click can pass the same URL to the teacher detail screen.
        headImageUrl = imageUrl;
        // Loads the same URL twice. The first load fetches a bitmap for the blurred header through
        // processHeadImage, passing null on failure so a default background is blurred. The second
        // load shows the image directly in the round avatar, with a default head placeholder.
        ImageLoader.getInstance().loadImage(ImageUtils.getRealPic(imageUrl), imageSize, getSimpleOptions(R.mipmap.background_me, Bitmap.Config.ARGB_8888),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        processHeadImage(loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        processHeadImage(null);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });
        ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(imageUrl), teacherAvatar,
                getSimpleOptions(R.mipmap.head_default, Bitmap.Config.RGB_565));
    }

    /**
     * 绑定 Json 数据到 View 上
     *
     * @param jsonData
     *            所有数据
     */
    private void bindCourseData(ClassDetailJson.DataEntity jsonData) {
        detailData = jsonData;

        // Reapplies the current titleAlpha, so a reload after scrolling keeps the title bar at its
        // present fade.
        updateTitleStyle();
        applyTitleAlpha(titleAlpha);

        // 是否使用老师头像图片
        if (useTeacherPic) {
            loadHeadImage(jsonData.getTeacherPicUrl());
        }
        if (StringUtils.isEmpty(jsonData.getTeacherName())) {
            teacherNameText.setText("");
        } else {
            teacherNameText.setText(jsonData.getTeacherName());
        }
        if (!StringUtils.isEmpty(jsonData.getTeacherGender())) {
            // "1" picks the boy icon and any other non-empty value picks the girl icon. An empty
            // value also falls back to the boy icon.
            genderIcon.setImageResource("1".equals(jsonData.getTeacherGender()) ? R.mipmap.ic_boy : R.mipmap.ic_gril);
        } else {
            genderIcon.setImageResource(R.mipmap.ic_boy);
        }
        if (StringUtils.isEmpty(jsonData.getTeacherFitCrowd())) {
            teachClassText.setText("");
        } else {
            teachClassText.setText(jsonData.getTeacherFitCrowd());
        }
        if (StringUtils.isEmpty(jsonData.getTeacherSelfStatement())) {
            teacherDescribeText.setText("");
        } else {
            teacherDescribeText.setText(jsonData.getTeacherSelfStatement());
        }
        // Empty and "4" both map to the good icon, while "1", "2" and "3" map to special, gold and
        // gold_all. Any other value leaves the previous icon in place.
        if (StringUtils.isEmpty(jsonData.getTeacherLevel())) {
            gradeIcon.setImageResource(R.mipmap.ic_teacher_grade_good);
        } else if ("1".equals(jsonData.getTeacherLevel())) {
            gradeIcon.setImageResource(R.mipmap.ic_teacher_grade_special);
        } else if ("2".equals(jsonData.getTeacherLevel())) {
            gradeIcon.setImageResource(R.mipmap.ic_teacher_grade_gold);
        } else if ("3".equals(jsonData.getTeacherLevel())) {
            gradeIcon.setImageResource(R.mipmap.ic_teacher_grade_gold_all);
        } else if ("4".equals(jsonData.getTeacherLevel())) {
            gradeIcon.setImageResource(R.mipmap.ic_teacher_grade_good);
        }
        if (StringUtils.isEmpty(jsonData.getTeachingYear())) {
            // An empty teaching year shows as zero years rather than a blank.
            teachingYearText.setText("0年教龄");
        } else {
            teachingYearText.setText(jsonData.getTeachingYear() + "年教龄");
        }
        if (StringUtils.isEmpty(jsonData.getTeacherSchoolName())) {
            schoolText.setText("");
        } else {
            schoolText.setText(jsonData.getTeacherSchoolName());
        }

        ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(jsonData.getCourselUrl()), courseIcon,
                getSimpleOptions(R.mipmap.ic_item_default_small, Bitmap.Config.RGB_565));
        if (StringUtils.isEmpty(jsonData.getName())) {
            courseTitleText.setText("");
        } else {
            courseTitleText.setText(jsonData.getName());
        }

        if (StringUtils.isEmpty(jsonData.getTeacherName())) {
            courseTeacherText.setText("授课教师：");
        } else {
            courseTeacherText.setText("授课教师：" + jsonData.getTeacherName());
        }
        if (StringUtils.isEmpty(jsonData.getFitCrowd())) {
            fitCrowdText.setText("年级：");
        } else {
            fitCrowdText.setText("年级：" + jsonData.getFitCrowd());
        }
        if (StringUtils.isEmpty(jsonData.getWhoCanBuyStr())) {
            whoCanBuyText.setText("可购买人群：");
        } else {
            whoCanBuyText.setText("可购买人群：" + jsonData.getWhoCanBuyStr());
        }
        if (StringUtils.isEmpty(jsonData.getNumLimit())) {
            numLimitText.setText("限购：");
        } else {
            // A limit of "2" reads "限购：2单/人", and an empty limit leaves only the label.
            numLimitText.setText("限购：" + jsonData.getNumLimit() + "单/人");
        }
        if (StringUtils.isEmpty(jsonData.getCourseNum())) {
            courseTimeText.setText("课时数：0课时");
        } else {
            // Keeps the text before the first dot, so "12.0" gives "课时数：12课时". A value without a
            // dot is shown whole.
            courseTimeText.setText("课时数：" + org.apache.commons.lang3.StringUtils.substringBefore(jsonData.getCourseNum(), ".") + "课时");
        }
        if (StringUtils.isEmpty(jsonData.getTeachingTarget())) {
            teachingTargetText.setText("");
        } else {
            teachingTargetText.setText(jsonData.getTeachingTarget());
        }

        // 介绍词列表
        if (introList.size() == 0) {
            // Filled only while the list is empty, so reloading through the refresh button does
            // not append the introductions twice. Each row holds a 1-based index, the content and
            // the material.
            for (int i = 0; i < jsonData.getIntroductions().size(); i++) {
                introList
                        .add(new String[] { i + 1 + "", ((ClassDetailJson.DataEntity.IntroductionsEntity) jsonData.getIntroductions().get(i)).getCourseContent(),
                 ((ClassDetailJson.DataEntity.IntroductionsEntity) jsonData.getIntroductions().get(i)).getCourseMaterial() });
            }
        }

        // 优惠券
        if ("1".equals(jsonData.getHasCoupon())) {
            // Only "1" shows the coupon row; anything else, including null, hides it.
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        // 收藏
        if ("1".equals(jsonData.getIsFavourite())) {
            isFavourite = true;
            collectButton.setImageResource(R.mipmap.ic_collect_check);
        } else {
            isFavourite = false;
            collectButton.setImageResource(R.mipmap.ic_collect);
        }

        // 价格
        List<HomeNewJson.CouponListEntity> couponList = jsonData.getCouponList();
        // With exactly one coupon, the price is minPrice adjusted by that coupon, and the original
        // price view shows minPrice. With no coupon or with several, the integer part of minPrice
        // is shown as is, or "0" when it is empty.
        if(couponList != null && couponList.size() != 0){
            // A preferential policy other than "1" or "2" leaves both price views as they were.
            if(couponList.size() == 1){
                // Only the part before the dot counts, so "120.50" becomes 120; an empty value
                // gives 0.
                int minPrice = StringUtils.isEmpty(jsonData.getMinPrice()) ? 0 : Integer.parseInt(jsonData.getMinPrice().split("[.]")[0]);
                if(couponList.get(0).getPreferentialPolicy().equals("1")){
                    // Policy "1" is a fixed reduction: minPrice 120 with reduction "20.00" shows
                    // 100, with 120 as the original price.
                    int youhuijuan = Integer.parseInt(couponList.get(0).getCouponReduction().split("[.]")[0]);
                    priceText.setText((minPrice - youhuijuan) + "");
                    originalPriceText.setVisibility(View.VISIBLE);
                    originalPriceText.setText(minPrice + "");
                }else if(couponList.get(0).getPreferentialPolicy().equals("2")){
                    if(!StringUtils.isEmpty(couponList.get(0).getCouponDiscount())){
                        // Policy "2" is a discount out of ten: minPrice 120 with discount "8.5"
                        // gives 120*8.5/10 = 102.0, rounded half-up to two decimals before
                        // formatting.
                        float discount = Float.valueOf(couponList.get(0).getCouponDiscount());
                        float youhuijuan = (minPrice*discount)/10;

                        BigDecimal b = new BigDecimal(youhuijuan);
                        float f1 = b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
                        priceText.setText(StringUtils.chooseNum(f1)+"");
                        originalPriceText.setVisibility(View.VISIBLE);
                    }else{
                        // Without a discount value the plain minPrice is shown, and the
                        // original-price view's visibility is not changed here.
                        priceText.setText(minPrice+"");
                    }
                    originalPriceText.setText(minPrice+"");
                }
            }else{
                if(StringUtils.isEmpty(jsonData.getMinPrice())){
                    priceText.setText("0");
                }else{
                    priceText.setText(org.apache.commons.lang3.StringUtils.substringBefore(jsonData.getMinPrice(), "."));
                }
            }
        }else{
            if(StringUtils.isEmpty(jsonData.getMinPrice())){
                priceText.setText("0");
            }else{
                priceText.setText(org.apache.commons.lang3.StringUtils.substringBefore(jsonData.getMinPrice(), "."));
            }
        }

        // 进入下单界面展现信息的 start =========
        teacherId = jsonData.getTeacherId();
        // These values feed the PayActivity intent in onClick; until a successful bind they stay
        // as empty strings.
        teacherName = jsonData.getTeacherName();
        teacherPicUrl = jsonData.getTeacherPicUrl();
        teacherGender = jsonData.getTeacherGender();
        // Each pass overwrites omsCourseId, so it ends up holding the last introduction's course
        // id. With no introductions it keeps its previous value.
        for (int i = 0; i < jsonData.getIntroductions().size(); i++) {
            omsCourseId = String.valueOf(((ClassDetailJson.DataEntity.IntroductionsEntity) jsonData.getIntroductions().get(i)).getCourseId());
        }
        courseTime = jsonData.getCourseNum();
        courseName = jsonData.getName();
        numLimit = jsonData.getNumLimit();
        // 进入下单界面展现信息的 end =========

        setupViews();
    }

    private void initNetBar() {
        // Sends the back and refresh buttons of the no-network bar to onClick, where refresh
        // reruns loadCourseDetail.
        netBackButton = findViewById(R.id.iv_net_left_back);
        netBackButton.setOnClickListener(this);
        netTitleText = (TextView) findViewById(R.id.tv_net_title);
        netTitleText.setText(R.string.class_detail);
        refreshButton = findViewById(R.id.bt_refresh);
        refreshButton.setOnClickListener(this);
        netErrorLayout = findViewById(R.id.rl_net);
    }

    private void readIntentExtras() {
        courseId = getIntent().getStringExtra("courseId");

        // Any non-empty "from_teacher" extra hides the link that opens TeacherDetailActivity.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("from_teacher"))) {
            teacherInfoText.setVisibility(View.GONE);
        } else {
            teacherInfoText.setVisibility(View.VISIBLE);
        }

        // 是否是带导航键的手机
        if (UiUtils.hasNavigationBar(this)) {
            // With a navigation bar, the content's bottom margin is set to the bar's height. The
            // bar was made translucent in initContent and would otherwise overlap the bottom of
            // the content.
            FrameLayout.LayoutParams haveInfoLayoutParams = (FrameLayout.LayoutParams) haveInfoLayout.getLayoutParams();
            haveInfoLayoutParams.bottomMargin = UiUtils.getNavigationBarHeight(ClassDetailActivity.this);
        }

        // 判断是否需要读取头像信息
        readHeadImageInfo();
    }

    /**
     * 读取头像信息
     */
    private void readHeadImageInfo() {
        // A non-empty URL loads the header and avatar at once, before the detail request. It also
        // turns useTeacherPic off so the response's teacher picture does not replace them.
        headImageUrl = getIntent().getStringExtra(HEAD_IMAGE_INFO);
        if (!TextUtils.isEmpty(headImageUrl)) {
            loadHeadImage(headImageUrl);
            useTeacherPic = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // SSO authorization for a share platform returns through the activity result. The handler
        // registered for this request code, if any, completes it.
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, intent);
        }
    }

    private void initShare() {
        // 配置需要分享的相关平台
        shareService.getConfig().setSsoHandler(new SinaSsoHandler());
        shareService.getConfig().setSsoHandler(new TencentWBSsoHandler());
        shareService.getConfig().setSsoHandler(new SinaSsoHandler());

        //添加qq、qq空间分享平台
        SystemUtils.addQQQZonePlatform(this);
        //添加微信分享平台
        SystemUtils.addWXPlatform(this);
    }

    /**
     * This activity's onClick handles these views. The collect button gets its own listener in
     * setupViews.
     */
    private void setListeners() {
        // 设置滚动监听器
        scrollView.setOnScrollListener(this);

        shareButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        teacherInfoText.setOnClickListener(this);//教师详情
        chooseClassButton.setOnClickListener(this);//我要上课
        appointmentButton.setOnClickListener(this);//预约上课
    }

    /**
     * 初始化 View
     */
    private void setupViews() {

        // 设置头像边框宽度和颜色
        teacherAvatar.setBorderColor(UiUtils.getColor2(R.color.white));
        teacherAvatar.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.px_6));

        // Set after data has been bound, so a collect request can only be sent once a response has
        // arrived. The presenter gets courseId from the launching intent.
        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ClassDetailActivity.this, "2070201");
                collectPresenter.collect(courseId);
            }
        });

        // A new adapter over introList is created on every bind. The list height is then measured
        // so the ListView shows all its rows inside the scroll view.
        teachList.setAdapter(new TeachInfoAdapter(this, introList));
        UiUtils.measureListViewHeight(teachList);

        // Returns to the top after the list height has changed.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 处理顶部的头像图片,其他地方有需求的可以自己VIEW上面的代码进行处理
     *
     * @param bitmap
     *            顶部背景, null 的话,会取一张默认的图片
     */
    private void processHeadImage(final Bitmap bitmap) {
        // Blurring runs off the main thread. The result is stored in headBitmap and the view
        // update is posted back through handler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (bitmap != null) {
                    headBitmap = BlurUtils.blurBitmap(bitmap, ClassDetailActivity.this);
                } else {
                    // A null bitmap means the load failed, so the background_me resource is
                    // decoded and blurred instead.
                    headBitmap = BlurUtils.blurBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.background_me), ClassDetailActivity.this);
                }
                handler.post(setImageRunnable);
            }
        }.start();
    }

    private void updateTitleStyle() {
        // translucentStatusBar matches the KitKat flags set in initContent; onScroll and
        // updateTitleLayout depend on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            translucentStatusBar = true;
            // 默认为透明状态栏 : 全黑(白色)
            titleText.setTextColor(Color.argb(titleAlpha, 255, 255, 255));
        } else {
            translucentStatusBar = false;
        }
    }

    @Override
    public void onScroll(int currentY, int oldY) {
        // The status bar height is counted only when the bar is translucent, because only then
        // does the title area cover it.
        int statusBarHeight = 0;
        if (translucentStatusBar) {
            statusBarHeight = UiUtils.getStatusBarHeight(this);
        }
        int faceViewHeight = teacherFace.getHeight();
        int titleLayoutHeight = titleLayout.getHeight();
        // There are three bands of scroll offset. Past the header image height the title is
        // opaque. Within the last title-plus-status-bar height before that point it fades. Above
        // that band it is transparent and hidden.
        if (currentY > faceViewHeight) {
            titleVisible = true;
            applyTitleAlpha(255);
            titleAlpha = 255;
        } else if (currentY <= faceViewHeight && currentY >= faceViewHeight - titleLayoutHeight - statusBarHeight) {
            titleVisible = true;
            titleLayout.setBackgroundColor(UiUtils.getColor2(R.color.main_title_blue));
            // Example: a header of 600, a title of 120 and a status bar of 60 make the band 420 to
            // 600. At 510 the alpha is (1 - 90/180) * 255 = 127 after truncation; at 420 it is 0
            // and at 600 it is 255.
            int alpha = (int) ((1 - ((float) (faceViewHeight - currentY) / (statusBarHeight + titleLayoutHeight))) * 255);
            applyTitleAlpha(alpha);
            titleAlpha = alpha;
        } else {
            titleVisible = false;
            applyTitleAlpha(0);
            titleAlpha = 0;
        }
        updateTitleLayout();
    }

    private void applyTitleAlpha(int alpha) {
        // mutate gives these backgrounds their own drawable state, so changing their alpha does
        // not change other views drawn from the same resource.
        titleLayout.getBackground().mutate().setAlpha(alpha);
        titleBarSpacer.getBackground().mutate().setAlpha(alpha);
        titleText.setTextColor(Color.argb(alpha, 255, 255, 255));
    }

    private void updateTitleLayout() {
        // With a translucent status bar, a visible title sits below a spacer that fills the status
        // bar. A hidden title drops the spacer and uses a status-bar top margin instead. Without
        // translucency, only the title text visibility changes.
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        if (translucentStatusBar) {
            if (titleVisible) {
                titleLayoutParams.topMargin = 0;
                titleBarSpacer.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) titleBarSpacer.getLayoutParams()).height = UiUtils.getStatusBarHeight(this);
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleLayoutParams.topMargin = UiUtils.getStatusBarHeight(this);
                titleBarSpacer.getLayoutParams().height = 0;
                titleBarSpacer.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
            }
            if (titleBarSpacer.getVisibility() == View.VISIBLE) {
                titleLayoutParams.addRule(RelativeLayout.BELOW, titleBarSpacer.getId());
            } else {
                // An anchor of 0 clears the BELOW rule, so the title no longer follows the hidden
                // spacer.
                titleLayoutParams.addRule(RelativeLayout.BELOW, 0);
            }
        } else {
            if (titleVisible) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that UiUtils judges too rapid are ignored entirely.
        if (!UiUtils.isRapidClick()) {
            switch (v.getId()) {
                case R.id.iv_net_left_back:
                    onBackPressed();
                    break;
                case R.id.bt_refresh:
                    loadCourseDetail();
                    break;
                case R.id.tv_item_info:
                    // detailData is set only by a successful bind. The head image URL is passed on
                    // so the teacher page can show the same header.
                    startActivity(new Intent(this, TeacherDetailActivity.class).putExtra("teacherId", detailData.getTeacherId()).putExtra(
                            ClassDetailActivity.HEAD_IMAGE_INFO, headImageUrl));
                    break;
                case R.id.rl_detail_coupon:
                    // 确保用户登录
                    MobclickAgent.onEvent(ClassDetailActivity.this, "2090201");
                    // An empty token means no login, so LoginActivity is opened with flag "lg"
                    // instead.
                    if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                        startActivity(new Intent(this, LoginActivity.class).putExtra("flag", "lg"));
                    } else {
                        startActivity(new Intent(this, CouponActivity.class).putExtra("courseId", detailData.getCourseId()));
                    }
                    break;
                case R.id.iv_teacher_detail_share:
                    CustomShareBoard shareBoard = new CustomShareBoard(ClassDetailActivity.this);
                    shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    break;
                case R.id.iv_choice_class:
                    // 确保用户登录
                    MobclickAgent.onEvent(ClassDetailActivity.this, "2100201");
                    if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                        startActivity(new Intent(this, LoginActivity.class).putExtra("flag", "lg"));
                    } else {
                        // 传递数据到支付界面
                        Intent intentPay = new Intent(this, PayActivity.class);
                        // Carries the values stored by the last bind, plus courseId from the
                        // launching intent.
                        intentPay.putExtra("which_show", "course");
                        intentPay.putExtra("teacher_id", teacherId);
                        intentPay.putExtra("teacher_pic", teacherPicUrl);
                        intentPay.putExtra("teacher_gender", teacherGender);
                        intentPay.putExtra("teacher_name", teacherName);
                        intentPay.putExtra("course_id", courseId);
                        intentPay.putExtra("oms_course_id", omsCourseId);
                        intentPay.putExtra("num_limit", numLimit);
                        intentPay.putExtra("course_time", courseTime);
                        intentPay.putExtra("course_name", courseName);
                        startActivity(intentPay);
                    }
                    break;
                case R.id.iv_appointment:
                    MobclickAgent.onEvent(ClassDetailActivity.this, "2080201");
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_DIAL);
                    // The number comes from the "tel_call" preference, with a built-in default.
                    // ACTION_DIAL only opens the dialer with the number filled in.
                    i.setData(Uri.parse(SharedPrefsUtil.getValue("tel_call", "tel:4000-000-000")));
                    startActivity(i);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    /**
     * Sized and colored by showErrorState on KitKat and up.
     */
    @ViewInject(R.id.view_extra)
    private View extraView;

    /**
     * This view and the next three are the sections that setSectionsVisibility toggles around a
     * load.
     */
    @ViewInject(R.id.rl_info)
    private View infoLayout;
    @ViewInject(R.id.ll_need)
    private View needLayout;
    @ViewInject(R.id.rl_info_second)
    private View infoSecondLayout;
    @ViewInject(R.id.fl_show_frist)
    private View firstShowLayout;

    @Override
    public void changeCollectUI(String message) {
        // Only the exact success message shows the collected icon; any other message from the
        // presenter shows the uncollected icon. The message is toasted in both cases.
        if ("收藏成功".equals(message)) {
            collectButton.setImageResource(R.mipmap.ic_collect_check);
            Toast.makeText(ClassDetailActivity.this, message, Toast.LENGTH_SHORT).show();
        } else {
            collectButton.setImageResource(R.mipmap.ic_collect);
            Toast.makeText(ClassDetailActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
