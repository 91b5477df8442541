/*
 * Lists hot city names as rows, with a divider under every row but the last. Each row is inflated
 * once and its views are cached in a HotCityHolder stored as the tag.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.student.R;

import java.util.List;

public class HotCityAdapter extends BaseAdapter{
	private List<String> cities;
	private Context context;

	public HotCityAdapter(Context context, List<String> cities){
		this.cities = cities;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotCityHolder holder;
		if(convertView == null){
			holder=new HotCityHolder();
			//布局
			convertView = View.inflate(context, R.layout.item_hot_city, null);
			holder.cityName=(TextView)convertView.findViewById(R.id.tv_item_hot_city);
			holder.divider=convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		}else{
			holder=(HotCityHolder)convertView.getTag();
		}
		holder.cityName.setText(cities.get(position));
		//判断是不是最后一个
		if(position==cities.size()-1){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Caches the row's views so findViewById runs once per inflated row.
	 */
	static class HotCityHolder{
		public TextView cityName;
		public View divider;
	}

}
