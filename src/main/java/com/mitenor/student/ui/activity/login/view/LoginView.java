/*
 * Declares view callbacks for refreshing the login UI and hiding the keyboard.
 */
package com.mitenor.student.ui.activity.login.view;

public interface LoginView {

    public void changeUI();
    public void hideKeyboard();
}
