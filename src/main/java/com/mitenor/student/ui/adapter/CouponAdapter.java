/*
 * Shows coupons as rows of name, reduction amount, a minimum-spend note and a validity range.
 * getView delegates row creation and binding to a CouponHolder. A new row uses the holder's root
 * view, while a recycled row reads the holder back from its tag. bind runs on every call, so
 * reused rows always show the current coupon.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.coupon.CouponListItem;
import com.mitenor.student.ui.widget.BaseHolder;

import java.util.List;

public class CouponAdapter extends BaseAdapter{
	Context context;
	List<CouponListItem> coupons;
	public CouponAdapter(Context context, List<CouponListItem> coupons) {
		this.context = context;
		this.coupons = coupons;
	}
	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponHolder holder = null;
		if(convertView == null){
			holder = new CouponHolder();
			convertView = holder.getRootView();
		}else{
			holder = (CouponHolder) convertView.getTag();
		}
		holder.bind((CouponListItem) getItem(position));
		return convertView;
	}
	
	/**
	 * Non-static so initView can inflate with the adapter's context.
	 */
	private class CouponHolder extends BaseHolder{
		private TextView moneyText;//金额
		private TextView schoolText;//学校
		private TextView infoText;//限定说明
		private TextView dateText;//日期
		private View background;
		
		@Override
		public void refreshView(Object data) {
			bind((CouponListItem) data);
		}
		
		@Override
		public View initView() {
			// Inflated with no parent view.
			View view = LayoutInflater.from(context).inflate(R.layout.activity_coupon_item, null);
			moneyText = (TextView) view.findViewById(R.id.tv_money);
			schoolText = (TextView) view.findViewById(R.id.tv_schoolInfo);
			infoText = (TextView) view.findViewById(R.id.tv_addInfo);
			dateText = (TextView) view.findViewById(R.id.tv_avalibleDate);
			background = view.findViewById(R.id.rl_bg);
			return view;
		}
		
		public void bind(CouponListItem item){
			schoolText.setText(item.getCouponName());
			moneyText.setText(item.getCouponReduction());
			// Example: a reductionActivation of 100 gives "课时课程满100元使用".
			infoText.setText("课时课程满"+item.getReductionActivation()+"元使用");
			// Start and end times are joined as stored with a hyphen between them, without any
			// date formatting.
			dateText.setText("有效期:"+item.getValidityStartTime()+"-"+item.getValidityEndTime());
		}
		
	}

}
