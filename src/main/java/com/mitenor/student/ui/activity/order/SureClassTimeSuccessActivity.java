/*
 * Shows the screen reached after a class time is confirmed and offers three ways to leave it. The
 * IDs read from the launching intent are held in fields until a click forwards them. The back icon
 * and the hardware back key open the order detail with orderId sent as "orderNo". The evaluate
 * button passes all five IDs to EvaluateTeacherActivity. The third button stores the r_second id
 * in shared preferences under "which_radio" and opens HomeActivity.
 */
package com.mitenor.student.ui.activity.order;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.ui.activity.course.EvaluateTeacherActivity;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailNewActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.UiUtils;

public class SureClassTimeSuccessActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.bt_judge_class)
	private Button bt_judge_class;

	@ViewInject(R.id.bt_go_every)
	private Button bt_go_every;

	@ViewInject(R.id.iv_class_left_back)
	private View iv_class_left_back;

	/**
	 * The five IDs come from same-named intent extras and are null when an extra is absent; they
	 * are forwarded unchanged.
	 */
	private String omsCoursePlanId;
	private String orderId;
	private String course_id;
	private String student_id;
	private String teacher_id;

	/** 设置布局页面 */
	@Override
	protected void initContent() {
		setContentView(R.layout.activity_sure_class_time_sucess);
		ViewUtils.inject(this);
		// Runs before the listeners are bound, so every click handler sees the IDs already filled
		// in.
		readIntentExtras();
		// 初始化数据
		initIntentValue();
		// 绑定监听
		bindListeners();
	}

	/** 从上个页面获取到的值 **/
	private void readIntentExtras() {
		Intent intent = getIntent();
		omsCoursePlanId = intent.getStringExtra("omsCoursePlanId");
		orderId = intent.getStringExtra("orderId");
		course_id = intent.getStringExtra("course_id");
		student_id = intent.getStringExtra("student_id");
		teacher_id = intent.getStringExtra("teacher_id");
	}

	/** 绑定监听 */
	private void bindListeners() {
		iv_class_left_back.setOnClickListener(this);
		bt_judge_class.setOnClickListener(this);
		bt_go_every.setOnClickListener(this);
	}

	/** 初始化数据 */
	private void initIntentValue() {

	}

	/** 控件点击事件 */
	@Override
	public void onClick(View v) {
		// Clicks that UiUtils reports as rapid are dropped, so a double tap cannot start the same
		// screen twice.
		if (!UiUtils.isRapidClick()) {
			switch (v.getId()) {
			// 返回
			case R.id.iv_class_left_back:
				Intent intent = new Intent(SureClassTimeSuccessActivity.this, OrderDetailNewActivity.class);
				// The order detail screen takes the order id under the key "orderNo", not
				// "orderId".
				intent.putExtra("orderNo", orderId);
				startActivity(intent);
				break;
			// 课程评价
			case R.id.bt_judge_class:
				Intent intent4 = new Intent(SureClassTimeSuccessActivity.this, EvaluateTeacherActivity.class);
				intent4.putExtra("omsCoursePlanId", omsCoursePlanId);
				intent4.putExtra("orderId", orderId);
				intent4.putExtra("course_id", course_id);
				intent4.putExtra("student_id", student_id);
				intent4.putExtra("teacher_id", teacher_id);
				startActivity(intent4);
				break;
			// 去找老师
			case R.id.bt_go_every:
				// The radio id is stored as a string, made by concatenating it with an empty
				// string.
				SharedPrefsUtil.putValue("which_radio", R.id.r_second + "");
				startActivity(new Intent(SureClassTimeSuccessActivity.this, HomeActivity.class));
				break;
			default:
				break;
			}
		}
	}

	/** 返回键跳转到订单详情 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The order detail screen is started here, and the key is then still passed to
		// super.onKeyDown, so the parent's back handling runs after the launch.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, OrderDetailNewActivity.class);
			intent.putExtra("orderNo", orderId);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
