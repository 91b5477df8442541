/*
 * Title bar that inflates a title text, an extra-info text and a right-hand icon into itself, then
 * exposes setters for their text, color and visibility. The child views are looked up in
 * onFinishInflate, so the setters need that call to have run, as it does when the bar is inflated
 * from XML. Taps on the extra-info text are forwarded to the listener registered through
 * setOnOtherInfoClickedListener.
 */
package com.mitenor.student.ui.widget.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;

/**
 * 类说明：黑色标题栏
 */
public class BlackTitleView extends RelativeLayout {

    private TextView titleView;
    private TextView extraInfoView;
    private ImageView rightImageView;
    private OnInfoClickListener listener=null;
    private Context context;

    public BlackTitleView(Context context) {
        super(context);
        this.context=context;
    }

    public BlackTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated here rather than in the constructors, with this view as the parent, so the
        // layout's children are added to this bar.
        View.inflate(context, R.layout.layout_black_title, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        extraInfoView = (TextView) findViewById(R.id.tv_extraInfo);
        rightImageView=(ImageView) findViewById(R.id.iv_right);
        extraInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap is ignored.
                if(listener!=null)
                    listener.onInfoClicked();
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitleText(String str){
        titleView.setText(str);
        return;
    }
    public void setTitleColor(int color){
        titleView.setTextColor(color);
        return;
    }
    /**
     * 设置附加信息可见度
     */
    public void setExtraInfoVisibility(int visibility){
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        extraInfoView.setVisibility(visibility);
        return;
    }

    /**
     * 设置附加信息文字
     */
    public void setExtraInfoText(String str){
        extraInfoView.setText(str);
        return;
    }

    /**
     * 设置附加信息文字颜色
     */
    public void setExtraInfoColor(int color){
        extraInfoView.setTextColor(color);
        return;
    }

    /**
     * 设置右图标可见度
     */
    public void setRightImageVisibility(int visibility){
        rightImageView.setVisibility(visibility);
        return;
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setOnOtherInfoClickedListener(OnInfoClickListener listener) {
        this.listener = listener;
    }
    public interface OnInfoClickListener{
        void onInfoClicked();
    }
}
