/*
 * Declares one view callback, changeUI, for the registration screen.
 */
package com.mitenor.student.ui.activity.login.view;

/**
 * 注册V层
 */
public interface RegisterView {
    public void changeUI();
}
