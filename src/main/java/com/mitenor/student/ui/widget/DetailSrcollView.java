/*
 * Scroll view that reports each scroll change to one optional listener as the new and old top
 * offsets. It also never scrolls by itself to bring a focused child into view.
 */
package com.mitenor.student.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DetailSrcollView extends ScrollView{

    private int  scrollPosition;
    private OnScrollListener scrollListener;
    public DetailSrcollView(Context context){
        this(context,null);
    }


    public DetailSrcollView(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public DetailSrcollView(Context context,AttributeSet attrs,
                            int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }


    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener{
        public void onScroll(int current,int old);
    }

    @Override
    protected void onScrollChanged(int l,int t,int oldl,int oldt){
        super.onScrollChanged(l,t,oldl,oldt);
        if (scrollListener != null) {
            // Only vertical offsets are passed on; the horizontal l and oldl are dropped.
            scrollListener.onScroll(t, oldt);
        }
    }

    /**
     * Returning 0 means focusing a child, such as an input deep in the content, never moves the
     * current scroll position.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect){
        return 0;
    }
}
