/*
 * Confirms a course order, lets the user pick a coupon, and then places the order. On start it
 * reads student, course and coupon details from the intent, fills the view and posts a confirm
 * request. A successful confirm stores the total, discount, payable amount and order number, then
 * requests the coupons usable for that payable amount. The coupon row opens
 * GetAvailableCouponActivity with the cached list, and its result recomputes the payable amount on
 * the device. The pay button posts the same parameters in place mode, and the returned flag
 * chooses between PayMoneyActivity and a delayed jump to the order detail.
 */
package com.mitenor.student.ui.activity.pay;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.coupon.CouponAvailable;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.bean.order.OrderEnsureBean;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.manager.OrderListManager;
import com.mitenor.student.ui.activity.detailinfo.OrderDetailNewActivity;
import com.mitenor.student.ui.widget.SimpleTitleBar;
import com.mitenor.student.ui.widget.StudentInfoView;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.JsonParams;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.UiUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/** 确定支付界面*/
public class EnsurePayActivity extends BaseActivity {
	/**
	 * Used both to start the coupon picker and to match its result in onActivityResult.
	 */
	public static final int REUQEST_CODE_COUPON = 123;// 请求码
	private SimpleTitleBar titleBar;// 标题栏
	private String teacher_pic;// 老师头像
	private String teacher_gender;// 老师性别
	private StudentInfoView studentInfoView;
	private TextView locationText;// 上课地点控件
	private TextView courseText;// 课程控件名
	private TextView timesText;
	private TextView moneyText;
	private TextView couponText;
	private TextView accountText;
	private View couponsLayout;
	private TextView couponInfoText;
	private Button payButton;
	/** 网络异常 */
	private View netErrorView, mainContentView;
	private Button refreshButton;
	/**
	 * Starts as the intent's couponId, is set to "" if null before each request, and is replaced
	 * by the coupon picker's result.
	 */
	private String couponId = "";
	private String studentName, studentId, studentTel, studentAddr, courseNum, courseName;
	public static final String COMPANY_TYPE_SELF = "1";

	private String orderType;
	public static final String COMPANY_TYPE_COOPERATION = "2";
	public static final String COMPANY_TYPE_JOIN = "3";

	/**
	 * confirmMode and placeMode select both the endpoint in sendOrderRequest and the branch that
	 * handles the response.
	 */
	private final int confirmMode = 1;
	private final int placeMode = 2;

	private String courseId;
	/**
	 * Integer part of the confirmed real total, e.g. "300.00" becomes "300"; it is sent to the
	 * picker as "totalmoney" and parsed as an int in onActivityResult.
	 */
	private String totalAmount;
	private String payAmount;
	private String orderNo = "";
	private String orderCourseId = "";
	public static final String ORDER_MONEY = "ORDER_MONEY";
	public static final String ORDER_NUMBER = "ORDER_NUMBER";
	public static final String ORDER_COURSEID = "ORDER_COURSEID";
	public static final String CLASS_NAME = "CLASS_NAME";
	private String teacher_name;

	/**
	 * Index of the chosen coupon in couponList, -1 for none; it goes to the picker and comes back
	 * from it.
	 */
	private int selectedCouponIndexValue = -1;
	/**
	 * Filled only when the coupon request succeeds; until then the picker receives null.
	 */
	private ArrayList<HomeNewJson.CouponListEntity> couponList;
	private float payAmountValue = 0;

	/**
	 * Used only for the delayed jump to the order detail, and cleared in onDestroy.
	 */
	private Handler handler = new Handler();

	public static final String SINGLE_COURSE_ID = "singleCourseId";
	public static final String COUPON_DATA_LIST = "couponDataList";

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_ensurepay);
		// The parent of ll_rootView is disabled while a request is in flight and enabled again by
		// every callback.
		rootView = (ViewGroup) findViewById(R.id.ll_rootView).getParent();
		titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("确认订单");
		titleBar.setLeftImage(R.mipmap.back_header);
		titleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		studentInfoView = (StudentInfoView) findViewById(R.id.siv_studentinfo);
		studentInfoView.setEditable(false);
		studentInfoView.getTextView().setTextColor(UiUtils.getColor(R.color.text_color_black));
		studentInfoView.hideAddress();
		locationText = (TextView) findViewById(R.id.tv_location);
		typeText = (TextView) findViewById(R.id.tv_type);
		timesText = (TextView) findViewById(R.id.tv_totleTimes);
		moneyText = (TextView) findViewById(R.id.tv_totleMoney);
		couponText = (TextView) findViewById(R.id.tv_coupon);
		accountText = (TextView) findViewById(R.id.tv_totleAccount);
		courseText = (TextView) findViewById(R.id.tv_totleCourseText);
		couponsLayout = findViewById(R.id.rl_coupons);
		couponInfoText = (TextView) findViewById(R.id.tv_coupon_info);
		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(EnsurePayActivity.this, "2110101");
				submitOrder(placeMode);
			}
		});
		couponsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EnsurePayActivity.this, GetAvailableCouponActivity.class);
				intent.putExtra(SINGLE_COURSE_ID, courseId);// 课程id
				intent.putExtra("whichshow", selectedCouponIndexValue);
				intent.putExtra("totalmoney", totalAmount);// 课程金额
				intent.putExtra(COUPON_DATA_LIST, couponList);
				MobclickAgent.onEvent(EnsurePayActivity.this, "2100402");
				// The result is handled in onActivityResult.
				startActivityForResult(intent, REUQEST_CODE_COUPON);
			}
		});
		// readIntentExtras writes into views found above, and submitOrder reads the fields it
		// fills, so this order must hold.
		readIntentExtras();
		initErrorView();
		submitOrder(confirmMode);
		// The main content is shown at once, while the confirm request is still in flight.
		showMainContent();
	}

	private TextView typeText;

	private void readIntentExtras() {
		Intent intent = getIntent();
		teacher_pic = intent.getStringExtra("teacher_pic");
		teacher_gender = intent.getStringExtra("teacher_gender");
		courseId = intent.getStringExtra("courseId");
		couponId = intent.getStringExtra("couponId");
		studentName = intent.getStringExtra("userName");
		// studentId holds the "teacherId" extra and is sent back under the same key in
		// submitOrder.
		studentId = intent.getStringExtra("teacherId");
		studentTel = intent.getStringExtra("phone");
		studentAddr = intent.getStringExtra("address");
		courseNum = intent.getStringExtra("courseNum");
		courseName = intent.getStringExtra("courseName");
		teacher_name = intent.getStringExtra("teacher_name");
		orderType = intent.getStringExtra("courseType");

		studentInfoView.setEditable(false);
		locationText.setText(studentAddr);
		studentInfoView.setName(studentName);
		studentInfoView.setPhoneSDT(studentTel);
		if (!TextUtils.isEmpty(courseName)) {
			typeText.setText(courseName);
		}
		if (!TextUtils.isEmpty(courseNum)) {
			// Keeps only the integer part, e.g. "12.0" becomes "12" and shows as "12课时".
			courseNum = courseNum.split("[.]")[0];
			timesText.setText(courseNum + "课时");
		}
	}

	/** 初始化网络异常视图 */
	private void initErrorView() {
		// 初始化网络异常视图
		netErrorView = findViewById(R.id.rl_net);
		mainContentView = findViewById(R.id.view_mainContent);
		// Both views stay hidden until showMainContent or a request outcome picks one.
		netErrorView.setVisibility(View.GONE);
		mainContentView.setVisibility(View.GONE);
		refreshButton = (Button) findViewById(R.id.bt_refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh retries only the confirm request, which then chains the coupon load
				// again.
				submitOrder(confirmMode);
			}
		});
	}

	/** 显示主内容视图 */
	private void showMainContent() {
		netErrorView.setVisibility(View.GONE);
		mainContentView.setVisibility(View.VISIBLE);
	}

	/** 如果订单有效，再拉取优惠券列表 */
	private void loadAvailableCoupons(String courseId, String totalMoney) {
		Map<String, String> params = new HashMap<>();
		params.put("courseId", courseId);
		params.put("totalMoney", totalMoney);
		showProgress();
		if (NetworkUtils.isConnectInternet(EnsurePayActivity.this)) {
			GsonRequest<CouponAvailable> request = new GsonRequest<CouponAvailable>(HttpKit.courseAvaliablePurchaseAcquiredCoupon,
					CouponAvailable.class, params, new Response.Listener<CouponAvailable>() {
						@Override
						public void onResponse(CouponAvailable json) {
							hideProgress();
							// Only the literal status "SUCCESS" counts as success; anything else
							// shows the error view and the server's error text.
							if (!StringUtils.isEmpty(json.getStatus()) && json.getStatus().equals("SUCCESS")) {
								UiUtils.setViewGroupEnabled(rootView, true);
								// 显示主视图
								showMainContent();
								// 处理可用优惠券
								couponList = json.getData();
								if (couponList != null && couponList.size() > 0) {
									// The count reflects the coupons returned, e.g. a list of 3
									// shows "3个优惠券可用"; a null or empty list shows 0.
									couponInfoText.setText(couponList.size() + "个优惠券可用");
								} else {
									couponInfoText.setText("0个优惠券可用");
								}

							} else {
								UiUtils.setViewGroupEnabled(rootView, true);
								// 显示网络异常视图
								showNetError();
								Toast.makeText(getApplicationContext(), json.getError(), Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							Toast.makeText(getApplicationContext(), ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
							LogUtils.d("LG", ErrorMessages.getErrorMessage(error, EnsurePayActivity.this));
							UiUtils.setViewGroupEnabled(rootView, true);
							// 显示网络异常视图
							showNetError();
						}
					});
			// The root view is disabled before enqueueing; each callback path enables it again.
			UiUtils.setViewGroupEnabled(rootView, false);
			mQueue.add(request);
		} else {
			hideProgress();
			// 网络异常，显示网络异常视图
			showNetError();
			Toast.makeText(EnsurePayActivity.this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
		}

	}

	/** 选择优惠券后返回的数据 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. The picker returns its data with RESULT_CANCELED, so a
		// non-null data marks a choice. Leaving the picker through its back button yields null
		// data and changes nothing.
		if (null != data && requestCode == REUQEST_CODE_COUPON) {
			// 用优惠券确认订单
			couponId = data.getStringExtra("couponId");
			String couponReduction = data.getStringExtra("couponReduction");
			couponReduction = StringUtils.chooseNum(couponReduction);
			selectedCouponIndexValue = data.getIntExtra("whichshow", -1);
			couponInfoText.setText("已优惠" + couponReduction + "元");
			couponText.setText(couponReduction + "元");
			// The amount is computed from totalAmount, not the server's payable amount, e.g. "300"
			// minus "45" gives 255.0.
			payAmountValue = (Integer.parseInt(totalAmount) - Float.valueOf(couponReduction));
			// Rounds half up to two decimals before display.
			payAmountValue = new BigDecimal(payAmountValue).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			accountText.setText("应付：" + StringUtils.chooseNum(payAmountValue) + "元");

		}
	}

	/** 显示网络异常视图 */
	private void showNetError() {
		netErrorView.setVisibility(View.VISIBLE);
		mainContentView.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Drops a pending delayed jump to the order detail once this screen is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 确认订单 */
	private void submitOrder(int mode) {
		// 获取参数
		JsonParams jsonParams = new JsonParams();
		try {
			jsonParams.put("courseId", courseId);
			jsonParams.put("classType", COMPANY_TYPE_COOPERATION);
			// A null couponId, e.g. when the intent had none, is sent as "".
			if (couponId == null) {
				couponId = "";
			}
			jsonParams.put("couponId", couponId);
			jsonParams.put("userName", studentName);
			jsonParams.put("teacherId", studentId);
			jsonParams.put("phone", studentTel);
			jsonParams.put("address", studentAddr);
			// courseNum is sent only for the one-to-one order type; other types omit it.
			if ("一对一".equals(orderType)) {
				jsonParams.put("courseNum", courseNum);
			}

		} catch (JSONException e) {
			// A JSONException is only printed, and the request is still sent with whatever was put
			// before it.
			e.printStackTrace();
		}
		sendOrderRequest(jsonParams.toJson(), mode);
	}

	/** 提交订单请求 */
	private void sendOrderRequest(String jsonParams, final int mode) {
		showProgress();
		String url = null;
		// The mode and whether orderType is the one-to-one string pick one of four endpoints; any
		// other mode leaves url null.
		if (mode == confirmMode) {// 确认订单
			url = "一对一".equals(orderType) ? HttpKit.confirmOneToOneOrder : HttpKit.confirmSpecialOrder;
		} else if (mode == placeMode) {
			url = "一对一".equals(orderType) ? HttpKit.placeOneToOneOrder : HttpKit.placeSpecialOrder;
		}
		if (NetworkUtils.isConnectInternet(EnsurePayActivity.this)) {
			GsonRequest<OrderEnsureBean> request = new GsonRequest<OrderEnsureBean>(Request.Method.POST, url, OrderEnsureBean.class, jsonParams,
					new Response.Listener<OrderEnsureBean>() {
						@Override
						public void onResponse(OrderEnsureBean json) {
							// 切换到主显示视图
							showMainContent();
							hideProgress();
							UiUtils.setViewGroupEnabled(rootView, true);
							if (!StringUtils.isEmpty(json.getStatus()) && json.getStatus().equals("SUCCESS")) {
								// In confirm mode, each amount keeps its integer part, e.g.
								// "300.00" becomes "300", and an empty amount leaves its view
								// unchanged.
								if (mode == confirmMode) {// 确认订单
									// 订单总金额
									totalAmount = json.getData().getRealTotalAmount();
									if (!TextUtils.isEmpty(totalAmount)) {
										totalAmount = totalAmount.split("[.]")[0];
										if (totalAmount != null) {
											moneyText.setText(totalAmount + "元");
										}
									}
									// 优惠金额
									String privilegeAmountStr = json.getData().getPrivilegeAmount();
									if (!TextUtils.isEmpty(privilegeAmountStr)) {
										privilegeAmountStr = privilegeAmountStr.split("[.]")[0];
										if (privilegeAmountStr != null) {
											couponText.setText(privilegeAmountStr + "元");
										}
									}
									// 支付金额
									payAmount = json.getData().getRealPayAmount();// 支付金额
									if (!TextUtils.isEmpty(payAmount)) {
										// payAmountValue gets the integer part as a number, e.g.
										// "255.50" gives 255.
										payAmountValue = Integer.parseInt(payAmount.split("[.]")[0]);
										payAmount = payAmount.split("[.]")[0];
										if (payAmount != null) {
											accountText.setText("应付：" + payAmount + "元");
										}
									}
									orderNo = json.getData().getOrderNo();
									// The coupon load runs only after a successful confirm,
									// because it needs the payable amount just parsed.
									loadAvailableCoupons(courseId, payAmount);
								} else if (mode == placeMode) {// 提交订单
									// 跳转到确认支付页面
									orderNo = json.getData().getOrderNo();
									orderCourseId = json.getData().getOrderCourseId();
									String flowStr = json.getData().getFlag();

									// Flag "1" or "2" opens the payment screen, and "3" goes to
									// the order detail. Any other flag does nothing beyond
									// restoring the view.
									if ("1".equals(flowStr) || "2".equals(flowStr)) {
										Intent intent = new Intent(EnsurePayActivity.this, PayMoneyActivity.class);
										String payMoney = json.getData().getRealPayAmount();
										// The payable amount is rounded half up to two decimals
										// before being passed on, e.g. "255.5" stays 255.5.
										BigDecimal b = new BigDecimal(Float.valueOf(payMoney).floatValue());
										float max = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
										intent.putExtra(ORDER_MONEY, StringUtils.chooseNum(max));
										intent.putExtra(ORDER_NUMBER, orderNo);
										intent.putExtra(ORDER_COURSEID, orderCourseId);
										intent.putExtra(CLASS_NAME, courseName);
										startActivity(intent);
									} else if ("3".equals(flowStr)) {
										// 直接跳转订单详情
										Toast.makeText(EnsurePayActivity.this, "    订单提交成功！\n稍后工作人员将会联系您~", Toast.LENGTH_SHORT).show();
										// Marks the order list to reload, so the new order appears
										// when that list is shown.
										OrderListManager.getInstance().setNeedRefresh(true);// 设置订单列表自动刷新
										
										// The jump waits 2000 ms, so the success toast is shown on
										// this screen first.
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												// 跳转到订单详情页面
												startActivity(new Intent(EnsurePayActivity.this, OrderDetailNewActivity.class)
														.putExtra("orderNo", orderNo).putExtra("choice", 0));
												overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
											}
										}, 2000);
									}
								}
							} else {
								// A non-success status in either mode shows the server's error and
								// switches to the error view.
								Toast.makeText(getApplicationContext(), json.getError(), Toast.LENGTH_SHORT).show();
								// 显示网络异常视图
								showNetError();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							UiUtils.setViewGroupEnabled(rootView, true);
							// 显示网络异常视图
							showNetError();
							Toast.makeText(EnsurePayActivity.this, ErrorMessages.getVolleyErrorMessage(error), Toast.LENGTH_SHORT).show();
							LogUtils.d("LG", ErrorMessages.getErrorMessage(error, EnsurePayActivity.this));
						}
					});
			showProgress();
			// The input is locked until one of the callbacks above enables it again.
			UiUtils.setViewGroupEnabled(rootView, false);
			mQueue.add(request);
		} else {
			hideProgress();
			// 网络异常，显示网络异常视图
			showNetError();
			Toast.makeText(getApplicationContext(), "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}
}
