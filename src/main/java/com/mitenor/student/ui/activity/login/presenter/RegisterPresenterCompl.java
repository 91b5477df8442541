/*
 * Sends the SMS verification-code request for RegisterActivity and turns each reply into a toast
 * on that activity. sendSms passes the caller's data string unchanged as the request body to
 * HttpKit.sendSms and queues the request on the activity's mQueue.
 */
package com.mitenor.student.ui.activity.login.presenter;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.student.bean.login.ResultSmsInfo;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.login.RegisterActivity;

/**
 * 注册P层
 */
public class RegisterPresenterCompl implements RegisterPresenter {
    private RegisterActivity registerView;
    private static final String TAG = "RegisterPresenterCompl";

    public RegisterPresenterCompl(RegisterActivity registerActivity) {
        this.registerView = registerActivity;
    }

    /**
     * 发送短信验证码
     *
     * @param data
     */
    @Override
    public void sendSms(String data) {
        GsonRequest<ResultSmsInfo> testGetRequest = new GsonRequest<ResultSmsInfo>(HttpKit.sendSms, ResultSmsInfo.class, data,
                new Response.Listener<ResultSmsInfo>() {

                    @Override
                    public void onResponse(ResultSmsInfo response) {
                        if ("SUCCESS".equals(response.getStatus())) {
                            Toast.makeText(registerView, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // On failure, the server's data text is shown as is, unless it
                            // contains both the 错误码 and 错误信息 markers; in that case a fixed message
                            // asking for a valid phone number replaces it.
                            String errorTip = response.getData();
                            if (errorTip.contains("错误码") && errorTip.contains("错误信息")) {
                                Toast.makeText(registerView, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(registerView, errorTip, Toast.LENGTH_SHORT).show();

                            }
                        }
                        // Runs for both outcomes, after the toast.
                        Log.d(TAG, response.getStatus().toString());
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // 访问失败时的错误信息提示。
                Toast.makeText(registerView, ErrorMessages.getVolleyErrorMessage(volleyError), Toast.LENGTH_SHORT).show();
            }
        });
        // Nothing is shown while the request is pending; results appear only as toasts.
        registerView.mQueue.add(testGetRequest);
    }


}
