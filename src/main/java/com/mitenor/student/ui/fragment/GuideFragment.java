/*
 * Renders one page of a three-page first-run guide. The "tag" argument picks the background image
 * and which indicator dot is enabled; only the "last" page enables the start button. Pressing the
 * button opens HomeActivity, writes the "guide_one" preference entry and finishes the host
 * activity. Pages are built through newInstance, so the tag travels in the fragment arguments.
 */
package com.mitenor.student.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mitenor.student.R;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.utils.SharedPrefsUtil;

/**
 * 引导页
 * 
 */
public class GuideFragment extends Fragment {

	private View rootLayout;// 根布局
	private String tag;// 页面标志
	private Button startButton;// 跳转按钮
	// 圆点
	private View v_frist;
	private View v_second;
	private View v_three;

	public static GuideFragment newInstance(String tag) {
		GuideFragment guideFragment = new GuideFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tag", tag);
		guideFragment.setArguments(bundle);
		return guideFragment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		View root = inflater.inflate(R.layout.fragment_guide, container, false);
		// With no arguments the tag is empty and matches no branch below, so the dots and the
		// button keep their layout states.
		tag = bundle != null ? bundle.getString("tag") : "";
		rootLayout = root.findViewById(R.id.rl_guide);

		startButton = (Button) root.findViewById(R.id.bt_go);
		
		 v_frist = root.findViewById(R.id.v_frist);
		 v_second = root.findViewById(R.id.v_second);
		 v_three = root.findViewById(R.id.v_three);
		
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preference is written and the host finished only after HomeActivity has been
				// started.
				startActivity(new Intent(getActivity(), HomeActivity.class));
				// 更新xml存储信息，隐藏引导页
				SharedPrefsUtil.putValue("guide_one", "guide_one", "data");
				getActivity().finish();
			}
		});

		// Each branch first disables all three dots, so exactly one dot ends up enabled.
		if ("last".equals(tag)) {
			disableAllPages();
			v_three.setEnabled(true);
			rootLayout.setBackgroundResource(R.mipmap.guide_page_3);
			startButton.setEnabled(true); // 最后一页显示开始使用按钮

		} else if ("second".equals(tag)) {
			disableAllPages();
			 v_second.setEnabled(true);
			rootLayout.setBackgroundResource(R.mipmap.guide_page_2);
			startButton.setEnabled(false); // 第二页不显示按钮

		} else if ("frist".equals(tag)) {
			disableAllPages();
			v_frist.setEnabled(true);
			rootLayout.setBackgroundResource(R.mipmap.guide_page_1);
			
			startButton.setEnabled(false); 
			
		}

		return root;
	}

	// 把所有导航setEnable(false).
	private void disableAllPages() {
		v_frist.setEnabled(false);
		v_second.setEnabled(false);
		v_three.setEnabled(false);
	}

}
