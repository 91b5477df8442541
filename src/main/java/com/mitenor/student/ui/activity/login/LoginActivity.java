/*
 * Login screen. After view injection it starts the community SDK, wires the register, login and
 * forgot-password clicks, and hands credential checks to LoginPresenterCompl. It implements
 * LoginView so the presenter can call back into changeUI and hideKeyboard. Login reads the two
 * fields only after FormValidator accepts them. Register and forgot-password open other screens
 * with a right-to-left slide animation.
 */
package com.mitenor.student.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.comm.core.impl.CommunitySDKImpl;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.ui.activity.login.presenter.LoginPresenter;
import com.mitenor.student.ui.activity.login.presenter.LoginPresenterCompl;
import com.mitenor.student.ui.activity.login.view.LoginView;
import com.mitenor.student.utils.FormValidator;
import com.mitenor.student.utils.SystemUtils;
import com.mitenor.student.utils.UiUtils;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener, LoginView {
	@ViewInject(R.id.et_name)
	private EditText nameEdit;

	@ViewInject(R.id.img_ed)
	private ImageView nameIcon;

	@ViewInject(R.id.img_pass)
	private ImageView passwordIcon;

	@ViewInject(R.id.et_password)
	private EditText passwordEdit;

	@ViewInject(R.id.bt_login)
	private Button loginButton;
    /**
     * Filled from the "flag" intent extra by readFlag; null when the launching intent has none.
     */
    public   String flag;

	@ViewInject(R.id.tv_forget)
	private TextView forgetText;

	@ViewInject(R.id.register)
	private TextView registerText;

	@ViewInject(R.id.leftBack)
	private ImageView leftBackButton;

	private String account;

	private String password;
	
    public static String token;
    
	private Context context;

	public    CommunitySDKImpl impl;

	LoginPresenter presenter;

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_login);
		// Must follow setContentView: the @ViewInject fields stay null until the layout exists and
		// inject runs.
		ViewUtils.inject(this);
		//初始化友盟社区
		impl = CommunitySDKImpl.getInstance();
		impl.initSDK(this);
		// The parent of the layout root is stored in the base class's rootView, which hideKeyboard
		// later uses.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		loginButton.setOnClickListener(this);
		forgetText.setOnClickListener(this);
		registerText.setOnClickListener(this);
		// Hands the back image to the base class through its leftBack field.
		leftBack = leftBackButton;
		context = this;
		changeUI();
		readFlag();
		// Created last, but initContent runs on the main thread, so no click can reach onClick
		// before the presenter exists.
		presenter = new LoginPresenterCompl(this);
	      }

	//读取flag
	private void readFlag() {
			flag = getIntent().getStringExtra("flag");

	     }


	@Override
	public void onClick(View v) {
		// Repeated taps that UiUtils judges too quick return here before any branch runs.
		if (UiUtils.isRapidClick()) return;
		switch (v.getId()) {
			case R.id.register:
				// 注册按钮
				MobclickAgent.onEvent(this, "1010104");
				startActivity(new Intent(LoginActivity.this,
						RegisterActivity.class));
				overridePendingTransition(R.anim.f_right_t_left, 0);
				break;
			case R.id.bt_login:
				// 登录按钮
				if (FormValidator.validateLoginForm(nameEdit, passwordEdit,this)) {
					account = nameEdit.getText().toString();
					password = passwordEdit.getText().toString();
					MobclickAgent.onEvent(this, "1010102");
					presenter.login(account, password);
				}
				break;
			case R.id.tv_forget:
				// 忘记密码
				MobclickAgent.onEvent(this, "1010103");
				Intent intent=new Intent(LoginActivity.this, SmsCheckActivity.class);
				// Reuses the "flag" extra key that readFlag reads on this screen, with the value
				// "forget".
				intent.putExtra("flag","forget");
				startActivity(intent);
				overridePendingTransition(R.anim.f_right_t_left, 0);
				break;

			default:
				break;
		}
	}

	@Override
	public void changeUI() {
		// 设置手机图标
		UiUtils.bindFocusImage(nameEdit, nameIcon,
				R.mipmap.icon_phone_down, R.mipmap.icon_phone);
		//设置密码图标
		UiUtils.bindFocusImage(passwordEdit, passwordIcon,
				R.mipmap.icon_lock_down, R.mipmap.ic_lock);
	}

	@Override
	public void hideKeyboard() {
		// Uses the rootView stored during initContent.
		SystemUtils.hide_keyboard_from(this,
				rootView);
	}
}
