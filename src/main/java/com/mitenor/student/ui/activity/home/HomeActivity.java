package com.mitenor.student.ui.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.mitenor.student.R;
import com.mitenor.student.net.CancelRequestFilter;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.ui.fragment.ChooseClassFragment;
import com.mitenor.student.ui.fragment.HomeNewFragment;
import com.mitenor.student.ui.fragment.InfoFragment;
import com.mitenor.student.ui.fragment.MyFragmentNew;
import com.mitenor.student.ui.fragment.ScheduleFragment;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.MessageDbUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {

	// 上次按返回键的时间
	long lastBackPressTime;

	/**
	 * Bottom-tab host. Each of the five radio buttons shows one fragment in frame_home.
	 */
	@ViewInject(R.id.frame_home)
	private FrameLayout contentFrame;

	@ViewInject(R.id.r_first)
	private RadioButton first;
	@ViewInject(R.id.r_second)
	private RadioButton second;
	@ViewInject(R.id.r_three)
	private RadioButton three;
	@ViewInject(R.id.r_four)
	private RadioButton four;
	@ViewInject(R.id.r_five)
	private RadioButton five;

	// Fragment管理器
	private FragmentManager fragmentManager;

	private HomeNewFragment homeFragment;

	private ChooseClassFragment chooseClassFragment;// 课程

	private MyFragmentNew myFragment;//个人中心
	private ScheduleFragment scheduleFragment;//我的课表

	private InfoFragment findFragment;

	/**
	 * Filled in initTabs in first..five order, which is the index order updateTabSelection uses.
	 */
	private List<RadioButton> radios = new ArrayList<RadioButton>();
	/**
	 * Must equal the number of buttons in radios, or updateTabSelection reads past the list.
	 */
	private int radio_num = 5;
	private Drawable findRedDrawable;
	private Drawable findDrawable;
	private Drawable meRedDrawable;
	private Drawable meDrawable;


	@ViewInject(R.id.rg_home)
	public RadioGroup rg_home;
	private BroadcastReceiver receiver;

	@Override
	protected void initContent() {

		setContentView(R.layout.activity_home);

		ViewUtils.inject(this);

		registerPushReceiver();
		initViews7();

		MobclickAgent.openActivityDurationTrack(false);
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		// rootView is the parent of the layout's root view.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();

		fragmentManager = getSupportFragmentManager();

		// setBounds is needed because setCompoundDrawables draws with the drawable's own bounds,
		// which are empty until set.
		findRedDrawable = getResources().getDrawable(
				R.drawable.ic_find_red_selector);
		findRedDrawable.setBounds(0, 0, findRedDrawable.getMinimumWidth(),
				findRedDrawable.getMinimumHeight());

		findDrawable = getResources().getDrawable(R.drawable.ic_find_selector);
		findDrawable.setBounds(0, 0, findDrawable.getMinimumWidth(),
				findDrawable.getMinimumHeight());

		meRedDrawable = getResources().getDrawable(
				R.drawable.ic_me_red_selector);
		meRedDrawable.setBounds(0, 0, meRedDrawable.getMinimumWidth(),
				meRedDrawable.getMinimumHeight());

		meDrawable = getResources().getDrawable(R.drawable.ic_me_selector);
		meDrawable.setBounds(0, 0, meDrawable.getMinimumWidth(),
				meDrawable.getMinimumHeight());


		initTabs();

	}

	/**
	 * 初始化View
	 */
	private void initViews7() {

	}

	private void initTabs() {

		radios.add(first);
		radios.add(second);
		radios.add(three);
		radios.add(four);
		radios.add(five);

		rg_home.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				selectTab(checkedId);

			}

		});
		// The "which_radio" preference holds a radio button id as a decimal string. onResume
		// parses it and checks that button inside rg_home. Any value that is not such an id makes
		// findViewById return null and setChecked throw.
		String whichshow = getIntent().getStringExtra("whichshow");

		if (!StringUtils.isEmpty(whichshow)) {
			SharedPrefsUtil.putValue("which_radio", whichshow);
		} else {

			SharedPrefsUtil.putValue("which_radio", "2131624217");
		}

	}

	/**
	 * Each fragment is created and added once, then only shown or hidden. Hiding all of them first
	 * leaves exactly one visible.
	 */
	private void selectTab(int checkedId) {

		if (mQueue != null) {
			mQueue.cancelAll(new CancelRequestFilter());
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (checkedId) {

			case R.id.r_first:
				if (homeFragment == null) {
					homeFragment = new HomeNewFragment();
					transaction.add(R.id.frame_home, homeFragment);
				} else {
					transaction.show(homeFragment);
				}
				// Writes the tab choice back so onResume restores the same tab.
				SharedPrefsUtil.putValue("which_radio", "2131624217");
				updateTabSelection(0);
				break;

			case R.id.r_second:
				if (chooseClassFragment == null) {
					chooseClassFragment = new ChooseClassFragment();
					transaction.add(R.id.frame_home, chooseClassFragment);
				} else {
					transaction.show(chooseClassFragment);
				}
				SharedPrefsUtil.putValue("which_radio", "2131624220");
				updateTabSelection(1);
				break;

			case R.id.r_three:

				if (myFragment == null) {
					myFragment = new MyFragmentNew();
					transaction.add(R.id.frame_home, myFragment);
				} else {
					transaction.show(myFragment);
				}
				SharedPrefsUtil.putValue("which_radio", "2131624221");
				updateTabSelection(2);
				break;
			case R.id.r_four:

				if (findFragment == null) {
					findFragment = new InfoFragment();
					transaction.add(R.id.frame_home, findFragment);
				} else {
					transaction.show(findFragment);
				}
				SharedPrefsUtil.putValue("which_radio", "2131624219");
				updateTabSelection(3);
				break;
			case R.id.r_five:

				if(scheduleFragment == null) {
					scheduleFragment = new ScheduleFragment();
					transaction.add(R.id.frame_home, scheduleFragment);
				} else {
					transaction.show(scheduleFragment);
				}
				SharedPrefsUtil.putValue("which_radio", "2131624218");
				updateTabSelection(4);
				break;
		}
		transaction.commit();

	}

	/**
	 * 隐藏所有已创建的Fragment
	 */

	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (chooseClassFragment != null) {
			transaction.hide(chooseClassFragment);
		}
		if (myFragment != null) {
			transaction.hide(myFragment);
		}
		if(findFragment != null){
			transaction.hide(findFragment);
		}
		if(scheduleFragment != null){
			transaction.hide(scheduleFragment);
		}

	}

	/**
	 * 根据当前的fragment的索引，来选中当前的页签
	 * */
	private void updateTabSelection(int index) {

		// Only the button at index is marked selected; all others are cleared.
		for (int i = 0; i < radio_num; i++) {
			if (i == index) {
				radios.get(i).setSelected(true);
			} else {
				radios.get(i).setSelected(false);
			}

			SharedPrefsUtil.putValue("isSchedule", "false");
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Repeat count 0 ignores auto-repeats from a held key. A second press within 2000 ms
		// exits; otherwise the time is stored and a hint shown. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			if (System.currentTimeMillis() - lastBackPressTime < 2000) {
				exitApp();

			} else {
				lastBackPressTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();

			}

			return true;

		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the checked id so onResume re-checks it. Re-checking an already checked button
		// does not fire the change listener, so no new transaction runs.
		SharedPrefsUtil.putValue("which_radio", rg_home.getCheckedRadioButtonId()
				+ "");

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so onResume sees the extras of the newest launch.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		LogUtils.d("LG", "homeactivity onresume");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			StringBuilder sb = new StringBuilder();
			for (String key : extras.keySet()) {
				sb.append("\n\t" + key + ":" + extras.getString(key));
			}
			LogUtils.d("LG", sb.toString());
		}
		String which_radio = SharedPrefsUtil.getValue("which_radio", "");
		if(!StringUtils.isEmpty(which_radio)){

			RadioButton radioButton = (RadioButton) rg_home.findViewById(Integer.parseInt(which_radio));
			radioButton.setChecked(true);
		}
		updateMeIcon();

	}

	/**
	 * Shows the red "me" icon while any message is unread and the plain one at zero.
	 */
	private void updateMeIcon() {
		int count = MessageDbUtils.getUnreadMessageCount();
		if (count == 0) {
			three.setCompoundDrawables(null, meDrawable, null, null);
		} else {
			three.setCompoundDrawables(null, meRedDrawable, null, null);
		}
	}

	private void registerPushReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("pushMessage");

		// Refreshes the icon on each "pushMessage" broadcast. The receiver stays registered until
		// onDestroy, which must keep the matching unregister.
		receiver = new CourseBrowseBroadcast();
		// 注册广播接收器
		this.registerReceiver(receiver, filter);
	}

	class CourseBrowseBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			updateMeIcon();
		}

	}

	@Override
	protected void onDestroy() {

		unregisterReceiver(receiver);

		super.onDestroy();
	}

}
