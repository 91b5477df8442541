/*
 * Binds a list of points records, reusing rows through a holder kept in the view tag. Each row
 * shows when the change happened, its description and the signed point difference, and the divider
 * under the last row is hidden.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.MySginList;
import com.mitenor.student.utils.DateFormatUtils;
import com.mitenor.student.utils.LogUtils;

import java.util.Date;
import java.util.List;

/**
 * 积分lv adapter
 */
public class IntegralAdapter extends BaseAdapter {

	/**
	 * Read on every getCount and getView, so it must be non-null.
	 */
	private List<MySginList.DataBean> items;
	private Context context;

	private static final String TAG = "IntegralAdapter";

	public IntegralAdapter(Context context,List<MySginList.DataBean> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IntegralViewHolder holder = null;
		if (convertView == null) {
			holder = new IntegralViewHolder();
            convertView = View.inflate(context, R.layout.item_integral, null);
			holder.lineView = convertView.findViewById(R.id.v_item_line1);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_integral_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_ingral_title);
			holder.integralView = (TextView) convertView.findViewById(R.id.tv_integral_num);
			holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
			convertView.setTag(holder);
		} else {
			holder = (IntegralViewHolder) convertView.getTag();
		}
		Date date = new Date(items.get(position).getTime());
		LogUtils.d(TAG,date.toString());
		// Formats the date as year.month.day, then two spaces, then hour:minute, from separate
		// DateFormatUtils calls.
		holder.timeView.setText(DateFormatUtils.formatYear(date)+"."+DateFormatUtils.formatMonth(date)
				+"."+DateFormatUtils.formatDay(date)+"  "+DateFormatUtils.formatHourMinute((date)));
		String eventDetail = items.get(position).getEventDetail();
		holder.titleView.setText(eventDetail);
		// The change is the after balance minus the before balance. 120 before and 100 after give
		// -20, shown as "—" and "20分". A zero change counts as a gain and shows "+".
		int num = items.get(position).getValueAfter() - items.get(position).getValueBefore();
		if (num >= 0){
			holder.stateView.setText("+");
		} else {
			num = Math.abs(num);
			holder.stateView.setText("—");
		}
		holder.integralView.setText(num + "分");
		// Both branches are needed because a recycled row that was once last would otherwise keep
		// its divider hidden.
		if(position == items.size() - 1){
			holder.lineView.setVisibility(View.GONE);
		}else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class IntegralViewHolder {
		public TextView stateView;
		public View lineView;
		public TextView timeView;
		public TextView titleView;
		public TextView integralView;
	}
}
