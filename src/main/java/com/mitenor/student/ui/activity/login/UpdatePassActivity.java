/*
 * Lets a logged-in user change the password of the account number kept in SharedPrefsUtil under
 * account, which is shown masked. The send button requests an SMS code for that stored number and
 * runs a 60-second countdown through a Handler. The code field is checked with the server when it
 * loses focus. Submitting checks the code again and, only on a SUCCESS status, posts account, code
 * and new password as JSON. No phone number is typed on this screen; every request uses account.
 */
package com.mitenor.student.ui.activity.login;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.mitenor.student.R;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.ResultInfo;
import com.mitenor.student.bean.login.ResultSmsInfo;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.utils.FormValidator;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdatePassActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 显示当前用户登录的手机号
     */
    @ViewInject(R.id.tv_phone)
    private TextView phoneText;

    /**
     * 发送验证码按钮
     */
    @ViewInject(R.id.bt_sendsms)
    private TextView sendSmsButton;

    /**
     * 验证码输入框
     */
    @ViewInject(R.id.phone_code)
    private EditText codeInput;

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
     * 返回图标
     */
    @ViewInject(R.id.back)
    private ImageView backButton;


    /**
     * 确认密码填充图标
     */
    @ViewInject(R.id.img_pass_next)
    private ImageView confirmPasswordIcon;

    /**
     * 提交按钮
     */
    @ViewInject(R.id.bt_login)
    private Button submitButton;
    /**
     * Set to true or false from the status in the check callbacks; a network error leaves it
     * unchanged.
     */
    private boolean smsVerified = false;

    /**
     * Read once in initContent, with an empty string as the default.
     */
    private String account;

    private Thread countdownThread;

    /**
     * Kept so onDestroy can remove countdown messages still queued.
     */
    private Handler countdownHandler;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_update_pass);
        ViewUtils.inject(this);

        account = SharedPrefsUtil.getValue("account", "");
        // Masks the middle digits by keeping the first three characters and everything from index
        // 7. For example, 12345678901 shows as 123****8901.
        phoneText.setText("当前登录的手机号为：" + account.substring(0, 3) + "****" + account.substring(7));
        sendSmsButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Only losing focus does anything here. There is no phone warning on gaining focus,
        // because the number comes from account.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String stringToCheck = codeInput.getText().toString();
                    if (StringUtils.isEmpty(stringToCheck)) {
                        Toast.makeText(UpdatePassActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The argument is account and code joined by a slash, e.g.
                        // 12345678901/4821.
                        GsonRequest<ResultSmsInfo> smscodeRequest = new GsonRequest<ResultSmsInfo>(
                                HttpKit.sendCheckSms, ResultSmsInfo.class, account
                                + "/" + codeInput.getText().toString(), new Response.Listener<ResultSmsInfo>() {

                            @Override
                            public void onResponse(ResultSmsInfo response) {
                                if ("SUCCESS".equals(response.getStatus())) {
                                    smsVerified = true;
                                    Toast.makeText(UpdatePassActivity.this, "验证码正确", Toast.LENGTH_SHORT).show();
                                } else {
                                    smsVerified = false;
                                    Toast.makeText(UpdatePassActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                                }
                                Log.d("error", response.getStatus().toString());
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError arg0) {
                                // A transport or parse failure gives the wrong-code toast and
                                // leaves smsVerified as it was.
                                Toast.makeText(UpdatePassActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                            }

                        });
                        mQueue.add(smscodeRequest);
                    }

                }
            }
        });

        UiUtils.bindFocusImage(passwordInput, passwordIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);
        UiUtils.bindFocusImage(confirmPasswordInput, confirmPasswordIcon, R.mipmap.icon_lock_down, R.mipmap.ic_lock);

    }


    @Override
    public void onClick(View v) {
        // Send needs no phone check because it always targets the stored account.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_sendsms:
                // The value is the Base64 of studentsampleapp: followed by the stored account.
                sendSmsCode(UiUtils.base64Encode("studentsampleapp:" + account));
                // The Handler is created here on the UI thread, so handleMessage runs there and
                // may change the button. For example, what=30 shows 还有30s重发 on a disabled button,
                // and 0 enables it again.
                startCountdown(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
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
                break;
            case R.id.bt_login:

                // This form has no phone field, so only the code and the two password fields are
                // checked; a false result blocks the request.
                if (FormValidator.validatePasswordForm(codeInput, passwordInput, confirmPasswordInput, this)) {
                    submitPasswordChange();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the code again with sendCheckSms and calls updatePassword only when the status is
     * SUCCESS. The password is therefore never posted with a code this request did not accept.
     */
    public void submitPasswordChange() {
        GsonRequest<ResultSmsInfo> smscodeRequest = new GsonRequest<ResultSmsInfo>(
                HttpKit.sendCheckSms, ResultSmsInfo.class, account
                + "/" + codeInput.getText().toString(), new Response.Listener<ResultSmsInfo>() {

            @Override
            public void onResponse(ResultSmsInfo response) {
                if ("SUCCESS".equals(response.getStatus())) {
                    smsVerified = true;
                    updatePassword(codeInput.getText().toString(), passwordInput.getText().toString());
                } else {
                    smsVerified = false;
                    Toast.makeText(UpdatePassActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
                Log.d("error", response.getStatus().toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(UpdatePassActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
            }

        });
        mQueue.add(smscodeRequest);

    }



    /**
     * 发送验证码
     */
    private void sendSmsCode(String mobile) {
        GsonRequest<ResultSmsInfo> request = new GsonRequest<ResultSmsInfo>(
                HttpKit.forgetSendSms, ResultSmsInfo.class, mobile, new Response.Listener<ResultSmsInfo>() {
            @Override
            public void onResponse(ResultSmsInfo response) {
                if ("SUCCESS".equals(response.getStatus())) {
                    Toast.makeText(getApplicationContext(), "验证码发送成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "验证码发送失败", Toast.LENGTH_SHORT).show();
                }
                Log.d("error", response.getStatus().toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(arg0), Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);

    }

    /**
     * 开始倒计时
     */
    private void startCountdown(final Handler handler) {
        // Stored so onDestroy can clear this Handler's pending ticks.
        countdownHandler = handler;
        countdownThread = new Thread() {
            public void run() {
                // Sends 60 ticks one second apart, 60 down to 1, then 0 after the loop.
                int i = 60;
                while (i > 0) {
                    handler.sendEmptyMessage(i);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        LogUtils.d(e.toString());
                        // Returning here skips the final 0, so the button is not enabled again
                        // after an interrupt.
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
        if (countdownThread != null) {
            countdownThread.interrupt();
        }
        // removeCallbacksAndMessages(null) drops every tick already queued, so none reaches the
        // button after destroy.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

	/**
	 * 更改密码
	 */
	private void updatePassword(String smscode, String password) {
        // The account comes from the field read from preferences, not from any input, so the JSON
        // is {account, password, sms}.
        Map<String, String> map = new HashMap<String, String>();
		map.put("account", account);
		map.put("password", password);
		map.put("sms", smscode);
        String sendJson = JSON.toJSONString(map);
		GsonRequest<ResultInfo> request = new GsonRequest<>(
                Request.Method.POST, HttpKit.updatePass,
                ResultInfo.class, sendJson,
				new Response.Listener<ResultInfo>() {
					@Override
					public void onResponse(ResultInfo response) {
						// On SUCCESS the screen closes and shows a toast. Any other status keeps
						// it open for another try.
						if ("SUCCESS".equals(response.getStatus())) {
							/**
							 * 重设密码成功
							 */
							finish();
							Toast.makeText(UpdatePassActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(UpdatePassActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Transport or parse failures use the application context for their toast.
				Toast.makeText(getApplicationContext(), "找回失败", Toast.LENGTH_SHORT).show();
			}
		});

		mQueue.add(request);
	}
}
