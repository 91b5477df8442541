/*
 * Drives login for LoginActivity: login packs the account, password and device fields into a JSON
 * body and queues a Volley request on the activity's mQueue, and its callbacks then update that
 * same activity. A SUCCESS reply is copied into shared preferences, and updateUserProfile later
 * reads the stored name, account and picture path back to push them to the community SDK through
 * loginView.impl, so that method depends on a successful login having run first. getDeviceInfo
 * stands alone and builds a small JSON description of the device identity.
 */
package com.mitenor.student.ui.activity.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.mitenor.student.bean.login.ResultLoginInfo;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginPresenterCompl implements LoginPresenter {

    private static final String TAG = "LoginPresenterCompl";
    /**
     * The activity that supplies the context, request queue, progress indicator, flag and
     * community impl that the callbacks act on.
     */
    private LoginActivity loginView;

    public LoginPresenterCompl(LoginActivity loginActivity) {
        this.loginView = loginActivity;
    }

    /**
     * Returns a JSON object string with the keys mac and device_id; device_id falls back from the
     * telephony device id to the MAC address, and then to ANDROID_ID, whenever the earlier value
     * is null or empty. For example, a device with no telephony id but a MAC address gets the same
     * value under both keys. Any exception along the way is printed, and the method returns null
     * instead of partial JSON.
     */
    @Override
    public String getDeviceInfo(Context context) {
        String deviceId = null;
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", deviceId);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true whether or not a request was sent; the real outcome reaches the user only
     * through the callbacks and toasts.
     */
    @Override
    public boolean login(String account, String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("udid", SystemUtils.getIMEI());
        //2代表android系统
        params.put("device", "2");
        params.put("os", SystemUtils.getCurrentapiVersion());

        // If the package version cannot be found, the error is only printed and the request goes
        // out without a ver field.
        try {
            params.put("ver", SystemUtils.getVersion(loginView));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The map becomes the raw JSON body, and GsonRequest parses the reply into ResultLoginInfo
        // for the listener below.
        String requestBody = JSON.toJSONString(params);
        // With no connection, no request is built, the progress indicator is never shown, and only
        // the network toast appears.
        if (NetworkUtils.isConnectInternet(loginView)) {
            GsonRequest<ResultLoginInfo> testGetRequest = new GsonRequest<ResultLoginInfo>(Request.Method.POST, HttpKit.login, ResultLoginInfo.class, requestBody,
                    new Response.Listener<ResultLoginInfo>() {
                        @Override
                        public void onResponse(ResultLoginInfo response) {
                            // Only a SUCCESS status stores the session and navigates. Any other
                            // status hides the progress indicator and shows a toast.
                            if ("SUCCESS".equals(response.getStatus())) {
                                // Copies the token and the user and student fields under fixed
                                // keys into the named preferences file before any navigation
                                // happens.
                                SharedPrefsUtil.putValue("token", response.getData().getToken().toString(), "youwin_student_sp");
                                SharedPrefsUtil.putValue("account", response.getData().getUser().getAccount().toString(), "youwin_student_sp");
                                SharedPrefsUtil.putValue("userId", String.valueOf(response.getData().getUser().getId()), "youwin_student_sp");
                                SharedPrefsUtil.putValue("picUrl", response.getData().getStudent().getHeadIconPath(), "youwin_student_sp");
                                SharedPrefsUtil.putValue("userName", response.getData().getStudent().getName(), "youwin_student_sp");
                                /**
                                 * 保存学生地址信息。
                                 */
                                SharedPrefsUtil.putValue("address", response.getData().getStudent().getAddress(), "youwin_student_sp");

                                /**
                                 * 绑定推送别名
                                 */
                                PushManager.getInstance().bindAlias(loginView, response.getData().getUser().getAccount().toString());

                                // Debug log of the avatar URL, built the same way as the icon URL
                                // in updateUserProfile.
                                LogUtils.d("LG", "http://" + StudentConfig.SV_NIU + "/" + SharedPrefsUtil.getValue("picUrl", ""));

                                loginView.hideProgress();

                                // When loginView.flag is empty, the user goes on to HomeActivity;
                                // otherwise the activity only finishes, returning to the screen
                                // beneath it.
                                if (StringUtils.isEmpty(loginView.flag)) {
                                    loginView.startActivity(new Intent(loginView, HomeActivity.class));
                                    loginView.finish();
                                    loginView.hideKeyboard();
                                } else {
                                    loginView.finish();
                                    loginView.hideKeyboard();
                                }
                            } else {
                                // Any non-SUCCESS status is reported as a wrong username or
                                // password, whatever the server's reason was.
                                loginView.hideProgress();
                                Toast.makeText(LoginPresenterCompl.this.loginView, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Progress is hidden first for every failure. When Volley has no
                    // networkResponse, as with a timeout or a lost connection, no toast is shown
                    // at all.
                    loginView.hideProgress();
                    NetworkResponse networkResponse = volleyError.networkResponse;
                    if (networkResponse != null) {
                        int errCode = networkResponse.statusCode;
                        // HTTP 400 and 404 are shown as network trouble; any other status, for
                        // example 401 or 500, is shown as a wrong username or password.
                        switch (errCode) {
                            case 400:
                                Toast.makeText(LoginPresenterCompl.this.loginView, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                                break;
                            case 404:
                                Toast.makeText(LoginPresenterCompl.this.loginView, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(LoginPresenterCompl.this.loginView, "用户名或密码错误", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
            });
            // Progress is shown just before queuing, so each branch that follows, whether success,
            // non-success or error, has a matching hideProgress.
            loginView.showProgress();
            loginView.mQueue.add(testGetRequest);
        } else {
            //没有连接互联网
            Toast.makeText(loginView, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    /**
     * 接口：修改用户接口
     * 更新登录获取的用户昵称至社区
     * 功能：更新当前已登录的用户的个人信息
     */
    public void updateUserProfile() {
        CommUser user = new CommUser();
        user.name = SharedPrefsUtil.getValue("userName", SharedPrefsUtil.getValue("account", ""));
        user.id = SharedPrefsUtil.getValue("account", "");
        user.iconUrl = "http://" + StudentConfig.SV_NIU + "/" + SharedPrefsUtil.getValue("picUrl", "");
        LogUtils.d("LG", user.toString());
        // onComplete casts its argument to the community Response; errCode 0 is logged as success
        // and any other code as failure, and nothing is shown to the user either way.
        loginView.impl.updateUserProfile(user, new Listeners.CommListener() {

            @Override
            public void onComplete(Object arg0) {
                handleResponse((com.umeng.comm.core.nets.Response) arg0);
            }

            @Override
            public void onStart() {
            }

            public void handleResponse(com.umeng.comm.core.nets.Response result) {
                if (result.errCode == 0) {
                    LogUtils.d("LG", "修改用户名成功");
                } else {
                    LogUtils.d("LG", "修改用户名失败");
                }
            }

        });

    }

}
