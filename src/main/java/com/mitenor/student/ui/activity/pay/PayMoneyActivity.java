/*
 * Handles payment of one order. It reads the order number, amount, course id and class name from
 * the launching intent, then lets the user tap one of three channel rows. Each tap first asks the
 * server whether the order is still payable, then posts a charge request for the chosen channel.
 * On success it serialises the returned charge into an intent for a payment screen started with
 * REQUEST_PAY. onActivityResult reads the outcome, and on "success" it fires a credit-record
 * request and reports the payment through paySuccess, which links the two halves through chargeId.
 */
package com.mitenor.student.ui.activity.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.BaseJson;
import com.mitenor.student.bean.order.AvailablePayBean;
import com.mitenor.student.bean.order.ChargeInfo;
import com.mitenor.student.bean.order.ChargeUpacpInfo;
import com.mitenor.student.bean.order.ChargeWxInfo;
import com.mitenor.student.bean.order.PayMoneyInfo;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.ui.manager.OrderListManager;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailNewActivity;
import com.mitenor.student.ui.activity.order.MyOrderActivity;
import com.mitenor.student.ui.widget.SimpleTitleBar;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 实现支付 使用服务器获取charge订单,再把charge对象传递到Ping++进行请求
 *
 */
public class PayMoneyActivity extends BaseActivity implements View.OnClickListener {
	// 支付宝渠道
	private static final String CHANNEL_ALIPAY = "alipay";
	// 微信渠道
	private static final String CHANNEL_WX = "wx";
	// 银联渠道
	private static final String CHANNEL_UPACP = "upacp";
	// 服务端 charge 接口地址
	private static String chargeUrl = "http://203.0.113.10/demo/charge";

	/**
	 * Public alias fixed to chargeUrl's value when the class initialises; reassigning the
	 * non-final chargeUrl later would not change it.
	 */
	public static final String URL = chargeUrl;

	/** 支付页面的请求码 **/
	private static final int REQUEST_PAY = 1;
	private SimpleTitleBar titleBar;
	private TextView orderNumText, accountText;
	private RelativeLayout alipayLayout, wxLayout, unionpayLayout;
	/**
	 * Decimal amount string from ORDER_MONEY; charge requests multiply it by 100, and the
	 * credit-record request sends it unchanged.
	 */
	private String orderMoney;
	// 订单号
	private String orderNumber = "";
	// 课程id
	private String courseId = "";
	// 课程名称
	private String className = "";
	/**
	 * Id of the charge from the latest successful charge response; paySuccess sends it, so it is
	 * null until a charge callback has stored one.
	 */
	private String chargeId;

	/**
	 * Binds the views, wires the three channel rows to onClick and loads the order extras; an
	 * empty order number only shows a toast, and setup continues with that empty value.
	 */
	@Override
	protected void initContent() {
		setContentView(R.layout.activity_paymoney);
		// rootView comes from BaseActivity and is set to the parent of the ll_paymoney layout
		// rather than that layout itself.
		rootView = (ViewGroup) findViewById(R.id.ll_paymoney).getParent();

		titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("支付");
		titleBar.setLeftImage(R.mipmap.back_header);
		titleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 支付宝Layout
		alipayLayout = (RelativeLayout) findViewById(R.id.rl_al);
		// 微信Layout
		wxLayout = (RelativeLayout) findViewById(R.id.rl_wx);
		// 银联Layout
		unionpayLayout = (RelativeLayout) findViewById(R.id.rl_yl);
		
		orderNumText = (TextView) findViewById(R.id.tv_order_num);
		accountText = (TextView) findViewById(R.id.tv_account);
		alipayLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		unionpayLayout.setOnClickListener(this);

		// getExtras() must be non-null here, so callers are expected to supply ORDER_NUMBER,
		// ORDER_MONEY, CLASS_NAME and ORDER_COURSEID.
		Bundle date = getIntent().getExtras();

		orderNumber = date.getString("ORDER_NUMBER");
		orderMoney = date.getString("ORDER_MONEY");
		className = date.getString("CLASS_NAME");
		courseId = date.getString("ORDER_COURSEID");

		if (StringUtils.isEmpty(orderNumber)) {
			Toast.makeText(this, "订单号不能为空", Toast.LENGTH_SHORT).show();;
		}
		orderNumText.setText(orderNumber);
		accountText.setText(orderMoney);
		// Raises the shared refresh flag as soon as the page opens, whether or not payment later
		// succeeds.
		OrderListManager.getInstance().setNeedRefresh(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 发起支付请求：向服务器获取 charge，再交给支付页面
	 */
	private String sendChargeRequest(final String url, final String data, String channelStr)
			throws IOException {
		// Each branch posts the JSON body to HttpKit.pay and differs only in the analytics event,
		// the class the response is parsed into and the failure toast; results arrive on Volley
		// callbacks, so the immediate return value is always empty.
		LogUtils.log("pay",data);
		// 支付宝支付
		if (CHANNEL_ALIPAY.equals(channelStr)) {
			MobclickAgent.onEvent(this,"2110301");
			GsonRequest<ChargeInfo> mRequest = new GsonRequest<ChargeInfo>(
					Request.Method.POST, HttpKit.pay, ChargeInfo.class, data,
					new Response.Listener<ChargeInfo>() {
						@Override
						public void onResponse(ChargeInfo response) {
							String msg = response.getStatus();
							hideProgress();
							// Only status "SUCCESS" leads to the payment screen; any other status,
							// null included, shows the not-payable toast.
							if (!"SUCCESS".equals(msg)) {
								Toast.makeText(PayMoneyActivity.this,
										"当前订单不可支付", Toast.LENGTH_SHORT).show();;
							} else {
								// chargeId is stored before the payment screen starts because
								// paySuccess reads it when that screen reports success.
								chargeId = response.getData().getId();
								Intent intent = new Intent();
								String packageName = getPackageName();
								// Explicit component inside this app's package; for a package a.b
								// it resolves to a.b.wxapi.WXPayEntryActivity, and all three
								// channels launch this same screen.
								ComponentName componentName = new ComponentName(
										packageName,
										packageName + ".wxapi.WXPayEntryActivity");
								intent.setComponent(componentName);
								Gson gson = new GsonBuilder()
										.disableHtmlEscaping().create();
								intent.putExtra(
										"com.pingplusplus.android.PaymentActivity.CHARGE",
										gson.toJson(response.getData())
												.toString());

								// REQUEST_PAY ties the result back to onActivityResult, which
								// ignores other request codes.
								startActivityForResult(intent, REQUEST_PAY);

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							Toast.makeText(PayMoneyActivity.this, "网络不给力,请检查网络！",
									Toast.LENGTH_SHORT).show();;
						}
					});
			// 加入请求队列
			mQueue.add(mRequest);
		} else if (CHANNEL_WX.equals(channelStr)) {
			MobclickAgent.onEvent(this,"2110302");
			// Same flow as the alipay branch, parsed as ChargeWxInfo; a non-SUCCESS status shows
			// the network toast instead of the not-payable one.
			GsonRequest<ChargeWxInfo> mRequest = new GsonRequest<ChargeWxInfo>(
					Request.Method.POST, HttpKit.pay, ChargeWxInfo.class, data,
					new Response.Listener<ChargeWxInfo>() {
						@Override
						public void onResponse(ChargeWxInfo response) {
							hideProgress();
							if (!"SUCCESS".equals(response.getStatus())) {
								Toast.makeText(PayMoneyActivity.this,
										"网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();;
							} else {
								chargeId = response.getData().getId();
								Intent intent = new Intent();
								String packageName = getPackageName();
								ComponentName componentName = new ComponentName(
										packageName,
										packageName + ".wxapi.WXPayEntryActivity");
								intent.setComponent(componentName);
								Gson gson = new GsonBuilder()
										.disableHtmlEscaping().create();
								intent.putExtra(
										"com.pingplusplus.android.PaymentActivity.CHARGE",
										gson.toJson(response.getData())
												.toString());

								startActivityForResult(intent, REQUEST_PAY);

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							Toast.makeText(PayMoneyActivity.this, "网络不给力,请检查网络！",
									Toast.LENGTH_SHORT).show();;
						}
					});
			// 加入请求队列
			mQueue.add(mRequest);
		} else {
			// 银联支付
			MobclickAgent.onEvent(this,"2110303");
			// Same flow for upacp, parsed as ChargeUpacpInfo. The caller leaves the progress
			// indicator showing for this channel, so the hideProgress calls in these callbacks are
			// what clear it.
			GsonRequest<ChargeUpacpInfo> mRequest = new GsonRequest<ChargeUpacpInfo>(
					Request.Method.POST, HttpKit.pay, ChargeUpacpInfo.class, data,
					new Response.Listener<ChargeUpacpInfo>() {
						@Override
						public void onResponse(ChargeUpacpInfo response) {
							hideProgress();
							if (!"SUCCESS".equals(response.getStatus())) {
								Toast.makeText(PayMoneyActivity.this,
										"网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();;
							} else {
								chargeId = response.getData().getId();
								Intent intent = new Intent();
								String packageName = getPackageName();
								ComponentName componentName = new ComponentName(
										packageName,
										packageName + ".wxapi.WXPayEntryActivity");
								intent.setComponent(componentName);
								Gson gson = new GsonBuilder()
										.disableHtmlEscaping().create();
								intent.putExtra(
										"com.pingplusplus.android.PaymentActivity.CHARGE",
										gson.toJson(response.getData())
												.toString());
								startActivityForResult(intent, REQUEST_PAY);

							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							Toast.makeText(PayMoneyActivity.this, "网络不给力,请检查网络！",
									Toast.LENGTH_SHORT).show();;
						}
					});
			// 加入请求队列
			mQueue.add(mRequest);
		}
		return "";
	}

	/**
	 * 添加积分记录
	 */
	private void createOrderCreditRecord() {
		// Sends only realPayAmount, the raw orderMoney string; it never touches the progress
		// indicator, and its outcome does not affect navigation, which paySuccess decides.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("realPayAmount", orderMoney);
		String data = JSON.toJSONString(params);
		GsonRequest<PayMoneyInfo> mRequest = new GsonRequest<PayMoneyInfo>(
				Request.Method.POST, HttpKit.generateOrderCreditRecord,
				PayMoneyInfo.class, data,
				new Response.Listener<PayMoneyInfo>() {
					@Override
					public void onResponse(PayMoneyInfo response) {
						// The empty check runs first so equals is never called on a null status;
						// empty, null or any non-SUCCESS value only shows a toast.
						if (StringUtils.isEmpty(response.getStatus())
								|| !response.getStatus().equals("SUCCESS")) {
							Toast.makeText(PayMoneyActivity.this,
									"已无数据", Toast.LENGTH_SHORT).show();;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Error text comes from ErrorMessages rather than a fixed string, unlike
						// the other error handlers here.
						Toast.makeText(PayMoneyActivity.this,
								ErrorMessages.getVolleyErrorMessage(error),
								Toast.LENGTH_SHORT).show();;
					}
				});
		// 加入请求队列
		mQueue.add(mRequest);
	}

	/**
	 * Two checks precede any charge: the device must report a connection, then the server must
	 * answer orderAvailablePay for orderNo with status SUCCESS and a "true" flag. Only then is the
	 * tapped row's id matched to a channel; otherwise progress is hidden and a toast shown.
	 */
	@Override
	public void onClick(final View view) {
		if (NetworkUtils.isConnectInternet(this)) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderNo", orderNumber);
		// Progress shows while availability is checked; each outcome below is responsible for
		// hiding it.
		showProgress();
			GsonRequest<AvailablePayBean> mRequest = new GsonRequest<AvailablePayBean>(
					HttpKit.orderAvailablePay, AvailablePayBean.class, params,
					new Response.Listener<AvailablePayBean>() {
						@Override
						public void onResponse(AvailablePayBean response) {
							if ("SUCCESS".equals(response.getStatus())) {
								// The flag is compared as the string "true", so any other value,
								// null or different casing included, counts as not payable.
								if ("true".equals(response.getData().getOrderAvailablePay())) {
									if (view.getId() == R.id.rl_yl) {
										// 银联支付:upacp
										try {
											Map<String, Object> params = new HashMap<String, Object>();
											// amount is added only when orderMoney is non-null;
											// with isPayOne set it is fixed at 1, otherwise the
											// value is scaled by 100 and rounded, e.g. "12.34"
											// gives 1233.999… and Math.round yields 1234.
											if (orderMoney != null) {
												// 支付金额 单位：分
												if (StudentConfig.isPayOne) {
													params.put("amount", 1);
												} else {
													params.put("amount",
															Math.round(Double.valueOf(orderMoney) * 100));
												}
											}
											params.put("orderNo", orderNumber);
											params.put("channel", CHANNEL_UPACP);
											params.put("subject", className);
											// body is the current time in milliseconds as a string
											// here and for alipay, while the wx branch sends the
											// order number.
											params.put("body",
													String.valueOf(System
															.currentTimeMillis()));
											sendChargeRequest(HttpKit.pay, JSON.toJSONString(params),	CHANNEL_UPACP);
										} catch (IOException e) {
											e.printStackTrace();
										}
									} else if (view.getId() == R.id.rl_al) {
										// 支付宝支付:alipay
										hideProgress();
										try {
											Map<String, Object> params = new HashMap<String, Object>();
											params.put("orderNo", orderNumber);
											if (orderMoney != null) {
												if (StudentConfig.isPayOne) {
													params.put("amount", 1);
												} else {
													params.put("amount",Math.round(Double.valueOf(orderMoney) * 100));
												}
											}
											params.put("channel", CHANNEL_ALIPAY);
											params.put("subject", className);
											params.put("body",String.valueOf(System.currentTimeMillis()));
											sendChargeRequest(HttpKit.pay, JSON.toJSONString(params), CHANNEL_ALIPAY);
										} catch (IOException e) {
											e.printStackTrace();
										}
									} else if (view.getId() == R.id.rl_wx) {
										// 微信支付:wx
										hideProgress();
										try {
											Map<String, Object> params = new HashMap<String, Object>();
											params.put("orderNo", orderNumber);
											if (orderMoney != null) {
												if (StudentConfig.isPayOne) {
													params.put("amount", 1);
												} else {
													params.put("amount",Math.round(Double.valueOf(orderMoney) * 100));
												}
											}
											params.put("channel", CHANNEL_WX);
											params.put("subject", className);
											params.put("body", orderNumber);
											sendChargeRequest(HttpKit.pay, JSON.toJSONString(params), CHANNEL_WX);
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								} else {
									hideProgress();
									Toast.makeText(
											PayMoneyActivity.this,
											"当前订单不可支付", Toast.LENGTH_SHORT).show();;
								}
							} else {
								hideProgress();
								Toast.makeText(PayMoneyActivity.this,
										"当前订单不可支付", Toast.LENGTH_SHORT).show();;
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed availability check, like the offline case below, shows the
							// connection toast and never reaches a charge request.
							hideProgress();
							Toast.makeText(PayMoneyActivity.this, "网络不通畅,请刷新网络",
									Toast.LENGTH_SHORT).show();;
						}
					});
			// 加入请求队列
			mQueue.add(mRequest);
		} else {
			Toast.makeText(PayMoneyActivity.this, "网络不通畅,请刷新网络",
					Toast.LENGTH_SHORT).show();;
		}

	}

	/**
	 * onActivityResult 获得支付结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Click listeners on the three rows are set again on every return, for any request code,
		// before the result is examined.
		alipayLayout.setOnClickListener(this);
		wxLayout.setOnClickListener(this);
		unionpayLayout.setOnClickListener(this);
		if (requestCode == REQUEST_PAY) {
			if (resultCode == Activity.RESULT_OK) {
				// data and its extras are read without a null check, so a RESULT_OK return is
				// expected to carry an intent with extras.
				String result = data.getExtras().getString("pay_result");
				/**
				 * 处理返回值 "success" - 支付成功 "cancel" - 取消支付 其他 - 支付失败
				 */
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
				// Only the exact string "success" counts as paid; "cancel" and every other value,
				// null included, lead to a toast only.
				if ("success".equals(result)) {
					// This progress indicator is shown again by paySuccess and finally hidden by
					// its callbacks.
					showProgress();
					Toast.makeText(PayMoneyActivity.this, "支付成功", Toast.LENGTH_SHORT).show();;
					//请求成功后，调用积分服务接口
					createOrderCreditRecord();
					paySuccess();
				} else if("cancel".equals(result)){
					Toast.makeText(PayMoneyActivity.this, "取消支付成功", Toast.LENGTH_SHORT).show();;
				} else {
					Toast.makeText(PayMoneyActivity.this, "支付失败", Toast.LENGTH_SHORT).show();;
				}

			}
		}
	}

	/**
	 * 支付成功
	 */
	public void paySuccess() {
		// Reports orderId and the stored chargeId. A SUCCESS answer opens the order detail screen
		// with orderNo, orderCourseId and isJump "true"; any other status or a network error opens
		// MyOrderActivity with orderNo. This screen is not finished in any case.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orderId", orderNumber);
		params.put("chargeId", chargeId);
		showProgress();
		GsonRequest<BaseJson> mRequest = new GsonRequest<BaseJson>(
				HttpKit.paySuccess, BaseJson.class, params,
				new Response.Listener<BaseJson>() {
					@Override
					public void onResponse(BaseJson response) {
						if ("SUCCESS".equals(response.getStatus())) {
							Intent intent = new Intent(PayMoneyActivity.this, OrderDetailNewActivity.class);
							intent.putExtra("orderNo", orderNumber);
							intent.putExtra("orderCourseId", courseId); 
							intent.putExtra("isJump", "true"); 
							startActivity(intent);
						} else {
							Intent intent = new Intent(PayMoneyActivity.this, MyOrderActivity.class);
							intent.putExtra("orderNo", orderNumber);
							startActivity(intent);
						}
						// The refresh flag is raised again after any answered request, but not in
						// the error path.
						OrderListManager.getInstance().setNeedRefresh(true);
						hideProgress();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideProgress();
						Intent intent = new Intent(PayMoneyActivity.this, MyOrderActivity.class);
						intent.putExtra("orderNo", orderNumber);
						startActivity(intent);
					}
				});
		// 加入请求队列
		mQueue.add(mRequest);
	}

	/**
	 * Joins the title with each non-empty message on its own line, e.g. ("Paid", "", "ok") gives
	 * "Paid\nok", and shows it in a dialog whose OK button has no listener and only closes it.
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n" + msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n" + msg2;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}

}
