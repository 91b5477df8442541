/*
 * Shows the about screen: the app version, a tappable contact number that opens the dialer, the
 * count of friends the user has invited, and a share board. initContent wires the views, starts
 * the invited-count request and then configures the Umeng share platforms and SSO handlers on
 * socialService. onActivityResult hands authorization results back to the SSO handler registered
 * for that request code.
 */
package com.mitenor.student.ui.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.TakeFriendsNumBean;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.widget.CustomShareBoard;
import com.mitenor.student.utils.AppUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.SystemUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class AboutUsActivity extends BaseActivity {
    private View backButton;
    private View shareButton;
    private TextView friendsNumText;
    private TextView telText;
    private TextView versionText;
    /**
     * A single social service instance is configured in initShare and consulted again in
     * onActivityResult, so both must use this same field.
     */
    private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_about_us);

        backButton = findViewById(R.id.back);
        shareButton = findViewById(R.id.bt_share);
        versionText = (TextView) findViewById(R.id.tv_version);
        friendsNumText = (TextView) findViewById(R.id.tv_takeFriendsNum);
        telText = (TextView) findViewById(R.id.tv_about_tel);
        versionText.setText("V" + AppUtils.getVersionName());
        String tel = "联系我们：4000-123-456";
        // Highlights from index 5 to the end: the prefix 联系我们： is five characters long, so only
        // the number after it is coloured.
        telText.setText(StringUtils.getHighLightText(tel, UiUtils.getColor2(R.color.main_title_blue), 5, tel.length()));

        telText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // Dials the number stored under tel_call when one is present, otherwise the same
                // number as displayed; ACTION_DIAL only opens the dialer and does not place the
                // call.
                intent.setData(Uri.parse(SharedPrefsUtil.getValue("tel_call", "tel:4000-123-456")));
                startActivity(intent);
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new board is built on each tap and anchored to the bottom of the window's
                // decor view.
                CustomShareBoard mShareBoard = new CustomShareBoard(AboutUsActivity.this);
                    mShareBoard.setOutsideTouchable(true);
                mShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            }
        });

        loadFriendsNum();
        initShare();
    }

    private void loadFriendsNum() {
        Map<String, String> params = new HashMap<String, String>();
        showProgress();
        // Sends an empty parameter map; progress is shown beforehand and hidden in both callbacks.
        GsonRequest<TakeFriendsNumBean> testGetRequest = new GsonRequest<TakeFriendsNumBean>(HttpKit.getFriendsNum, TakeFriendsNumBean.class, params, new Response.Listener<TakeFriendsNumBean>() {

            @Override
            public void onResponse(TakeFriendsNumBean response) {
                hideProgress();
                // SUCCESS puts the count from data inside the sentence, so data 3 gives
                // 您已累计成功邀请：3人; any other status shows the no-friends-yet text instead.
                if ("SUCCESS".equals(response.getStatus())) {
                    friendsNumText.setText("您已累计成功邀请：" + response.getData() + "人");

                } else {
                    friendsNumText.setText("暂未邀请到好友哦！");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideProgress();
                // The error text comes from ErrorMessages for the specific Volley error.
                Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(testGetRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
        // Only request codes that have a registered SSO handler get one back; all other results
        // are ignored here.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化设置UMeng分享平台
     */
    private void initShare() {
        // Suppresses Umeng's own toasts, then registers the Sina and Tencent Weibo SSO handlers
        // before the QQ/QZone and WeChat platforms are added.
        this.socialService.getConfig().closeToast();
        this.socialService.getConfig().setSsoHandler(new SinaSsoHandler());
        this.socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // 配置需要分享的相关平台
        SystemUtils.addQQQZonePlatform(AboutUsActivity.this);
        SystemUtils.addWXPlatform(AboutUsActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen resumes, using friendsNumText as the view
        // whose window is targeted.
        SystemUtils.hide_keyboard_from(AboutUsActivity.this, friendsNumText);
    }
}
