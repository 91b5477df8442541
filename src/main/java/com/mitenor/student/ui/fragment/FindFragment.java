/*
 * Shows the discovery tab, with a news entry whose red dot reflects a stored flag and a title bar
 * set to the main colour whenever the tab becomes visible. initView binds the views and click
 * handlers. onResume and onHiddenChanged refresh the dot and the colour, and tapping the news row
 * changes the flag before opening the news screen.
 */
package com.mitenor.student.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseFragment;
import com.mitenor.student.ui.activity.home.InforActivity;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.UiUtils;

public class FindFragment extends BaseFragment implements View.OnClickListener {

    private View newsLayout,titleLayout;
    private ImageView newsRedDot;
    private View speakView;
    Intent intent;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_find, null);
        newsLayout = view.findViewById(R.id.rl_news);
        newsLayout.setOnClickListener(this);
        newsRedDot = (ImageView) view.findViewById((R.id.iv_newsRed));

        speakView = view.findViewById(R.id.speack_id);
        speakView.setOnClickListener(this);

        titleLayout = view.findViewById(R.id.rl_home_title);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FindFragment");

        // Rechecked on every resume, so returning from the news screen updates the dot.
        updateRedDot();
        titleLayout.setBackgroundColor(UiUtils.getAppContext().getResources().getColor(R.color.main_color));
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FindFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments switched by hide and show don't get onResume, so the dot and colour are
        // refreshed here only when the tab becomes visible.
        if (!hidden) {
            updateRedDot();
            titleLayout.setBackgroundColor(UiUtils.getAppContext().getResources().getColor(R.color.main_color));
        }
        super.onHiddenChanged(hidden);
    }

    public void updateRedDot(){
        // Only the exact string "true" under infor_flag (default "false") shows the dot; INVISIBLE
        // keeps the dot's space, so the row layout does not shift.
        if("true".equals(SharedPrefsUtil.getValue("infor_flag","false","find_flag"))){
            newsRedDot.setVisibility(View.VISIBLE);
        }else{
            newsRedDot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_news:
                // Any value other than "true" makes the next updateRedDot hide the dot, for
                // example on returning to this tab.
                SharedPrefsUtil.putValue("infor_flag","flase","find_flag");
                intent=new Intent(getActivity(), InforActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }
}
