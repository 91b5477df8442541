/*
 * Shows a card-wallet screen: after inflating the layout and injecting views, it stores false
 * under the is_have key, fills a list with four entries, appends one card-image view to the
 * has-data container, and opens BindCardActivity when the get label is tapped.
 */
package com.mitenor.student.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡包
 */
public class MeCardActivity extends BaseActivity implements View.OnClickListener{
    @ViewInject(R.id.rl_no)
    private View noDataLayout;
    @ViewInject(R.id.rl_have)
    private ViewGroup hasDataLayout;
    @ViewInject(R.id.iv_me_card_left_back)
    private View backView;
    @ViewInject(R.id.ll_lg)
    private View lgLayout;
    @ViewInject(R.id.tv_get)
	private TextView tvGet;
    private List<String> stringList=new ArrayList<String>();


    @Override
    protected void initContent() {
        setContentView(R.layout.activity_me_card);
        // Injection has to follow setContentView so the annotated fields resolve against this
        // layout, and it has to come before the next line, which reads backView.
        ViewUtils.inject(this);
        leftBack = backView;
        initData();
        setListeners();
    }
    private void setListeners() {
    	tvGet.setOnClickListener(this);
    }
    private void initData() {
    	// Writes false under is_have on every call, before any data is looked at.
    	SharedPrefsUtil.putValue("is_have",false);
        //没有数据时
    		if (stringList.size()==0) {
                // Runs only while the list is empty, so a repeated call does not add a second set;
                // one pass leaves the four entries "i=0" to "i=3".
                for (int i=0;i<4;i++) {
                    stringList.add("i="+i);
                }
            }
        View view=new View(this);
        // The new view takes the same layout params object as lgLayout, so it is sized like that
        // row, and addView places it after any children hasDataLayout already has.
        view.setLayoutParams(lgLayout.getLayoutParams());
        view.setBackgroundResource(R.drawable.ic_card);
        hasDataLayout.addView(view);
    }
	@Override
	public void onClick(View v) {
		// A click that isRapidClick reports as rapid is dropped entirely and opens nothing.
		if (!UiUtils.isRapidClick()) {
			switch (v.getId()) {
			case R.id.tv_get:
				startActivity(new Intent(this, BindCardActivity.class));
				break;

			default:
				break;
			}
		}
	}
}
