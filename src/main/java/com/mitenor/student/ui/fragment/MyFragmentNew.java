package com.mitenor.student.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.base.BaseFragment;
import com.mitenor.student.bean.DuiInfo;
import com.mitenor.student.bean.MessageResult;
import com.mitenor.student.bean.me.TimeLastClassJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.credits.CreditActivity;
import com.mitenor.student.ui.activity.home.MessageActivity;
import com.mitenor.student.ui.activity.home.TakeFriendsActivity;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.activity.me.MeInfoActivity;
import com.mitenor.student.ui.activity.me.MyCollectActivity;
import com.mitenor.student.ui.activity.me.MyCouponActivity;
import com.mitenor.student.ui.activity.me.MyIntegralActivity;
import com.mitenor.student.ui.activity.me.SysEmplace;
import com.mitenor.student.ui.activity.order.MyOrderActivity;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.utils.MessageDbUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

/**
 * The "me" tab: login state, avatar, name, unread messages, remaining class hours and stored
 * balance. Login state is always judged by whether the saved "token" is non-empty.
 */
public class MyFragmentNew extends BaseFragment implements
        View.OnClickListener {
    @ViewInject(R.id.rl_login_model)
    private View loginModelLayout;
    @ViewInject(R.id.iv_me_circle_face)
    private RoundImageView faceImage;
    @ViewInject(R.id.rl_use_info)
    private View userInfoLayout;
    @ViewInject(R.id.tv_use_name)
    private TextView userNameText;
    @ViewInject(R.id.tv_last_time)
    private TextView lastTimeText;
    @ViewInject(R.id.tv_last_money)
    private TextView lastMoneyText;
    @ViewInject(R.id.v_show_time)
    private View showTimeLayout;
    @ViewInject(R.id.tv_login_show)
    private View loginHintView;
    @ViewInject(R.id.tv_last_message)
    private TextView lastMessageText;
    @ViewInject(R.id.rl_sysmag)
    private View sysMsgLayout;
    @ViewInject(R.id.tv_message_num)
    private TextView messageNumText;
    @ViewInject(R.id.ll_my_order)
    private View myOrderLayout;
    @ViewInject(R.id.ll_coupon)
    private View couponLayout;
    @ViewInject(R.id.ll_collect)
    private View collectLayout;
    @ViewInject(R.id.ll_ask_friend)
    private View askFriendLayout;
    @ViewInject(R.id.ll_integral)
    private View integralLayout;
    @ViewInject(R.id.ll_market)
    private View marketLayout;
    @ViewInject(R.id.ll_sysset)
    private View sysSetLayout;

    /**
     * Set only by a successful requestCredits with non-null data, and null until then. The
     * credits-market entry passes it on as the "url" extra unchanged.
     */
    private String creditUrl;

    @Override
    public View initView(LayoutInflater inflater) {
        View baseView = inflater.inflate(R.layout.fragment_my_new, null);
        return baseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visit is counted as one page view.
        MobclickAgent.onPageStart("MyFragment");
        refreshUserView();
        // Both requests need a token, so a logged-out user only gets the local view refresh.
        if (!StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
            requestLastClass();
            requestCredits();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment in a transaction does not call onResume, so the view and
        // class hours are refreshed here too. The credits URL is not re-requested on this path.
        if (!hidden) {
            refreshUserView();
            if (!StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                requestLastClass();
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        bindClickListeners();
    }

    /**
     * 绑定事件。
     */
    private void bindClickListeners() {
        loginModelLayout.setOnClickListener(this);

        // Shared by the message row and the latest-message text, so tapping either one opens
        // messages, or opens login when logged out.
        View.OnClickListener messageClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                } else {
                    getActivity().startActivity(
                            new Intent(getActivity(), MessageActivity.class));
                }
            }
        };

        /* 系统消息 */
        sysMsgLayout.setOnClickListener(messageClickListener);
        lastMessageText.setOnClickListener(messageClickListener);

        // 邀请朋友
        askFriendLayout.setOnClickListener(this);

        // 我的收藏
        collectLayout.setOnClickListener(this);

        // 优惠券
        couponLayout.setOnClickListener(this);

        // 积分

        integralLayout.setOnClickListener(this);

        // 积分商城
        marketLayout.setOnClickListener(this);

        // 我的订单
        myOrderLayout.setOnClickListener(this);

        // 系统设置
        sysSetLayout.setOnClickListener(this);
    }

    /**
     * 请求积分商城地址
     */
    private void requestCredits() {
        if (NetworkUtils.isConnectInternet(context)) {
            // The response counts only when its status is exactly "SUCCESS". Null data then keeps
            // the previous creditUrl.
            GsonRequest<DuiInfo> gsonObjRequest = new GsonRequest<DuiInfo>(
                    HttpKit.creditDuiba, DuiInfo.class, "",
                    new Response.Listener<DuiInfo>() {

                        @Override
                        public void onResponse(DuiInfo response) {

                            if (!StringUtils.isEmpty(response.getStatus())
                                    && response.getStatus().equals("SUCCESS")) {
                                if (response.getData() != null) {
                                    creditUrl = response.getData();
                                }
                            } else { // 请求错误
                                // Any other status, including an empty one, ends here.
                                Toast.makeText(context, "已无数据", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context,
                                    ErrorMessages.getVolleyErrorMessage(error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

            ((BaseActivity) context).mQueue.add(gsonObjRequest);

        } else {
            Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求最后一节课的信息。
     */
    private void requestLastClass() {
        // userId is appended directly to the endpoint path.
        String userId = SharedPrefsUtil.getValue("userId", "");
        // The token is checked again here because this method is called from both onResume and
        // onHiddenChanged.
        if (NetworkUtils.isConnectInternet(context)
                && !StringUtils
                .isEmpty(SharedPrefsUtil.getValue("token", ""))) {
            GsonRequest<TimeLastClassJson> gsonObjRequest = new GsonRequest<TimeLastClassJson>(
                    HttpKit.timeCourseLast + userId,
                    TimeLastClassJson.class, "",
                    new Response.Listener<TimeLastClassJson>() {

                        @Override
                        public void onResponse(TimeLastClassJson response) {
                            if (!StringUtils.isEmpty(response.getStatus())
                                    && response.getStatus().equals("SUCCESS")) {
                                if (response.getData() != null) {
                                    // When the server says not to show, both the hours and the
                                    // balance lines are hidden.
                                    if (response.getData().isShow()) {
                                        String time = response.getData().getClassHour();
                                        String money = response.getData().getAdditionalAmount();

                                        String rTime = "";
                                        // 课时小于一不显示为零.
                                        if (!TextUtils.isEmpty(time)) {
                                            // Class hours are truncated to one decimal, and a zero
                                            // decimal is dropped. "12.0" gives 120 % 10 == 0,
                                            // shown as "12". "3.75" gives 37, shown as 37 / 10.0 =
                                            // "3.7". time must parse as a float.
                                            if ((int) (Float.valueOf(time) * 10) % 10 == 0) {
                                                rTime = ""
                                                        + (int) (Float.valueOf(time) * 10) / 10;
                                            } else {
                                                // Dividing by 10.0 keeps the result as a double, so
                                                // one decimal place survives.
                                                rTime = ""
                                                        + (int) (Float.valueOf(time) * 10)
                                                        / 10.0;
                                            }
                                            lastTimeText.setVisibility(View.VISIBLE);
                                            lastTimeText.setText("剩余课时:  " + rTime
                                                    + "课时");
                                        } else {
                                            // An empty class-hour value still shows the line, with
                                            // nothing between the label and the unit.
                                            lastTimeText.setVisibility(View.VISIBLE);
                                            lastTimeText.setText("剩余课时:  " + time
                                                    + "课时");
                                        }
                                        // 储值金额
                                        if (!TextUtils.isEmpty(money)) {
                                            lastMoneyText
                                                    .setVisibility(View.VISIBLE);
                                            lastMoneyText.setText("剩余储值金额:  "
                                                    + StringUtils
                                                    .chooseNum(money)
                                                    + "元");
                                        } else {
                                            // An empty balance likewise still shows the line, with
                                            // nothing before the unit.
                                            lastMoneyText
                                                    .setVisibility(View.VISIBLE);
                                            lastMoneyText.setText("剩余储值金额:  "
                                                    + money + "元");
                                        }
                                    } else {
                                        lastTimeText.setVisibility(View.GONE);
                                        lastMoneyText.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context,
                            ErrorMessages.getVolleyErrorMessage(error),
                            Toast.LENGTH_SHORT).show();
                }
            });
            ((BaseActivity) context).mQueue.add(gsonObjRequest);

        } else {
            Toast.makeText(context, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新界面上的用户信息。
     */
    public void refreshUserView() {
        // The border is reset on every refresh, whether or not the user is logged in.
        faceImage.setBorderWidth(0);
        faceImage.setBorderColor(UiUtils.getColor2(R.color.white));

        String token = SharedPrefsUtil.getValue("token", "");
        // Logged out: default avatar, login hint, no user info, no badge, and a centred
        // placeholder text.
        if (StringUtils.isEmpty(token)) {
        /* 未登录状态时 */
            // 头像为默认
            faceImage.setImageResource(R.mipmap.head_default_new);
            loginHintView.setVisibility(View.VISIBLE);

            userInfoLayout.setVisibility(View.GONE);

            messageNumText.setVisibility(View.GONE);
            lastMessageText.setText("尚未登录");
            lastMessageText.setGravity(Gravity.CENTER);
        } else {
        /* 登录状态时 */
            loginHintView.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);

            // 从用户昵称中获得用户名
            String nickname = getActivity().getIntent().getStringExtra(
                    "newname");
            if (nickname != null) {
                userNameText.setText(nickname);
            } else {
                userNameText.setText(SharedPrefsUtil.getValue("userName",
                        SharedPrefsUtil.getValue("account", "")));

            }
            // 设置头像
            if ("".equals(SharedPrefsUtil.getValue("picUrl", ""))) {
                faceImage.setImageResource(R.mipmap.head_default_new);
            } else {
                ImageLoader.getInstance().displayImage(
                        "http://" + StudentConfig.SV_NIU + "/"
                                + SharedPrefsUtil.getValue("picUrl", ""),
                        faceImage,
                        ((BaseActivity) context).getSimpleOptions(
                                R.mipmap.head_default, Bitmap.Config.RGB_565));
            }

            int unreadCount = MessageDbUtils.getUnreadMessageCount();
            // A zero count hides the badge instead of showing "0".
            if (unreadCount == 0) {
                messageNumText.setVisibility(View.GONE);
            } else {
                messageNumText.setVisibility(View.VISIBLE);
                messageNumText.setText(String.valueOf(unreadCount));
            }

            MessageResult latestMessage = MessageDbUtils.getLatestMessage();
            // The placeholder is centred. Real message content uses CENTER_VERTICAL so it keeps
            // its horizontal start alignment.
            if (latestMessage == null) {
                lastMessageText.setText("暂无消息");
                lastMessageText.setGravity(Gravity.CENTER);
            } else {
                lastMessageText.setText(latestMessage.getContent());
                lastMessageText.setGravity(Gravity.CENTER_VERTICAL);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every view routed here requires login. Without a token, any tap opens the login screen
        // instead.
        if (StringUtils.isEmpty(SharedPrefsUtil.getValue("token", ""))) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        } else {
            Intent intent;
            switch (v.getId()) {
                // 跳转到个人头像信息页面
                case R.id.rl_login_model:
                    startActivity(new Intent(getActivity(), MeInfoActivity.class));
                    break;

                // 进入我的订单
                case R.id.ll_my_order:
                    // The "choice" extra is always 0 from this entry.
                    startActivity(new Intent(getActivity(), MyOrderActivity.class)
                            .putExtra("choice", 0));
                    break;

                // 进入我的优惠券
                case R.id.ll_coupon:
                    startActivity(new Intent(getActivity(), MyCouponActivity.class));
                    break;

                // 进入我的收藏
                case R.id.ll_collect:
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                    break;

                // 邀请朋友
                case R.id.ll_ask_friend:
                    startActivity(new Intent(getActivity(), TakeFriendsActivity.class));
                    break;

                // 跳转到积分
                case R.id.ll_integral:
                    startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                    break;

                // 跳转到积分商城
                case R.id.ll_market:
                    // Colours go as hex strings. The URL is null if requestCredits has not yet
                    // succeeded.
                    intent = new Intent();
                    intent.setClass(getActivity(), CreditActivity.class);
                    intent.putExtra("navColor", "#0087e0");
                    intent.putExtra("titleColor", "#ffffff");
                    intent.putExtra("url", creditUrl);
                    startActivity(intent);
                    break;

                // 系统设置
                case R.id.ll_sysset:
                    startActivity(new Intent(getActivity(), SysEmplace.class));
                    break;

                default:
                    break;
            }

        }
    }
}
