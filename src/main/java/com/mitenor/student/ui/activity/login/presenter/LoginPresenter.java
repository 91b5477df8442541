/*
 * Declares the login operations: submitting credentials and describing the device as text.
 */
package com.mitenor.student.ui.activity.login.presenter;

import android.content.Context;

public interface LoginPresenter {

    public boolean login(String account, String password);

    public String getDeviceInfo(Context ctx);
}
