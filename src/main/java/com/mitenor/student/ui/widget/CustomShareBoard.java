/*
 * Full-screen popup that shares a link to one of four platforms through the Umeng social SDK. A
 * button tap builds share content for WEIXIN, WEIXIN_CIRCLE, QQ and QZONE, then posts to the
 * chosen platform. On result code 200 it fetches the server's credit rules and, for each active
 * share rule, reports a share event. The constructors that take a URL and texts switch to custom
 * mode and share those values. The plain constructor shares a configured link carrying the stored
 * account and user name. The activity passed in must be a BaseActivity, whose request queue
 * carries both network calls.
 */
package com.mitenor.student.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.CreditRuleStatusInfo;
import com.mitenor.student.bean.login.SignInfo;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomShareBoard extends PopupWindow implements
        View.OnClickListener{

    private static final String TAG = "CustomShareBoard";
    /**
     * Obtained from the SDK factory by a fixed descriptor. Each share first sets media on it for
     * all four platforms and then posts through it.
     */
    private UMSocialService shareService = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    private Activity activity;
    Context context;
    /**
     * Set by both constructors that take share text; onClick uses it to pick shareCustom over
     * shareDefault.
     */
    private boolean customMode = false;
    private String shareUrl;
    private String shareContent;
    private String altShareContent;
    View animatedView;
    /**
     * In custom mode, picks altShareContent instead of shareContent for every platform; only the
     * five-argument constructor can set it.
     */
    private boolean useAltContent = false;
    /**
     * Rule list and scan values from the latest rule-status response; they are only read inside
     * that response handler.
     */
    private List<CreditRuleStatusInfo.DataBean> creditRules = new ArrayList<>();
    private int ruleState;
    private int ruleGroupId;

    public CustomShareBoard(Activity activity){
        super(activity);
        this.activity = activity;
        initView(activity);
    }

    /**
     * Custom mode with the main text, unless the five-argument form later asks for the alternative
     * one.
     */
    public CustomShareBoard(Activity activity,String shareUrl,
                            String shareContent,String altShareContent){
        super(activity);
        customMode = true;
        this.activity = activity;
        this.shareUrl = shareUrl;
        this.shareContent = shareContent;
        this.altShareContent = altShareContent;
        initView(activity);
    }

    public CustomShareBoard(Activity activity,String shareUrl,
                            String shareContent,String altShareContent,boolean useAltContent){
        super(activity);
        customMode = true;
        this.useAltContent = useAltContent;
        this.activity = activity;
        this.shareUrl = shareUrl;
        this.shareContent = shareContent;
        this.altShareContent = altShareContent;
        initView(activity);
    }

    /**
     * The content view is MATCH_PARENT in both directions, so the popup covers the whole screen;
     * the back area dismisses it and the inner panel carries the show animation.
     */
    private void initView(Context context){
        View view =
                LayoutInflater.from(context).inflate(
                        R.layout.custom_board,null);
        this.context = context;
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.wechat_circle).setOnClickListener(this);
        view.findViewById(R.id.qq).setOnClickListener(this);
        view.findViewById(R.id.qzone).setOnClickListener(this);
        view.findViewById(R.id.re_back).setOnClickListener(this);
        animatedView = view.findViewById(R.id.re_custom);
        // The animation is attached rather than started, so it runs when the panel is first drawn.
        Animation anim = AnimationUtils.loadAnimation(this.context,R.anim.menu_show);
        animatedView.setAnimation(anim);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it on older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setTouchable(true);

    }

    @Override
    public void onClick(View v){
        // Every share button maps to its own platform constant; customMode only decides where the
        // text and link come from.
        switch(v.getId()){
            case R.id.re_back:
                dismiss();
                break;
            case R.id.wechat_circle:
                // 设置朋友圈分享的内容
                if(customMode){
                    shareCustom(SHARE_MEDIA.WEIXIN_CIRCLE);
                }else{
                    shareDefault(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case R.id.wechat:
                if(customMode){
                    shareCustom(SHARE_MEDIA.WEIXIN);
                }else{
                    shareDefault(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.qq:
                if(customMode){
                    shareCustom(SHARE_MEDIA.QQ);
                }else{
                    shareDefault(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.qzone:
                // 设置空间分享内容
                if(customMode){
                    shareCustom(SHARE_MEDIA.QZONE);
                }else{
                    shareDefault(SHARE_MEDIA.QZONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分享构造时传入的链接和内容
     */
    private void shareCustom(SHARE_MEDIA share_MEDIA){
        // 微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // All four platform contents are registered on each call, whichever platform is posted.
        // Each gets the same text, the configured title, shareUrl and the launcher icon.
        if(!useAltContent){
            weixinContent.setShareContent(shareContent);
        }else{
            weixinContent.setShareContent(altShareContent);
        }

        weixinContent.setTitle(StudentConfig.shareTitle);
        weixinContent.setTargetUrl(shareUrl);
        // 设置分享图片
        UMImage localImage =
                new UMImage(context,R.mipmap.ic_launcher);
        weixinContent.setShareMedia(localImage);
        shareService.setShareMedia(weixinContent);
        // 朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        if(!useAltContent){
            circleMedia.setShareContent(shareContent);
        }else{
            circleMedia.setShareContent(altShareContent);
        }

        circleMedia.setTitle(StudentConfig.shareTitle);
        circleMedia.setShareMedia(localImage);
        circleMedia.setTargetUrl(shareUrl);
        shareService.setShareMedia(circleMedia);
        // 空间
        QZoneShareContent qzone = new QZoneShareContent();
        if(!useAltContent){
            qzone.setShareContent(shareContent);
        }else{
            qzone.setShareContent(altShareContent);
        }
        qzone.setTargetUrl(shareUrl);
        qzone.setTitle(StudentConfig.shareTitle);
        qzone.setShareMedia(localImage);
        shareService.setShareMedia(qzone);
        // QQ
        QQShareContent qqContent = new QQShareContent();
        if(!useAltContent){
            qqContent.setShareContent(shareContent);
        }else{
            qqContent.setShareContent(altShareContent);
        }

        qqContent.setTitle(StudentConfig.shareTitle);
        qqContent.setShareMedia(localImage);
        qqContent.setTargetUrl(shareUrl);
        shareService.setShareMedia(qqContent);
        // The outcome arrives only through this listener; credit is pursued from its callback, not
        // after postShare returns.
        shareService.postShare(activity,share_MEDIA,
                new SocializeListeners.SnsPostListener(){

                    @Override
                    public void onStart(){

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform,int eCode,
                                           SocializeEntity entity){
                        String showText = platform.toString();
                        // Only code 200 counts as success and leads to the credit check; the popup
                        // is dismissed on either outcome.
                        if(eCode == 200){
                            showText += "平台分享成功";
                            queryCreditRules();
                        }else{
                            showText += "平台分享失败";
                        }
                        dismiss();
                    }
                });

    }

    /**
     * 分享带有当前账号信息的默认链接和内容
     */
    private void shareDefault(SHARE_MEDIA share_MEDIA){
        // Account and user name come from shared preferences, and each is URI-encoded so that
        // spaces, & or non-ASCII characters cannot break the query. A missing value becomes empty:
        // an account "a b" with no name gives ?account=a%20b&name=.
        String url =
                StudentConfig.shareUrl + "?account="
                        + Uri.encode(SharedPrefsUtil.getValue("account","")) + "&name="
                        + Uri.encode(SharedPrefsUtil.getValue("userName",""));
        // 微信
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // Default mode always uses the configured text, ignoring shareContent and altShareContent.
        weixinContent.setShareContent(StudentConfig.shareContent);
        weixinContent.setTitle(StudentConfig.shareTitle);
        weixinContent.setTargetUrl(url);
        // 设置分享图片
        UMImage localImage =
                new UMImage(context,R.mipmap.ic_launcher);
        weixinContent.setShareMedia(localImage);
        shareService.setShareMedia(weixinContent);
        // 朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(StudentConfig.shareContent);
        circleMedia.setTitle(StudentConfig.shareTitle);
        circleMedia.setShareMedia(localImage);
        circleMedia.setTargetUrl(url);
        shareService.setShareMedia(circleMedia);
        // 空间
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(StudentConfig.shareContent);
        qzone.setTargetUrl(url);
        qzone.setTitle(StudentConfig.shareTitle);
        qzone.setShareMedia(localImage);
        shareService.setShareMedia(qzone);
        // QQ
        QQShareContent qqContent = new QQShareContent();
        qqContent.setShareContent(StudentConfig.shareContent);
        qqContent.setTitle(StudentConfig.shareTitle);
        qqContent.setShareMedia(localImage);
        qqContent.setTargetUrl(url);
        shareService.setShareMedia(qqContent);
        shareService.postShare(activity,share_MEDIA,
                new SocializeListeners.SnsPostListener(){
                    @Override
                    public void onStart(){
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform,int eCode,
                                           SocializeEntity entity){
                        String showText = platform.toString();
                        showText += "平台分享成功";
                        // As in custom mode, only code 200 triggers the credit check, and the
                        // popup closes either way.
                        if(eCode == 200){
                            showText += "平台分享成功";
                            queryCreditRules();
                        }else{
                            showText += "平台分享失败";
                        }
                        dismiss();
                    }
                });

    }

    /**
     * Does nothing offline. Online, it fetches the rule-status list and calls submitShareCredit
     * for each entry whose rule group is 4 and whose state is 1.
     */
    private void queryCreditRules(){
        if(NetworkUtils.isConnectInternet(activity)){
            // The request goes to the hosting activity's queue, so an Activity that is not a
            // BaseActivity fails with ClassCastException.
            GsonRequest<CreditRuleStatusInfo> request =
                    new GsonRequest<>(HttpKit.getSignCreditRuleStatus,
                            CreditRuleStatusInfo.class,"",
                            new Response.Listener<CreditRuleStatusInfo>(){

                                @Override
                                public void onResponse(CreditRuleStatusInfo response){
                                    // Any status other than SUCCESS shows the network toast and
                                    // leaves the previous rule list in place.
                                    if(!StringUtils.isEmpty(response.getStatus())
                                            && response.getStatus().equals("SUCCESS")){
                                        creditRules = response.getData();
                                        // Every matching entry submits its own event, so two
                                        // active group-4 entries in one response post twice. Group
                                        // 4 is the same number sent as eventType in
                                        // submitShareCredit.
                                        for(int i = 0;i < creditRules.size();i++ ){
                                            ruleGroupId = creditRules.get(i).getRuleGroupId();
                                            if(ruleGroupId == 4){
                                                ruleState = creditRules.get(i).getRuleState();
                                                if(ruleState == 1){
                                                    submitShareCredit();
                                                }
                                            }
                                        }
                                    }else{
                                        Toast.makeText(activity,"网络不给力,请检查网络！",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                }
                            },new Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError error){
                            Toast.makeText(
                                    activity,
                                    ErrorMessages.getVolleyErrorMessage(error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
            ((BaseActivity)activity).mQueue.add(request);
        }

    }

    // submit credits info to server
    private void submitShareCredit(){
        // The JSON body carries event type 4 and the stored token; an absent token is sent as an
        // empty string.
        Map<String,Object> paramsM = new HashMap<String,Object>();
        paramsM.put("eventDetail","分享");
        paramsM.put("remark","分享");
        paramsM.put("eventType",4);
        paramsM.put("token",
                SharedPrefsUtil.getValue("token",""));
        String param = JSON.toJSONString(paramsM);
        // 日志中不输出 token
        Map<String,Object> logParams = new HashMap<String,Object>(paramsM);
        logParams.remove("token");
        LogUtils.log(TAG,JSON.toJSONString(logParams));

        // Unlike queryCreditRules, this path shows a toast when offline.
        if(NetworkUtils.isConnectInternet(activity)){
            GsonRequest<SignInfo> request =
                    new GsonRequest<>(Request.Method.POST,HttpKit.credit,
                            SignInfo.class,param,new Response.Listener<SignInfo>(){

                        @Override
                        public void onResponse(SignInfo siginfo){
                            // A SUCCESS status needs no further action; any other status shows a
                            // toast.
                            if(!StringUtils.isEmpty(siginfo.getStatus())
                                    && siginfo.getStatus().equals(
                                    "SUCCESS")){

                            }else{
                                Toast.makeText(activity,"已无数据",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    },new Response.ErrorListener(){
                        @Override
                        public void onErrorResponse(VolleyError error){
                            Toast.makeText(
                                    activity,
                                    ErrorMessages.getVolleyErrorMessage(error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
            ((BaseActivity)activity).mQueue.add(request);
        }else{
            Toast.makeText(activity,"网络不给力,请检查网络！",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts to SINA through directShare with whatever media was last set on shareService; the
     * listener acts only on a code other than 200.
     */
    private void directShareSina(){
        shareService.directShare(activity,SHARE_MEDIA.SINA,
                new SocializeListeners.SnsPostListener(){
                    @Override
                    public void onStart(){

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform,int eCode,
                                           SocializeEntity entity){
                        if(eCode != 200){
                            String eMsg = "分享失败 [" + eCode + "]";
                        }
                    }
                });
    }

}
