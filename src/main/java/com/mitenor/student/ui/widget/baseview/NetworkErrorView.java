/*
 * A placeholder for failed network loads: it inflates its layout into itself, forces the
 * network-error section visible, and forwards taps on the refresh button to the registered
 * listener. Taps are ignored while no listener is set.
 */
package com.mitenor.student.ui.widget.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mitenor.student.R;

/**
 * 内容：加载网络数据异常时 显示的View
 */
public class NetworkErrorView extends RelativeLayout {

    private Context context;
    private Button refreshButton;
    
    private OnRefreshListener refreshListener = null;

    public NetworkErrorView(Context context) {
        super(context);
        this.context = context;
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View ui = View.inflate(context, R.layout.v_no_not_notitle, this);

        View errorDataRl = ui.findViewById(R.id.rl_net);
        // The section is made visible in code whatever its visibility in the layout.
        errorDataRl.setVisibility(View.VISIBLE);

        refreshButton = (Button) ui.findViewById(R.id.bt_refresh);
        // The handler reads the listener at click time, so a listener set after inflation still
        // receives the taps.
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }


    /** 刷新按钮的回调*/
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }
    public interface OnRefreshListener {
        void onRefresh();
    }
}
