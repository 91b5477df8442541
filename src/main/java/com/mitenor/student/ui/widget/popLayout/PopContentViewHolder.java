/*
 * Base class for popup content holders. It stores the PopupWindow they are shown in so that their
 * click handlers can dismiss it.
 */
package com.mitenor.student.ui.widget.popLayout;

import android.widget.PopupWindow;

import com.mitenor.student.ui.widget.BaseHolder;

public abstract class PopContentViewHolder extends BaseHolder {
    protected PopupWindow popWindow;

    public void getPopWindow(PopupWindow popupWindow) {
        this.popWindow = popupWindow;
    }
}
