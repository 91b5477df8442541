/*
 * A status panel, inflated into itself, that shows either a network-error layout with a refresh
 * button or an empty-result layout by switching which children are visible. Each show call also
 * makes the panel itself visible, and hide removes it from layout. The refresh button forwards to
 * a listener set by the host.
 */
package com.mitenor.student.ui.widget.searchView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;

/**
 *
 * @explain 搜索异常显示.
 */
public class SearchErrView extends RelativeLayout {
    private Context context;
    private ImageView search_pic;
    private TextView search_tv1;
    private ImageView ic_net_pic;
    private TextView tv_frist;
    private TextView tv_second;
    private Button bt_refresh;
    private OnRefreshListener listener;

    public interface OnRefreshListener{
        void onRefresh();
    }

    public SearchErrView(Context context) {
        super(context);
        this.context = context;
    }

    public SearchErrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated here, so the show methods need onFinishInflate to have run;
        // before that the child fields are still null.
        inflate(context, R.layout.layout_search_err, this);

        search_pic= (ImageView) findViewById(R.id.search_pic);
        search_tv1 = (TextView) findViewById(R.id.search_tv1);
        ic_net_pic = (ImageView) findViewById(R.id.ic_net_pic);
        tv_frist = (TextView) findViewById(R.id.tv_frist);
        tv_second = (TextView) findViewById(R.id.tv_second);
        bt_refresh = (Button) findViewById(R.id.bt_refresh);

        bt_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, refresh taps are ignored.
                if(listener!=null){
                    listener.onRefresh();
                }
            }
        });
    }

    //搜索异常界面
    public void showError(){
        // Each show method sets all six children explicitly, so switching from error to empty or
        // back leaves no view from the other state visible.
        this.setVisibility(View.VISIBLE);
        search_pic.setVisibility(View.GONE);
        search_tv1.setVisibility(View.GONE);
        ic_net_pic.setVisibility(View.VISIBLE);
        tv_frist.setVisibility(View.VISIBLE);
        tv_second.setVisibility(View.VISIBLE);
        bt_refresh.setVisibility(View.VISIBLE);
    }

    //搜索结果为空的界面
    public void showEmpty(){
        this.setVisibility(View.VISIBLE);
        search_pic.setVisibility(View.VISIBLE);
        search_tv1.setVisibility(View.VISIBLE);
        ic_net_pic.setVisibility(View.GONE);
        tv_frist.setVisibility(View.GONE);
        tv_second.setVisibility(View.GONE);
        bt_refresh.setVisibility(View.GONE);
    }

    public void hide(){
        // Uses GONE rather than INVISIBLE, so the panel takes no space; the children keep the
        // visibility from the last show call.
        this.setVisibility(View.GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener){
        this.listener = listener;
    }
}
