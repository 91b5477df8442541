/*
 * Shows the user's points: a running total, a list of point records and a link to an exchange
 * page. Three independent requests fill these: loadTotal sets the total text, loadRecords fills
 * the list or shows an empty state, and loadCreditUrl stores the URL that the exchange button
 * later passes to CreditActivity. initContent injects the annotated views before anything touches
 * them, then loadData sends all three requests when connected or shows the no-network panel.
 * onResume re-sends the total and record requests every time the screen resumes.
 */
package com.mitenor.student.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.net.GsonRequest;
import com.mitenor.student.net.ErrorMessages;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.DuiInfo;
import com.mitenor.student.bean.MySginList;
import com.mitenor.student.bean.TotalInfo;
import com.mitenor.student.config.HttpKit;
import com.mitenor.student.ui.activity.credits.CreditActivity;
import com.mitenor.student.ui.adapter.IntegralAdapter;
import com.mitenor.student.utils.NetworkUtils;
import com.mitenor.student.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {

	private final static String TAG = "MyIntegralActivity";
	@ViewInject(R.id.iv_integral_left_back)
	private View integral_left_backlay;
	/** 规则说明 */
	@ViewInject(R.id.tv_integral_right)
	private View integral_right_ruleLink;
	@ViewInject(R.id.rl_root)
	private RelativeLayout rootLayout;
	/** 累计积分 */
	@ViewInject(R.id.tv_sale_num)
	private TextView tvTotal;
	/** 立即兑换 */
	@ViewInject(R.id.tv_my_integral)
	private TextView tv_my_integral_exchange_int;

	@ViewInject(R.id.lv_integral_show)
	private ListView integralList;
	// 没有积分纪录时显示此视图
	@ViewInject(R.id.iv_integral_show_no)
	private View iv_integral_show_no;
	// 没有积分纪录时显示的图片
	@ViewInject(R.id.iv_no_login)
	private ImageView iv_no_login;
	// 无网络
	private View rl_net;
	/**
	 * Like rl_net, this field carries no injection annotation, so initNetView looks it up by id.
	 */
	private Button bt_refresh;
	/** 顶部条目 */
	@ViewInject(R.id.rl_integral_top)
	private View integral_top;
	// 积分兑换的内容
	@ViewInject(R.id.ll_show)
	private View ll_show;

	/**
	 * Stays null until loadCreditUrl gets a successful response with non-null data; the exchange
	 * click passes whatever value it currently holds.
	 */
	private String url;

	/**
	 * Starts as an empty list and is replaced wholesale by each successful record response.
	 */
	private List<MySginList.DataBean> dataList = new ArrayList<>();

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_my_integral);
		// Must run before the next line, because rootLayout is only assigned by this injection.
		ViewUtils.inject(this);
		rootView = (ViewGroup) rootLayout.getParent();
		leftBack = integral_left_backlay;
		initNetView();
		bindClicks();
		//请求
		loadData();
	}

	/**
	 * Connectivity is checked once here, and each load method checks it again before queueing its
	 * own request.
	 */
	private void loadData() {
		if(NetworkUtils.isConnectInternet(this)){
			showContent();
			loadTotal();
			loadRecords();
			loadCreditUrl();
		}else{
			showNoNet();
		}
	}

	private void showNoNet() {
		rl_net.setVisibility(View.VISIBLE);
		integral_top.setVisibility(View.GONE);
		ll_show.setVisibility(View.GONE);
	}

	private void initNetView() {
		// 无网络
		rl_net = findViewById(R.id.rl_net);
		rl_net.setVisibility(View.GONE);
		bt_refresh = (Button) findViewById(R.id.bt_refresh);
		// Does not hide the panel itself; the panel is hidden by showContent inside whichever
		// response succeeds first.
		bt_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 动态显示内容
				loadTotal();
				loadRecords();
				loadCreditUrl();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-requests the total and the records on every resume; the URL is fetched only by
		// loadData and the refresh button.
		loadTotal();
		loadRecords();
	}

	/** 显示网络数据内容 */
	private void showContent() {
		rl_net.setVisibility(View.GONE);
		integral_top.setVisibility(View.VISIBLE);
		ll_show.setVisibility(View.VISIBLE);
	}

	/** 获得URL */
	private void loadCreditUrl() {
		if (NetworkUtils.isConnectInternet(this)) {
			GsonRequest<DuiInfo> duiRequest = new GsonRequest<DuiInfo>(
					HttpKit.creditDuiba, DuiInfo.class, "",
					new Response.Listener<DuiInfo>() {

						@Override
						public void onResponse(DuiInfo bean) {
							// A non-"SUCCESS" status toasts "已无数据", and a null data field leaves
							// url unchanged.
							if (StringUtils.isEmpty(bean.getStatus()) || !bean.getStatus().equals("SUCCESS")) {
								Toast.makeText(MyIntegralActivity.this, "已无数据",Toast.LENGTH_SHORT).show();
							} else {
								if (bean.getData() != null) {
									showContent();
									url = bean.getData();

								}
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Toast.makeText(MyIntegralActivity.this,
									ErrorMessages.getVolleyErrorMessage(volleyError),
									Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(duiRequest);
		} else {
			Toast.makeText(this, "网络不给力,请检查网络！",Toast.LENGTH_SHORT).show();
		}
	}

	/** 获得总积分 */
	private void loadTotal() {
		if (NetworkUtils.isConnectInternet(this)) {
			GsonRequest<TotalInfo> creditRequest = new GsonRequest<TotalInfo>(
					HttpKit.credit, TotalInfo.class, "",
					new Response.Listener<TotalInfo>() {

						@Override
						public void onResponse(TotalInfo bean) {
							// The returned data string is shown exactly as received.
							if (StringUtils.isEmpty(bean.getStatus()) || !bean.getStatus().equals("SUCCESS")) {
								Toast.makeText(MyIntegralActivity.this, "已无数据",Toast.LENGTH_SHORT).show();
							} else {
								if (bean.getData() != null) {
									showContent();
									tvTotal.setText(bean.getData());
								}
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError volleyError) {
							Toast.makeText(MyIntegralActivity.this,
									ErrorMessages.getVolleyErrorMessage(volleyError),
									Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(creditRequest);
		} else {
			Toast.makeText(this, "网络不给力,请检查网络！",Toast.LENGTH_SHORT).show();
		}
	}

	private void bindClicks() {
		integral_right_ruleLink.setOnClickListener(this);
		tv_my_integral_exchange_int.setOnClickListener(this);
	}

	/** 显示ListView */
	private void loadRecords() {
		// Offline, this method does nothing and shows no toast, unlike loadTotal and
		// loadCreditUrl.
		if (NetworkUtils.isConnectInternet(this)) {
			showProgress();
			GsonRequest<MySginList> creditRequest = new GsonRequest<MySginList>(
					HttpKit.creditRecord, MySginList.class, "",
					new Response.Listener<MySginList>() {

						@Override
						public void onResponse(MySginList bean) {
							hideProgress();
							// A failed status, like a network error, switches the screen to the
							// empty-records state.
							if (StringUtils.isEmpty(bean.getStatus()) || !bean.getStatus().equals("SUCCESS")) {
								setEmptyState(true);
							} else {
								dataList = bean.getData();
								showContent();
								refreshList();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError volleyError) {
							hideProgress();
							setEmptyState(true);
						}
					});
			mQueue.add(creditRequest);
		}
	}

	/**
	 * 刷新适配器
	 */
	private void refreshList() {
		// An empty list shows the placeholder; any other value gets a new adapter on every call.
		if (dataList != null && dataList.size() == 0) {
			setEmptyState(true);
		} else {
			setEmptyState(false);
			IntegralAdapter adapter = new IntegralAdapter(this, dataList);
			integralList.setAdapter(adapter);
		}
	}

	/** 显示积分记录状态 */
	private void setEmptyState(boolean isState) {
		// true hides the list and shows the placeholder with the points-record image; false shows
		// the list and hides the placeholder.
		integralList.setVisibility(isState ? View.GONE : View.VISIBLE);
		iv_integral_show_no.setVisibility(isState ? View.VISIBLE : View.GONE);
		if (isState) {
			iv_no_login.setImageResource(R.mipmap.ic_jifenjilu);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the exchange view opens a screen; any other id reaching this handler does nothing.
		switch (v.getId()) {
		case R.id.tv_my_integral:
			// 跳转至H5
			Intent intent = new Intent();
			intent.setClass(MyIntegralActivity.this, CreditActivity.class);
			// CreditActivity receives the navigation and title colours as hex strings, plus the
			// stored URL.
			intent.putExtra("navColor", "#0087e0");
			intent.putExtra("titleColor", "#ffffff");
			intent.putExtra("url", url);
			startActivity(intent);
			break;
		default:
			break;
		}
	};
}
