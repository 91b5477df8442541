/*
 * A clickable row that inflates a title and a check icon into itself and keeps its own selected
 * flag. A click always leaves it selected, and every call to setSelected swaps the icon and
 * reports the new state, with the current title, to the registered listener.
 */
package com.mitenor.student.ui.widget.searchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.utils.UiUtils;

/**
 * 通用的单选条目view
 */
public class RadioItemView extends RelativeLayout implements View.OnClickListener {

    private boolean select = false;
    private TextView tv_title;
    private ImageView img_bx;
    private OnStatusChangedListener listener = null;
    public interface OnStatusChangedListener{
        void onStatusChanged(boolean select, String text);
    }

    public RadioItemView(Context context) {
        super(context);
    }

    public RadioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are added here, so setTitleText and setSelected depend on
        // onFinishInflate having run; until then the child fields are null.
        inflate(UiUtils.getAppContext(), R.layout.layout_radio_item,this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_bx = (ImageView) findViewById(R.id.img_bx1);
        setOnClickListener(this);
    }

    public void setTitleText(String text){
        tv_title.setText(text);
    }

    public boolean getSelected(){
        return select;
    }

    /**
     * Fires the listener on every call, even when the value is unchanged, so a caller that sets
     * the state in code also gets a callback.
     */
    @Override
    public void setSelected(boolean selected) {
        this.select = selected;
        if(this.select){
            img_bx.setBackgroundResource(R.mipmap.ic_check);
        }else{
            img_bx.setBackgroundResource(R.mipmap.ic_no_cheak);
        }
        if(listener!=null){
            listener.onStatusChanged(select, tv_title.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        // A click can only select. An already selected item stays selected, yet setSelected below
        // still runs and notifies the listener again.
        if(!select){
            select = !select;
        }
        setSelected(select);
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener){
        this.listener = listener;
    }
}
