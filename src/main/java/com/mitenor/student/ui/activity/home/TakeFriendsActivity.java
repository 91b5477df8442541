/*
 * Shows the invite screen: a QR code that encodes a share link, the number of friends invited so
 * far, and a share board. onCreate builds the link from the configured share URL plus the stored
 * account and user name, both URL-encoded, and renders it as an 800 by 800 bitmap. It then
 * requests the invite count and registers the share platforms with the Umeng social service. The
 * same service object later receives SSO results in onActivityResult.
 */
package com.mitenor.student.ui.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.mitenor.student.R;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.TakeFriendsNumBean;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.widget.CustomShareBoard;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.SystemUtils;

import java.util.HashMap;
import java.util.Hashtable;

public class TakeFriendsActivity extends BaseActivity implements View.OnClickListener {

    private View backView;
    private View shareButton;
    private TextView friendsNumText;
    private ImageView qrImage;
    /**
     * One service instance, fetched by the "com.umeng.share" descriptor, is used both when setting
     * up the platforms and when passing sign-in results back.
     */
    private final UMSocialService umShareService = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_friends);
        backView = findViewById(R.id.back);
        friendsNumText = (TextView) findViewById(R.id.tv_takeFriendsNum);
        shareButton = findViewById(R.id.bt_share);

        backView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The count text is registered as a click target, but onClick has no case for its id, so
        // tapping it does nothing.
        friendsNumText.setOnClickListener(this);

        qrImage = (ImageView) findViewById(R.id.img_zx);
        // Uri.encode escapes the account and name, so characters like & or spaces cannot break the
        // query string. Missing values fall back to the stored default.
        String loginUrl = StudentConfig.shareUrl + "?account=" + Uri.encode(SharedPrefsUtil.getValue("account", "")) + "&name=" + Uri.encode(SharedPrefsUtil.getValue("userName", ""));
        Bitmap bt = createQrBitmap(loginUrl, 800, 800);
        qrImage.setImageBitmap(bt);

        loadFriendsNum();

        setupShare();
    }

    /**
     * Returns null for null or empty text, and also when ZXing throws WriterException, since
     * bitMap is then still null.
     */
    public  Bitmap createQrBitmap(String text, int w, int h) {
        Bitmap bitMap = null;
        try {
            if (text == null || "".equals(text) || text.length() < 1) {
                return null;
            }
            // 把输入的文本转为二维码
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            // A margin of 1 keeps a thin quiet zone, and UTF-8 lets non-ASCII names in the link be
            // encoded.
            hints.put(EncodeHintType.MARGIN, 1);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h,
                    hints);
            // Row-major layout: the pixel at (x, y) is at index y * w + x. For w = 800, the point
            // (3, 2) lands at 2 * 800 + 3 = 1603. Set modules become opaque black, all others
            // opaque white.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }
            bitMap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The stride equals the width w, because each row in the array is exactly w pixels
            // long.
            bitMap.setPixels(pixels, 0, w, 0, 0, w, h);

        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitMap;
    }


    private void loadFriendsNum() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        showProgress();
        // Sends an empty parameter map; the server works out the count from the request alone.
        GsonRequest<TakeFriendsNumBean> request = new GsonRequest<>(
                HttpKit.getFriendsNum,
                TakeFriendsNumBean.class,
                params,
                new Response.Listener<TakeFriendsNumBean>() {
                    @Override
                    public void onResponse(TakeFriendsNumBean response) {
                        hideProgress();
                        // The comparison is written as "SUCCESS".equals(...), so a null status
                        // falls into the no-friends text instead of throwing.
                        if ("SUCCESS".equals(response.getStatus())){
                            friendsNumText.setText("您已累计成功邀请：" + response.getData() + "人");
                        } else {
                            friendsNumText.setText("暂未邀请到好友哦！");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                Toast.makeText(TakeFriendsActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }

    @Override
    protected void initContent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_share:
                // A new share board is built on every tap and shown at the bottom of the window;
                // tapping outside dismisses it.
                CustomShareBoard customShareBoard = new CustomShareBoard(this);
                customShareBoard.setOutsideTouchable(true);
                customShareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 这里调用 UMSsoHandler 方法处理
         */
        UMSsoHandler ssoHandler = umShareService.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    private void setupShare() {
        // Turns off the share service's own toasts.
        umShareService.getConfig().closeToast();

        // Each SSO handler is registered with the same config, so onActivityResult can find it
        // later by request code.
        umShareService.getConfig().setSsoHandler(new SinaSsoHandler());

        umShareService.getConfig().setSsoHandler(new TencentWBSsoHandler());


        SystemUtils.addQQQZonePlatform(this);
        // 添加微信平台
        SystemUtils.addWXPlatform(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen comes back, using the count text view to
        // reach the window.
        SystemUtils.hide_keyboard_from(this, friendsNumText);
    }
}
