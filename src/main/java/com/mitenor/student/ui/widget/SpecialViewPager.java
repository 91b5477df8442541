package com.mitenor.student.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @类说明: 竖向移动距离大于横向移动距离时拦截触摸事件的ViewPager
 */
public class SpecialViewPager extends ViewPager {

    private float lastX = -1;

    private float lastY = -1;

    public SpecialViewPager(Context context) {
        super(context);
    }

    public SpecialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isTouch = false;
        float x = ev.getX();
        float y = ev.getY();
        // -1 means no earlier sample. The first event only records its position and is never
        // intercepted. A down event also only records its position, so each gesture starts
        // from its own first point.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && lastX != -1 && lastY != -1) {
            // 竖向移动的距离大于横向移动的距离时拦截
            if (Math.abs(x - lastX) < Math.abs(y - lastY)) {
                isTouch = true;
            }
            // Each call compares against the previous event, not the gesture start, so only the
            // latest step decides.
            lastX = x;
            lastY = y;
        } else {
            lastX = x;
            lastY = y;
        }
        return isTouch;
    }
}
