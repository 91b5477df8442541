/*
 * Test screen whose buttons each open one app screen, except one that posts a fixed request.
 * initContent inflates the layout, injects the annotated Button fields and then binds every button
 * to this activity's onClick, which switches on the view ID. The post button sends a hard-coded
 * JSON body to the confirm-class-hour endpoint through the activity's mQueue and reports the reply
 * in a toast.
 */
package com.mitenor.student.test;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.course.JudgeActivity;
import com.mitenor.student.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.TeacherAcheivementActivity;
import com.mitenor.student.ui.activity.detailinfo.TeacherDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.TeacherEvaluateDetailActivity;
import com.mitenor.student.ui.activity.detailinfo.TeacherWorkExperienceActivity;
import com.mitenor.student.ui.activity.login.LoginActivity;
import com.mitenor.student.ui.activity.me.MeCardActivity;
import com.mitenor.student.ui.activity.me.MeInfoActivity;
import com.mitenor.student.ui.activity.me.MyCollectActivity;
import com.mitenor.student.ui.activity.order.MyOrderActivity;
import com.mitenor.student.ui.activity.order.SureClassTimeActivity;
import com.mitenor.student.ui.activity.pay.PayActivity;
import com.mitenor.student.ui.activity.pay.PayMoneyActivity;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.UiUtils;

/**
 * 用于测试的Activity
 */
public class TestActivity extends BaseActivity implements OnClickListener {
	/**
	 * Each field is filled by ViewUtils.inject from the view with the given ID; the fields stay
	 * null until initContent runs the injection.
	 */
	@ViewInject(value = R.id.bt_test_me_info)
	private Button meInfoButton;
	@ViewInject(value = R.id.bt_test_teacher_detail)
	private Button teacherDetailButton;
	@ViewInject(value = R.id.bt_test_teacher_acheivement)
	private Button teacherAchievementButton;
	@ViewInject(value = R.id.bt_test_teacher_workexperience)
	private Button teacherWorkExperienceButton;
	@ViewInject(value = R.id.bt_test_teacher_evaluatedetail)
	private Button teacherEvaluateDetailButton;
	@ViewInject(value = R.id.bt_test_pay)
	private Button payButton;
	@ViewInject(value = R.id.bt_test_class_detail)
	private Button classDetailButton;
	@ViewInject(value = R.id.bt_test_order_detail)
	private Button orderDetailButton;
	@ViewInject(value = R.id.bt_test_sure_class_time)
	private Button sureClassTimeButton;
	@ViewInject(value = R.id.bt_test_me_card)
	private Button meCardButton;
	@ViewInject(value = R.id.bt_test_login)
	private Button loginButton;
	@ViewInject(value = R.id.bt_test_order)
	private Button orderButton;
	@ViewInject(value = R.id.bt_test_my_collection)
	private Button myCollectionButton;
	@ViewInject(value = R.id.bt_test_post)
	private Button postButton;
	@ViewInject(value = R.id.bt_test_pay_time)
	private Button payTimeButton;
	@ViewInject(value = R.id.bt_test_feed_back)
	private Button feedBackButton;

	/** 布局内容 */
	@Override
	protected void initContent() {
		// The layout must be set before injection, because inject looks the annotated IDs up in
		// the content view; binding comes last because it needs the filled fields, else it would
		// throw NullPointerException.
		setContentView(R.layout.activity_test);
		ViewUtils.inject(this);
		bindClickListeners();
	}

	private void bindClickListeners() {
		// All sixteen buttons share this activity as their listener, so onClick needs a case for
		// each ID it should handle; an ID with no case is ignored.
		meInfoButton.setOnClickListener(this);
		teacherAchievementButton.setOnClickListener(this);
		teacherDetailButton.setOnClickListener(this);
		teacherWorkExperienceButton.setOnClickListener(this);
		teacherEvaluateDetailButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		classDetailButton.setOnClickListener(this);
		orderDetailButton.setOnClickListener(this);
		sureClassTimeButton.setOnClickListener(this);
		meCardButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		myCollectionButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		payTimeButton.setOnClickListener(this);
		feedBackButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When UiUtils.isRapidClick returns true the click is dropped before any screen opens or
		// any request is sent.
		if (UiUtils.isRapidClick()) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.bt_test_me_info:
			intent = new Intent(this, MeInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_test_teacher_detail:
			intent = new Intent(this, TeacherDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_test_teacher_acheivement:
			intent = new Intent(this, TeacherAcheivementActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_test_teacher_workexperience:
			intent = new Intent(this, TeacherWorkExperienceActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_test_teacher_evaluatedetail:
			intent = new Intent(this, TeacherEvaluateDetailActivity.class);
			startActivity(intent);
			break;
		// The pay button opens PayMoneyActivity, while the pay-time button further down opens
		// PayActivity.
		case R.id.bt_test_pay:
			intent = new Intent(this, PayMoneyActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_test_class_detail:
			intent = new Intent(this, ClassDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_test_order_detail:
			intent = new Intent(this, OrderDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_test_sure_class_time:
			intent = new Intent(this, SureClassTimeActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_test_me_card:
			intent = new Intent(this, MeCardActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_test_login:
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_test_order:
			intent = new Intent(this, MyOrderActivity.class);
			startActivity(intent);
			break;
		// The feed-back button opens JudgeActivity.
		case R.id.bt_test_feed_back:
			intent = new Intent(this, JudgeActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_test_my_collection:
			intent = new Intent(this, MyCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_test_post:
			// The request body is a fixed JSON literal with plan ID 11, order ID 211 and state 2;
			// it is logged together with the endpoint before sending.
			LogUtils.debug("LG",HttpKit.confirmClassHour+"===="+"{\"omsCoursePlanId\":\"11\",\"orderId\":\"211\",\"state\":\"2\"}");
			// The arguments are the HTTP method, the URL, the class the reply is parsed into, the
			// JSON body string and then the success and error listeners.
			GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Method.POST,HttpKit.confirmClassHour, BaseJson.class,"{\"omsCoursePlanId\":\"11\",\"orderId\":\"211\",\"state\":\"2\"}", new Response.Listener<BaseJson>() {

				@Override
				public void onResponse(BaseJson response) {
					hideProgress();
					// Success requires status to be exactly "SUCCESS"; an empty status or any
					// other value shows the reply's error text and stops there.
					if(StringUtils.isEmpty(response.getStatus()) || !response.getStatus().equals("SUCCESS")){
						Toast.makeText(getApplicationContext(), response.getError(), Toast.LENGTH_SHORT).show();
						return;
					}
					Toast.makeText(getApplicationContext(), response.toString(), Toast.LENGTH_SHORT).show();
					LogUtils.debug("LG", response.toString());
				}
			}, new Response.ErrorListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					// The spinner is hidden on both outcomes, pairing with showProgress below; the
					// toast uses getVolleyErrorMessage while the log records getErrorMessage for
					// the same error.
					hideProgress();
					Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
					LogUtils.debug("LG", ErrorMessages.getErrorMessage(error,TestActivity.this));
				}
			});
			// The spinner is shown just before queueing; each listener above hides it when the
			// request finishes.
			showProgress();
			mQueue.add(request);
			break;
		case R.id.bt_test_pay_time:
			intent = new Intent(this, PayActivity.class);
			startActivity(intent);
			 break;
		}
	}
}
