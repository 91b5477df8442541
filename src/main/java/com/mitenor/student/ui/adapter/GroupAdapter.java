/*
 * Shows an array of group names as list rows, painting the selected row white and the others with
 * the bg colour. setSelectedPosition changes the selection and refreshes the list only when the
 * index actually changes. Rows are recycled through a holder in the view tag.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenor.student.R;

public class GroupAdapter extends BaseAdapter {
	Context context;
	String[] groups;
	/**
	 * Both indexes start at 0, so the first group is shown as selected until setSelectedPosition is
	 * called.
	 */
	int highlightIndex=0;
	int selectedIndex=0;
	String title;

	public GroupAdapter(Context context, String[] groups) {
		this.context = context;
		this.groups = groups;
	}

	/**
	 * Skipping the refresh when the index is unchanged avoids redrawing every visible row for
	 * nothing.
	 */
	public void setSelectedPosition(int index) {
		if(index!=selectedIndex) {
			selectedIndex = index;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.group_item_layout, null);
			groupViewHolder.groupText = (TextView) convertView
					.findViewById(R.id.group_textView);
			groupViewHolder.mainLayout=(LinearLayout)convertView.findViewById(R.id.ll_main);

			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// Both colours are set explicitly so that a recycled row drops the white background of a
		// previously selected row.
		if(selectedIndex == position){
			groupViewHolder.mainLayout.setBackgroundResource(R.color.white);

		}else{
			groupViewHolder.mainLayout.setBackgroundResource(R.color.bg);
		}
		// getCount is the array length, so positions stay within bounds as long as the array is
		// not replaced.
		groupViewHolder.groupText.setText(groups[position]);

		return convertView;
	}

	@Override
	public int getCount() {
		return groups.length;
	}

	@Override
	public Object getItem(int position) {
		return groups[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setCheckedPosition(int index){
		highlightIndex=index;
	}

	static class GroupViewHolder {
		TextView groupText;
		LinearLayout mainLayout;
	}
}
