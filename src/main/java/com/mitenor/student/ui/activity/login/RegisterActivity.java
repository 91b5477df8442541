/*
 * Registration screen covering phone, SMS code, password with confirmation, and an agreement
 * toggle. "Send code" checks the phone number, passes a base64 string to the presenter, and starts
 * a 60-second background countdown that updates the button through a main-thread Handler. "Submit"
 * needs the agreement ticked and a valid form, then chains three requests on mQueue: code check,
 * then register, then login. A successful login stores the session in shared preferences, binds a
 * push alias and opens HomeActivity. Leaving the code field also checks the code early. onDestroy
 * stops the countdown thread and clears its handler.
 */
package com.mitenor.student.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.CreditRuleStatusInfo;
import com.mitenor.student.bean.login.ResultLoginInfo;
import com.mitenor.student.bean.login.ResultRegInfo;
import com.mitenor.student.bean.login.ResultSmsInfo;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.manager.broadcast.SMSBroadcastReceiver;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.activity.login.presenter.RegisterPresenter;
import com.mitenor.student.ui.activity.login.presenter.RegisterPresenterCompl;
import com.mitenor.student.ui.activity.login.view.RegisterView;
import com.mitenor.student.utils.FormValidator;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.PhoneUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.SystemUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,RegisterView{
	private final static String TAG = "RegisterActivity";
	private static final String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * These three take the field text once in initContent; register and login use their own
	 * parameters of the same names, which shadow these fields.
	 */
	String phone;
	String smsCode;
	String password;
	
    public static String token;

    private int countdown;
    private SMSBroadcastReceiver smsReceiver;
    private int smsCountdown;
    /**
     * Kept with countdownHandler so onDestroy can interrupt the countdown and drop its pending
     * messages.
     */
    private Thread countdownThread;
    private Handler countdownHandler;
	
	String appVersion;
	@ViewInject(R.id.rule_button)
	private TextView ruleButton;
	
	@ViewInject(R.id.phone_code)
	private EditText smsCodeEdit;
	
	@ViewInject(R.id.bt_login)
	private Button submitButton;
	
	@ViewInject(R.id.et_name)
	private EditText phoneEdit;
	
	@ViewInject(R.id.img_name)
	private ImageView phoneIcon;
	
	@ViewInject(R.id.et_password)
	private EditText passwordEdit;
	
	@ViewInject(R.id.img_pass)
	private ImageView passwordIcon;
	
	@ViewInject(R.id.ed_pass_next)
	private EditText confirmEdit;
	
	@ViewInject(R.id.img_pass_next)
	private ImageView confirmIcon;
	
	@ViewInject(R.id.bt_sendsms)
	private TextView sendSmsButton;
	
	@ViewInject(R.id.back)
	private ImageView backButton;
	
	@ViewInject(R.id.check_id)
	private View agreeCheck;
	
	@ViewInject(R.id.img_check)
	private ImageView agreeImage;
	
	private Context context;
	/**
	 * Starts true, so the agreement counts as accepted until the check area is tapped.
	 */
	private boolean agreed = true;

	/**
	 * Set true only when a check-code response has status SUCCESS; false on any other status or on
	 * a network error.
	 */
	private boolean smsVerified = false;

	private RegisterPresenter presenter;

	private List<CreditRuleStatusInfo.DataBean> ruleList = new ArrayList<>();
	@Override
	protected void initContent() {
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		// rootView is the parent of the layout root, held by the base class.
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		ruleButton.setOnClickListener(this);
		sendSmsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		agreeCheck.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		context = this;
		phone = phoneEdit.getText().toString();
		smsCode = smsCodeEdit.getText().toString();
		password = passwordEdit.getText().toString();
		presenter = new RegisterPresenterCompl(this);
		// Losing focus with an empty code shows a toast. Losing focus with a code sends the check
		// request. Gaining focus while the phone field is empty asks for the phone number.
		smsCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {
					if (StringUtils.isEmpty(smsCodeEdit.getText().toString())) {
						Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
					} else {
						String url = HttpKit.sendCheckSms;
						// The third argument joins phone and code with a slash, so phone
						// 15500001111 and code 4821 give "15500001111/4821".
						GsonRequest<ResultSmsInfo> checkSmsRequest = new GsonRequest<ResultSmsInfo>(
								url, ResultSmsInfo.class, phoneEdit.getText()
										.toString()
										+ "/"
										+ smsCodeEdit.getText().toString(),
								new Response.Listener<ResultSmsInfo>() {
									@Override
									public void onResponse(ResultSmsInfo smsInfo) {
										// Comparing from the literal side keeps a null status on
										// the failure path.
										if ("SUCCESS".equals(smsInfo.getStatus())) {
											smsVerified = true;
											Toast.makeText(context, "验证码正确",
													Toast.LENGTH_SHORT).show();
										} else {
											smsVerified = false;
											Toast.makeText(context, "验证码错误",
													Toast.LENGTH_SHORT).show();
										}

										LogUtils.log(TAG,
												smsInfo.getStatus().toString());
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(VolleyError arg0) {
										smsVerified = false;
										Toast.makeText(context, "网络异常",
												Toast.LENGTH_SHORT).show();
									}
								});
						// Volley runs the request asynchronously, so the result toast arrives some
						// time after focus has moved on.
						mQueue.add(checkSmsRequest);
					}
				} else {
					if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
						Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		changeUI();
	}

	/**
	 * Step one of the submit chain. It sends the same request as the focus check, but on SUCCESS
	 * it goes on to register instead of only showing a toast.
	 */
	public void checkSms() {
		String url = HttpKit.sendCheckSms;
		GsonRequest<ResultSmsInfo> checkSmsRequest = new GsonRequest<ResultSmsInfo>(
				url, ResultSmsInfo.class, phoneEdit.getText().toString() + "/"
						+ smsCodeEdit.getText().toString(),
				new Response.Listener<ResultSmsInfo>() {
					@Override
					public void onResponse(ResultSmsInfo smsInfo) {
						if ("SUCCESS".equals(smsInfo.getStatus())) {
							smsVerified = true;
							// Field values are read when the response arrives, so edits made while
							// the request was in flight are the ones registered.
							register(phoneEdit.getText().toString(), smsCodeEdit.getText().toString(),
									passwordEdit.getText().toString());


						} else {
							smsVerified = false;
							Toast.makeText(context, "验证码错误",
									Toast.LENGTH_SHORT).show();
						}

						// Logged under the tag "error" whatever the status.
						LogUtils.log("error", smsInfo.getStatus().toString());
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						smsVerified = false;
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT)
								.show();
					}
				});
		mQueue.add(checkSmsRequest);
	}

	@Override
	public void onClick(View v) {
		// Too-quick repeat taps are dropped before any branch runs.
		if (UiUtils.isRapidClick()) return;
		switch (v.getId()) {
			case R.id.back://返回键
				finish();
				overridePendingTransition(0, R.anim.f_left_t_right);
				break;

			case R.id.bt_login://注册按钮
				// An unticked agreement blocks everything, form validation included.
				if (agreed == true) {
					if (FormValidator.validateRegisterForm(phoneEdit,
							smsCodeEdit, passwordEdit, confirmEdit, this)) {
						checkSms();
					}
				}else {
					Toast.makeText(context, "请同意并勾选", Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.bt_sendsms://发送验证码
				if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
					Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if(!PhoneUtils.isPhoneNumber(phoneEdit.getText().toString())) {
					Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}else {
					// The presenter receives "studentexample:" plus the trimmed phone,
					// base64-encoded. For " 15500001111 " the encoded text is
					// "studentexample:15500001111". The checks above use the untrimmed text.
					String asString = UiUtils.base64Encode("studentexample:" + phoneEdit.getText().toString().trim());
					presenter.sendSms(asString);
					MobclickAgent.onEvent(this, "1020102");
					// Created in onClick on the main thread, so handleMessage also runs there and
					// may change the button; msg.what carries the seconds left.
					startCountdown(new Handler(){
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
								// The final 0 message re-enables the button and shows the resend
								// prompt.
								case 0:
									RegisterActivity.this.sendSmsButton.setEnabled(true);
									RegisterActivity.this.sendSmsButton.setText("点击重发！");
									RegisterActivity.this.sendSmsButton.setBackgroundResource(R.drawable.get_code);
									break;
								// For what = 42 the button is disabled and reads "还有42s重发".
								default:
									RegisterActivity.this.sendSmsButton.setEnabled(false);
									RegisterActivity.this.sendSmsButton.setText("还有" + msg.what + "s重发");
									RegisterActivity.this.sendSmsButton.setBackgroundResource(R.drawable.get_code_down);
									break;
							}
						}
					});
				}
				break;

			case R.id.check_id://选中协议默认选择
				// A visible tick image means agreed; each tap flips both the image and the flag.
				if (agreed == true) {
					agreeImage.setVisibility(View.INVISIBLE);
					agreed = false;
				} else {
					// Logged only when the agreement is ticked, not when it is cleared.
					MobclickAgent.onEvent(this, "1020103");
					agreeImage.setVisibility(View.VISIBLE);
					agreed = true;
				}
				break;

			case R.id.rule_button://注册协议
				MobclickAgent.onEvent(this, "1020104");
				Intent intent = new Intent(RegisterActivity.this,
						RuleActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Each start builds a fresh receiver and a filter for the SMS-received action with the
		// highest priority int.
		smsReceiver = new SMSBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(smsReceivedAction);
		intentFilter.setPriority(Integer.MAX_VALUE);
	}
	
	@Override
	protected void onDestroy() {
		if (countdownThread != null) {
			// Interrupting makes the sleep throw, so run returns early.
			countdownThread.interrupt();
		}
		if (countdownHandler != null) {
			// A null token removes every queued countdown message, so no button update runs after
			// destroy.
			countdownHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Step two of the submit chain, reached only after the code check succeeds. It posts a JSON
	 * map with account, password, sms, udid from the IMEI, device "2", os and ver.
	 */
	private void register(final String phone, String sms, final String password) {
		String url = HttpKit.regis;
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", phone);
		params.put("password", password);
		params.put("sms", sms);
		params.put("udid", SystemUtils.getIMEI());
		params.put("device", "2");
		params.put("os", SystemUtils.getCurrentapiVersion());
		try {
			// If the lookup throws, appVersion keeps its last value, which is null on the first
			// attempt, and that value is still sent as "ver".
			appVersion = SystemUtils.getVersion(context);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		params.put("ver", appVersion);
		String jsonRequest = JSON.toJSONString(params);
		GsonRequest<ResultRegInfo> registerRequest = new GsonRequest<ResultRegInfo>(
				Request.Method.POST, url, ResultRegInfo.class, jsonRequest,
				new Response.Listener<ResultRegInfo>() {
					@Override
					public void onResponse(ResultRegInfo regInfo) {
						// Any status other than SUCCESS is shown as "number already registered".
						// Success logs in with the same phone and password.
						if ("SUCCESS".equals(regInfo.getStatus())) {
							Toast.makeText(context, "注册成功",
									Toast.LENGTH_SHORT).show();
							login(phone, password);
						} else {
							Toast.makeText(context, "该手机号已被注册",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// The application context shows the toast, with text from ErrorMessages
						// for this Volley error.
						Toast.makeText(getApplicationContext(),
								ErrorMessages.getVolleyErrorMessage(arg0),
								Toast.LENGTH_SHORT).show();
					}
				});
		mQueue.add(registerRequest);
	}

    /**
     * Runs on a background thread and sends 60, 59 … 1 one second apart, then 0: 61 messages over
     * about 60 s. An interrupt is logged and ends the countdown.
     */
    private void startCountdown(final Handler handler){
        // Each call overwrites both references, so onDestroy stops only the most recent countdown.
        countdownHandler = handler;
        countdownThread = new Thread() {
            @Override
            public void run() {
                for (int i = 60; i > 0; i--) {
                    handler.sendEmptyMessage(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        LogUtils.d( e.toString());
                        // Returning skips the final 0 message, so the button is never re-enabled
                        // by an interrupted countdown.
                        return;
                    }
                }
                handler.sendEmptyMessage(0);
            }
        };
        countdownThread.start();
    }

	@Override
	public void onBackPressed() {
		// Uses the same left-to-right exit animation as the back image.
		finish();
		overridePendingTransition(0, R.anim.f_left_t_right);
	}

	@Override
	public void changeUI() {
		UiUtils.bindFocusImage(phoneEdit, phoneIcon,
				R.mipmap.icon_phone_down, R.mipmap.icon_phone);
		UiUtils.bindFocusImage(passwordEdit, passwordIcon, R.mipmap.icon_lock_down,
				R.mipmap.ic_lock);
		UiUtils.bindFocusImage(confirmEdit, confirmIcon,
				R.mipmap.icon_lock_down, R.mipmap.ic_lock);
		UiUtils.bindFocusImage(phoneEdit, phoneIcon,
				R.mipmap.icon_phone_down, R.mipmap.icon_phone);
		UiUtils.bindFocusImage(passwordEdit, passwordIcon,
				R.mipmap.icon_lock_down, R.mipmap.ic_lock);
		UiUtils.bindFocusImage(confirmEdit, confirmIcon,
				R.mipmap.icon_lock_down, R.mipmap.ic_lock);
	}



	/**
	 * Step three, run after a successful register. It posts the same fields as register minus
	 * "sms" and only when a connection is reported; otherwise it shows a toast and sends nothing.
	 */
	private void login(String phone, String password)  {
		String url = HttpKit.login;
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", phone);
		params.put("password", password);
		params.put("udid", SystemUtils.getIMEI());
		params.put("device", "2");
		params.put("os", SystemUtils.getCurrentapiVersion());
		try {
			// Unlike register, a failed lookup leaves "ver" out of the map entirely.
			params.put("ver", SystemUtils.getVersion(this));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String jsonRequest = JSON.toJSONString(params);
		if(NetworkUtils.isConnectInternet(RegisterActivity.this) == true){
			GsonRequest<ResultLoginInfo> loginRequest = new GsonRequest<ResultLoginInfo>(
					Request.Method.POST, url, ResultLoginInfo.class, jsonRequest,
					new Response.Listener<ResultLoginInfo>() {
						@Override
						public void onResponse(ResultLoginInfo loginInfo) {
							// Both callbacks call hideProgress to match the showProgress made
							// before enqueueing.
							hideProgress();
							if ("SUCCESS".equals(loginInfo.getStatus())) {
								// Token, account, userId, picUrl, userName and address all go into
								// the "youwin_student_sp" preferences file.
								SharedPrefsUtil.putValue("token", loginInfo.getData().getToken().toString(),"youwin_student_sp");
								SharedPrefsUtil.putValue("account", loginInfo.getData().getUser().getAccount().toString(),"youwin_student_sp");
								SharedPrefsUtil.putValue("userId", loginInfo.getData().getUser().getId(),"youwin_student_sp");
								SharedPrefsUtil.putValue("picUrl",loginInfo.getData().getStudent().getHeadIconPath(),"youwin_student_sp");
								SharedPrefsUtil.putValue("userName",loginInfo.getData().getStudent().getName(),"youwin_student_sp");
								SharedPrefsUtil.putValue("address",loginInfo.getData().getStudent().getAddress(),"youwin_student_sp");
								//绑定个推别名
								PushManager.getInstance().bindAlias(RegisterActivity.this, loginInfo.getData().getUser().getAccount().toString());
								MobclickAgent.onEvent(RegisterActivity.this, "1020105");
								Intent homeActivityIntent = new Intent(
										RegisterActivity.this, HomeActivity.class);
								// HomeActivity is started without finishing this screen.
								RegisterActivity.this.startActivity(homeActivityIntent);
							} else {
								Toast.makeText(RegisterActivity.this, "用户名或密码错误",
										Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					hideProgress();
					// networkResponse is null when no HTTP response came back, and then no toast
					// is shown.
					NetworkResponse response = error.networkResponse;
					if (response != null) {
						switch (response.statusCode) {
							// 400 and 404 get the network message; every other status code gets
							// the bad-credentials message.
							case 400:
							case 404:
								Toast.makeText(RegisterActivity.this, "网络不给力,请检查网络！",
										Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(RegisterActivity.this, "用户名或密码错误",
										Toast.LENGTH_SHORT).show();
								break;
						}
					}
				}
			});
			showProgress();
			mQueue.add(loginRequest);
		}else {
			Toast.makeText(this,"网络不给力,请检查网络！",Toast.LENGTH_SHORT).show();
		}


	}

}
