/*
 * Screen for confirming a class time: tapping the confirm button opens a full-screen popup whose
 * confirm button passes this activity's intent extras on to SureClassTimeSuccessActivity. The
 * popup is built lazily on the first tap and then reused; its backdrop view, its cancel button and
 * its confirm button all dismiss it. One onClick handles every view and ignores taps that
 * UiUtils.isRapidClick flags.
 */
package com.mitenor.student.ui.activity.order;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.utils.UiUtils;

/**
 * 确认课程时间
 */
public class SureClassTimeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.bt_sure_time)
    private Button timeButton;//确认时间

    @ViewInject(R.id.iv_class_left_back)
    private View backView;//左上角的返回

    private PopupWindow popupWindow;


    @Override
    protected void initContent() {
        setContentView(R.layout.activity_sure_class_time);
        ViewUtils.inject(this);
        leftBack = backView;
        initData();
        bindListeners();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        timeButton.setOnClickListener(this);
    }

    private void initData() {
    }


    /**
     * Builds the popup without showing it; onClick shows it. The true argument makes it focusable,
     * and since it fills the screen the v_diss view stands in for touches outside the dialog.
     */
    private void showPopup() {
        View contentView = View.inflate(this, R.layout.pop_sure_time, null);
        View dismissFlag = contentView.findViewById(R.id.v_diss);
        Button btn_sure = ((Button) contentView.findViewById(R.id.bt_pop_sure));
        Button btn_cancel = ((Button) contentView.findViewById(R.id.bt_pop_cancel));
        //解决点击Popupwindow的外部进行Popupwindow响应的方法
        dismissFlag.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.pop_alpha);
        /**
         * 设置可触摸
         */
        popupWindow.setTouchable(true);

        /**
         * 设置背景
         */
        popupWindow.setBackgroundDrawable(new ColorDrawable(UiUtils.getColor2(R.color.pop_bg)));
    }

    @Override
    public void onClick(View v) {
        if (UiUtils.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_sure_time://选择确认时间

                // Built once and kept, so later taps show the same window with the same listeners
                // again.
                if (popupWindow == null) {
                    showPopup();
                }
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
                break;
            case R.id.v_diss://popup的其他地方
                popupWindow.dismiss();
                break;
            case R.id.bt_pop_cancel://取消
                popupWindow.dismiss();
                break;
            case R.id.bt_pop_sure://确认上课时间

                // Extras from the incoming intent are copied onto the new intent so the success
                // screen receives the same values; the popup is dismissed after the start call.
                startActivity(new Intent(SureClassTimeActivity.this, SureClassTimeSuccessActivity.class).putExtras(getIntent()));
                popupWindow.dismiss();
                break;
        }
    }


}
