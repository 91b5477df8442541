/*
 * Shows a list of name/tag maps as rows, marking with an arrow the row whose tag matches
 * SearchActivity.tag_id. Data arrives through setData after construction. Until then the list is
 * empty, because getCount returns 0 while data is null.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.ui.activity.search.SearchActivity;

import java.util.List;
import java.util.Map;

public class ChildItemAdapter extends BaseAdapter {
	Context context;
	List data;
	String[] names;
	long groupId;

	public ChildItemAdapter(Context context, long groupId) {
		this.context = context;
		this.groupId = groupId;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(List data) {
		this.data = data;
	}

	@Override
	public int getCount() {

		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChildItemHolder holder;
		if (convertView == null) {
			holder = new ChildItemHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.child_item_layout, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.child_textView);
			holder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.list2_right);
			convertView.setTag(holder);
		} else {
			holder = (ChildItemHolder) convertView.getTag();
		}


		// Each map must hold non-null "name" and "tag" entries, or toString() throws a
		// NullPointerException.
		holder.nameText.setText(((Map) data.get(position)).get("name")
				.toString());
		String tag = ((Map) data.get(position)).get("tag").toString();
		// Puts the row's tag on the name TextView so code holding that view can read it.
		holder.nameText.setTag(tag);
		// Hidden first on every bind, because a recycled row may still show the arrow from a
		// matching row.
		holder.arrowIcon.setVisibility(View.INVISIBLE);
		if (tag.equals(SearchActivity.tag_id)) {
			holder.arrowIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ChildItemHolder {
		TextView nameText;
		ImageView arrowIcon;
	}

}
