package com.mitenor.student.ui.activity.login.presenter;

/**
 * 注册P层
 */
public interface RegisterPresenter {
    /**
     * 发送短信验证码
     */
    public void sendSms(String data);

}
