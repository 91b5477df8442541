/*
 * Lets a user reset a forgotten password by phone number. The user requests an SMS code, which
 * starts a 60-second countdown on the send button. The entered code is checked with the server
 * when the code field loses focus. Submitting checks the code again with the same request, and
 * only on a SUCCESS status posts the account, code and new password as JSON; success opens
 * LoginActivity and closes this screen. All network calls go through the inherited mQueue. The
 * countdown runs on a background thread that reports each second through a Handler, so the button
 * is only changed on the UI thread.
 */
package com.mitenor.student.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.ResultInfo;
import com.mitenor.student.bean.login.ResultSmsInfo;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.utils.FormValidator;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.PhoneUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class SmsCheckActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SmsCheckActivity";
    /**
     * 发送验证码按钮
     */
    @ViewInject(R.id.bt_sendsms)
    private Button sendSmsButton;

    /**
     * 重置密码按钮
     */
    @ViewInject(R.id.bt_login)
    private Button loginButton;

    /**
     * 验证码输入框
     */
    @ViewInject(R.id.phone_code)
    private EditText codeInput;

    /**
     * 手机号输入框
     */
    @ViewInject(R.id.et_name)
    private EditText phoneInput;

    /**
     * 手机号填充图标
     */
    @ViewInject(R.id.img_name)
    private ImageView phoneIcon;

    /**
     * 新密码输入框
     */
    @ViewInject(R.id.et_password)
    private EditText passwordInput;

    /**
     * 新密码填充图标
     */
    @ViewInject(R.id.img_pass)
    private ImageView passwordIcon;

    /**
     * 确认新密码输入框
     */
    @ViewInject(R.id.ed_pass_next)

    private EditText confirmPasswordInput;

    /**
     * 确认密码填充图标
     */
    @ViewInject(R.id.img_pass_next)
    private ImageView confirmPasswordIcon;

    /**
     * 返回图标
     */
    @ViewInject(R.id.back)
    private ImageView backButton;

    /**
     * 页面标题
     */
    @ViewInject(R.id.tv_header)
    private TextView headerText;

    private Context context;//上下文
    /**
     * Set to true or false from the status in the two SMS check callbacks; a network error leaves
     * it as it was.
     */
    private boolean smsVerified = false;
    /**
     * Holds the current countdown so a new send or onDestroy can interrupt it.
     */
    private Thread countdownThread;

    /**
     * Filled once in initContent from the fields' text at that moment; the request methods read
     * the EditTexts themselves for later input.
     */
    String phone;
    String code;
    String password;
    String confirmPassword;

    @Override
    protected void initContent() {
        // The layout must be set before ViewUtils.inject, because injection looks up each
        // @ViewInject id in the current content view.
        setContentView(R.layout.activity_smscheck);
        ViewUtils.inject(this);
        // rootView comes from BaseActivity and is set to the parent of layout_id, not to layout_id
        // itself.
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
        sendSmsButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        context = this;
        phone = phoneInput.getText().toString();
        code = codeInput.getText().toString();
        password = passwordInput.getText().toString();

        // Losing focus with text in the code field sends a server check, and losing it empty only
        // shows a toast. Gaining focus with an empty phone field only warns; focus is not moved.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String stringToCheck = codeInput.getText().toString();
                    if (StringUtils.isEmpty(stringToCheck)) {
                        Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        checkSmsCode();
                    }
                } else {
                    if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                        Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        UiUtils.bindFocusImage(phoneInput, phoneIcon, R.mipmap.icon_phone_down, R.mipmap.icon_phone);
        UiUtils.bindFocusImage(passwordInput, passwordIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
        UiUtils.bindFocusImage(confirmPasswordInput, confirmPasswordIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
    }

    /**
     * Sends the phone and code joined by a slash as the request argument to sendCheckSms. For
     * example, phone 12345678901 and code 4821 give 12345678901/4821.
     */
    public void checkSmsCode() {
        GsonRequest<ResultSmsInfo> request = new GsonRequest<ResultSmsInfo>(
                HttpKit.sendCheckSms, ResultSmsInfo.class, phoneInput.getText().toString()
                + "/" + codeInput.getText().toString(), new Response.Listener<ResultSmsInfo>() {

            @Override
            public void onResponse(ResultSmsInfo response) {
                // Only an exact SUCCESS status counts as verified; any other value, null included,
                // gives the wrong-code toast.
                if ("SUCCESS".equals(response.getStatus())) {
                    smsVerified = true;
                    Toast.makeText(context, "验证码正确", Toast.LENGTH_SHORT).show();
                } else {
                    smsVerified = false;
                    Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
                }
                LogUtils.log(TAG, response.getStatus().toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A transport or parse failure shows the same wrong-code toast but leaves
                // smsVerified unchanged.
                Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
            }

        });
        mQueue.add(request);
    }

    /**
     * Sends the same check request as checkSmsCode, but on success goes straight on to
     * updatePassword with the current field text. The password is therefore posted only after the
     * server accepts the code in this very request, whatever the earlier focus check said.
     */
    public void verifySmsThenUpdate() {
        GsonRequest<ResultSmsInfo> request = new GsonRequest<ResultSmsInfo>(
                HttpKit.sendCheckSms, ResultSmsInfo.class, phoneInput.getText().toString()
                + "/" + codeInput.getText().toString(), new Response.Listener<ResultSmsInfo>() {

            @Override
            public void onResponse(ResultSmsInfo response) {
                if ("SUCCESS".equals(response.getStatus())) {
                    smsVerified = true;
                    updatePassword(phoneInput.getText().toString(), codeInput.getText().toString(), passwordInput.getText().toString());
                } else {
                    smsVerified = false;
                    Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
                }
                LogUtils.log(TAG, response.getStatus().toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
            }

        });
        mQueue.add(request);
    }
    
    @Override
    public void onClick(View v) {
        // When UiUtils.isRapidClick returns true the tap is dropped for every button, the back
        // icon included.
        if (!UiUtils.isRapidClick()) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    // 0 means no enter animation; the closing screen uses f_left_t_right, the same
                    // as onBackPressed.
                    overridePendingTransition(0, R.anim.f_left_t_right);
                    break;
                case R.id.bt_sendsms:
                    // The empty check runs before the format check so each case gets its own
                    // toast; nothing is sent and no countdown starts unless both pass.
                    if (StringUtils.isEmpty(phoneInput.getText().toString())) {
                        Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    } else if (!PhoneUtils.isMobileNumber(phoneInput.getText().toString())) {
                        Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        MobclickAgent.onEvent(this, "1030102");
                        // The sent value is the Base64 of the prefix plus the phone, e.g.
                        // studentsampleapp:12345678901 before encoding.
                        sendSmsCode(UiUtils.base64Encode("studentsampleapp:" + phoneInput.getText().toString()));
                        // The countdown starts without waiting for the send response, so the
                        // button is locked even when the send fails.
                        startCountdown(new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // The thread posts 60 down to 1 and then 0. For example, what=45
                                // shows 还有45s重发 on a disabled button, and 0 enables it again.
                                switch (msg.what) {
                                    case 0:
                                        sendSmsButton.setEnabled(true);
                                        sendSmsButton.setText("点击重发！");
                                        sendSmsButton.setBackgroundResource(R.drawable.get_code);
                                        break;
                                    default:
                                        sendSmsButton.setEnabled(false);
                                        sendSmsButton.setText("还有" + msg.what + "s重发");
                                        sendSmsButton.setBackgroundResource(R.drawable.get_code_down);
                                        break;
                                }
                            }
                        });
                    }
                    break;
                case R.id.bt_login:  // 重置密码按钮

                // Submission goes on only when FormValidator returns true; this activity is passed
                // in as its context.
                if (FormValidator.validateRegisterForm(phoneInput, codeInput, passwordInput, confirmPasswordInput, this)) {
                    MobclickAgent.onEvent(this, "1030103");
                    verifySmsThenUpdate();
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 更改密码
     */
    private void updatePassword(String mobile, String smscode, String password) {
        // fastjson turns the map into one JSON object with keys account, password and sms; the key
        // order follows HashMap iteration and is not fixed.
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", mobile);
        map.put("password", password);
        map.put("sms", smscode);
        String sendJson = JSON.toJSONString(map);
        // Unlike the check requests, this one is a POST and passes the JSON text where those pass
        // the slash-joined path.
        GsonRequest<ResultInfo> request = new GsonRequest<>(
                Request.Method.POST, HttpKit.updatePass,
                ResultInfo.class, sendJson,
                new Response.Listener<ResultInfo>() {
                    @Override
                    public void onResponse(ResultInfo response) {
                        // On SUCCESS, LoginActivity is started before finish so the user lands on
                        // the login screen. Any other status keeps this screen open for another
                        // try.
                        if ("SUCCESS".equals(response.getStatus())) {
                            /**
                             * 重设密码成功
                             */
                            startActivity(new Intent(context, LoginActivity.class));
                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // The error toast uses the application context, unlike the status toasts above.
                Toast.makeText(getApplicationContext(), "找回失败", Toast.LENGTH_SHORT).show();
            }
        });

        mQueue.add(request);
    }


    /**
     * 发送验证码
     */
    private void sendSmsCode(String mobile) {
        // mobile is already the Base64 text built in onClick, not the raw number.
        GsonRequest<ResultSmsInfo> request = new GsonRequest<ResultSmsInfo>(
                HttpKit.forgetSendSms, ResultSmsInfo.class, mobile, new Response.Listener<ResultSmsInfo>() {
            @Override
            public void onResponse(ResultSmsInfo response) {
                if ("SUCCESS".equals(response.getStatus())) {
                    Toast.makeText(getApplicationContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "验证码发送失败", Toast.LENGTH_SHORT).show();
                }
                LogUtils.log("error", response.getStatus().toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // ErrorMessages turns the VolleyError into the text shown.
                Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(arg0), Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);

    }

    /**
     * 开始倒计时
     */
    private void startCountdown(final Handler handler) {
        // Interrupting an earlier countdown stops it at its next sleep, so the new count restarts
        // from 60.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        countdownThread = new Thread() {
            public void run() {
                // Sends 60 ticks one second apart, with what values 60 down to 1, then a final 0
                // once the loop ends.
                int i = 60;
                while (i > 0) {
                    handler.sendEmptyMessage(i);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        LogUtils.d(e.toString());
                        // Returning here skips the final 0, so an interrupted countdown does not
                        // enable the button again.
                        return;
                    }
                    i--;
                }
                handler.sendEmptyMessage(0);

            }
        };
        countdownThread.start();
    }

    @Override
    protected void onDestroy() {
        // Interrupting ends the countdown at its next sleep, so it stops posting ticks for a
        // destroyed screen.
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.f_left_t_right);
    }
}
