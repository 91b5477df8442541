/*
 * A RelativeLayout whose onClick shows a full-screen popup built from the holder given through
 * setContentViewHolder. The popup is created on the first click that finds the holder's root view
 * and is reused on later clicks. The holder receives the same window so its own buttons can close
 * it.
 */
package com.mitenor.student.ui.widget.popLayout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mitenor.student.R;

/**
 * 描述：单击弹出PopWindow的RelativeLayout
 */
public class PopWindowRelativeLayoutNew<T extends PopContentViewHolder> extends RelativeLayout implements View.OnClickListener {
    private View anchorView;
    private T contentViewHolder = null;
    private PopupWindow popupWindow = null;



    public PopWindowRelativeLayoutNew(Context context) {
        super(context);
        initAnchor();
    }

    public PopWindowRelativeLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnchor();
    }


    private void initAnchor() {
        anchorView = this;
    }

    public void setContentViewHolder(T contentViewHolder) {
        this.contentViewHolder = contentViewHolder;
    }

    @Override
    public void onClick(View v) {
        // The holder must be set before any click. The window is created only once, and only when
        // a root view exists.
        if (popupWindow == null && contentViewHolder.getRootView() != null) {
            popupWindow = new PopupWindow(contentViewHolder.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            // The background is fully transparent, so only the holder's own layout is visible over
            // the screen.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            //设置动画
            popupWindow.setAnimationStyle(R.style.popupAnimation);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            contentViewHolder.getPopWindow(popupWindow);
        }
        if (popupWindow != null) {
            // NO_GRAVITY with a zero offset places the full-size window at the top-left of the
            // window that holds this layout.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }


}
