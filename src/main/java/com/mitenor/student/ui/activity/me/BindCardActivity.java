/*
 * Runs a two-step bind-card screen: the first panel's next button swaps in the second panel, and
 * the second panel's finish button records is_have as true in preferences and closes the activity.
 */
package com.mitenor.student.ui.activity.me;

import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.UiUtils;

public class BindCardActivity extends BaseActivity implements View.OnClickListener {
    /* 下一步按钮 */
    @ViewInject(R.id.bt_next)
    private Button btNext;

    /* 完成按钮  */
    @ViewInject(R.id.bt_finish)
    private Button btFinish;

    /* 绑定银行卡第一步 */
    @ViewInject(R.id.rl_1)
    private View rl1;

    /* 绑定银行卡第二步 */
    @ViewInject(R.id.rl_2)
    private View rl2;
    @ViewInject(R.id.iv_bind_card_left_back)
    private View iv_bind_card_left_back;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_bind_card);
        // Must follow setContentView: the injector fills the @ViewInject fields from the layout
        // just set, and the lines below use those fields.
        ViewUtils.inject(this);
        // Hands the injected back view to the inherited leftBack.
        leftBack = iv_bind_card_left_back;
        initViews4();
        bindListeners();
    }

    private void bindListeners() {
        btNext.setOnClickListener(this);
        btFinish.setOnClickListener(this);
    }

    private void initViews4() {

    }

    @Override
    public void onClick(View view) {
        // Taps that UiUtils judges too rapid are dropped before any panel change.
        if (UiUtils.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_next:
                rl2.setVisibility(View.VISIBLE);
                rl1.setVisibility(View.GONE);
                break;

            case R.id.bt_finish:
            	SharedPrefsUtil.putValue("is_have", true);
                finish();
                break;
            default:
                break;
        }
    }
}
