/*
 * Grid that lays out all its rows at full height instead of scrolling them, and swallows move
 * events so they never reach the grid or its children.
 */
package com.mitenor.student.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ChooseGridView extends GridView{

    public ChooseGridView(Context context){
        super(context);
    }

    public ChooseGridView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    public ChooseGridView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        // An AT_MOST spec with a huge size lets GridView measure every row. The shift keeps the
        // value inside the bits MeasureSpec reserves for size.
        super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
