/*
 * Shows rows of three text columns taken from String arrays and shades alternate rows. Each array
 * must hold at least three elements. The first is shown as is, and empty second or third entries
 * become blank text. Row views are cached in a TeachInfoHolder kept in the tag.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.List;

public class TeachInfoAdapter extends BaseAdapter{
	private List<String[] > infoList;
	private Context context;
	private Handler handler;
	public TeachInfoAdapter(Context context, List<String[]> infoList){
		this.infoList = infoList;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeachInfoHolder holder;
		if(convertView == null){
			holder=new TeachInfoHolder();
			//布局
			convertView = View.inflate(context, R.layout.item_teach_info, null);
			holder.first=(TextView)convertView.findViewById(R.id.tv_frist);
			holder.second=(TextView)convertView.findViewById(R.id.tv_second);
			holder.third=(TextView)convertView.findViewById(R.id.tv_three);
			holder.rootLayout=convertView.findViewById(R.id.ll_root);
			convertView.setTag(holder);
		}else{
			holder=(TeachInfoHolder)convertView.getTag();
		}
		holder.first.setText(infoList.get(position)[0]);
		// Setting "" for empty values clears text a recycled row carried over.
		if(StringUtils.isEmpty(infoList.get(position)[1])){
			holder.second.setText("");
		}else{
			holder.second.setText(infoList.get(position)[1]);
		}
		if(StringUtils.isEmpty(infoList.get(position)[2])){
			holder.third.setText("");
		}else{
			holder.third.setText(infoList.get(position)[2]);
		}
		// Even positions (0, 2, 4, and so on) take base_text_press_color and odd ones take white.
		// Both branches run so a recycled row never keeps the wrong shade.
		if(position%2==0){
			holder.rootLayout.setBackgroundColor(UiUtils.getColor2(R.color.base_text_press_color));
		}else {
			holder.rootLayout.setBackgroundColor(UiUtils.getColor2(R.color.white));
		}
		return convertView;
	}
	
	static class TeachInfoHolder{
		public TextView first;
		public TextView second;
		public TextView third;
		public View rootLayout;
	}

}
