/*
 * Text field that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text, and empties itself when a touch is released over that icon. The view registers
 * itself as its own focus and text listener, so both kinds of event route into
 * setClearIconVisible, which swaps only the right drawable and keeps the other three. A static
 * helper also builds a horizontal shake animation that startShake attaches.
 */
package com.mitenor.student.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.mitenor.student.R;

public class ClearEditText extends EditText implements
        TextWatcher,View.OnFocusChangeListener{
    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;

    public ClearEditText(Context context){
        this(context,null);
    }

    public ClearEditText(Context context,AttributeSet attrs){
        this(context,attrs,android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initView();
    }

    private void initView(){
        // Index 2 is the right drawable: an icon given in XML is reused, and otherwise a fallback
        // resource is loaded.
        clearIcon = getCompoundDrawables()[2];
        if(null == clearIcon){
            clearIcon =
                    getResources().getDrawable(R.mipmap.ic_launcher);
        }
        // setCompoundDrawables uses each drawable's own bounds, so they are fixed once here at the
        // icon's intrinsic size.
        clearIcon.setBounds(0,0,clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());
        // 默认设置不可用
        setClearIconVisible(false);
        // Self-registration replaces any earlier focus listener, and a later
        // setOnFocusChangeListener by a caller would stop the icon from toggling.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(getCompoundDrawables()[2] != null){
                // The hit band runs from where the right drawable starts (total padding includes
                // the drawable) to the plain right padding. For example, with width 300, total
                // right padding 60 and right padding 10, an x between 240 and 290 clears the text.
                boolean isInnerWidth =
                        (event.getX() > (getWidth() - getTotalPaddingRight())) &&
                                (event.getX() <
                                        (getWidth() - getPaddingRight()));
                if(isInnerWidth){
                    // Clearing fires onTextChanged with length 0, which hides the icon again.
                    setText("");
                }
            }
        }
        // The event still reaches EditText, so cursor placement and focus handling keep working.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v,boolean hasFocus){
        this.hasFocus = hasFocus;
        if(hasFocus){
            setClearIconVisible(getText().length() > 0);
        }else{
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible){
        Drawable rightDrawable = null;
        if(visible){
            rightDrawable = clearIcon;
        }
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],rightDrawable,
                getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence arg0,int arg1,int arg2,int arg3){
        // Changes made without focus leave the icon alone; onFocusChange recomputes it when focus
        // arrives.
        if(hasFocus){
            setClearIconVisible(arg0.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s,int start,int count,
                                  int after){

    }

    @Override
    public void afterTextChanged(Editable s){

    }

    /**
     * 设置晃动动画
     */
    public void startShake(){
        // setAttaches rather than starts the animation, so it plays when the view is next drawn.
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 晃动动画
     * 
     * @param counts 1秒钟晃动多少下
     */
    public static Animation shakeAnimation(int counts){
        // Moves from 0 to 10 px on x; CycleInterpolator turns that into a sine, so counts 5 gives
        // five swings between -10 and +10 px over 1000 ms.
        Animation translateAnimation = new TranslateAnimation(0,10,0,0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
