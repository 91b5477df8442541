/*
 * Lists the coupons handed over by EnsurePayActivity, marks the previously chosen one, and returns
 * the first coupon tapped. For a deduction coupon the reduction is its own amount. For a discount
 * coupon it is the total minus the discounted price. The id, list index and reduction go back
 * through setResult, and a missing or empty list shows a blank view.
 */
package com.mitenor.student.ui.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.home.HomeNewJson;
import com.mitenor.student.ui.manager.CouponListManager;
import com.mitenor.student.ui.adapter.CheckableCouponAdapter;
import com.mitenor.student.ui.widget.SimpleTitleBar;
import com.mitenor.student.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

/** 选择优惠劵 */
public class GetAvailableCouponActivity extends BaseActivity {
	private SimpleTitleBar titleBar;// 标题栏
	private ListView listView;// 可选的优惠券列表
	public static final String COUPONID = "couponId";
	public static final String COUPON_REDUCTION = "couponReduction";

	/**
	 * The check icon of the row tapped in this instance. It starts null even when an index was
	 * passed in, so the first tap always returns a result.
	 */
	private View selectedView = null;
	private int selectedIndex = -1;
	private View blankView;
	private ArrayList<HomeNewJson.CouponListEntity> couponList;
	private CheckableCouponAdapter couponAdapter;
	private String totalMoney;

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_coupon_get_available);
		rootView = (ViewGroup) findViewById(R.id.ll_rootview).getParent();
		blankView = findViewById(R.id.ll_blank);
		listView = (ListView) findViewById(R.id.lv_main);
		titleBar = (SimpleTitleBar) findViewById(R.id.title);
		titleBar.setTitle("选择优惠券");
		titleBar.setLeftImage(R.mipmap.back_header);
		titleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(GetAvailableCouponActivity.this, "2100502");
				View checkIcon = view.findViewById(R.id.iv_selector);
				// Flags the coupon list manager to refresh after any selection.
				CouponListManager.getInstance().setNeedRefresh(true);
				checkIcon.setVisibility(View.VISIBLE);
				if (selectedView == null) {
					selectedView = checkIcon;
					selectedIndex = position;
					String couponIdStr = couponList.get(selectedIndex).getId();
					String couponReduction = "";
					// 优惠方式(1.抵扣；2.折扣)
					if (couponList.get(selectedIndex).getPreferentialPolicy().equals("1")) {
						couponReduction = couponList.get(selectedIndex).getCouponReduction().split("[.]")[0];
						// 设置返回的优惠券金额
					} else if (couponList.get(selectedIndex).getPreferentialPolicy().equals("2")) {
						// Policy "2" computes the discounted price. With a discount of "8.5" and a
						// total of "300" that is 8.5 * 300 / 10 = 255.0, and the next lines make
						// the reduction 300 - 255 = 45.0. totalMoney must be an integer string,
						// and EnsurePayActivity sends its total already cut at the decimal point.
						couponReduction = Float.valueOf(couponList.get(selectedIndex).getCouponDiscount()) * Integer.valueOf(totalMoney).intValue() / 10
								+ "";
						float asdf = Integer.valueOf(totalMoney).intValue() - Float.valueOf(couponReduction);
						couponReduction = new BigDecimal(asdf).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "";
						couponReduction = StringUtils.chooseNum(Float.valueOf(couponReduction));
					}
					Intent intent = new Intent();
					intent.putExtra(COUPONID, couponIdStr);
					intent.putExtra("whichshow", selectedIndex);
					intent.putExtra(COUPON_REDUCTION, couponReduction);
					// Returns with RESULT_CANCELED, and EnsurePayActivity accepts it because it
					// checks only that data is present.
					setResult(Activity.RESULT_CANCELED, intent);
					finish();
				} else {
					// A later tap hides the previous mark. A different row becomes the selection,
					// while the same row clears it back to -1.
					selectedView.setVisibility(View.GONE);
					if (selectedView != checkIcon) {
						selectedView = checkIcon;
						selectedIndex = position;
					} else {
						checkIcon.setVisibility(View.GONE);
						selectedView = null;
						selectedIndex = -1;
					}
				}

			}
		});
		readIntentExtras();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		totalMoney = intent.getStringExtra("totalmoney");// 总金额
		// The list arrives serialized under the key EnsurePayActivity uses for COUPON_DATA_LIST.
		couponList = (ArrayList<HomeNewJson.CouponListEntity>) intent.getSerializableExtra("couponDataList");
		selectedIndex = intent.getIntExtra("whichshow", -1);

		if (couponList != null && couponList.size() > 0) {
			// The adapter receives the incoming index, so the previously chosen coupon is shown
			// marked.
			couponAdapter = new CheckableCouponAdapter(couponList, GetAvailableCouponActivity.this, selectedIndex);
			listView.setAdapter(couponAdapter);
		} else {
			blankView.setVisibility(View.VISIBLE);
		}
	}
}
