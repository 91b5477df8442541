/*
 * Generic BaseAdapter for lists whose rows share one layout: getView obtains a recycled or newly
 * inflated ViewHolder and passes it with the item to the subclass's convert, which fills the row.
 */
package com.mitenor.student.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一行布局的通用列表 Adapter，子类在 convert 中把数据填到行上
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	private final Context context;
	private final int layoutId;
	private final List<T> data;

	public ListBaseAdapter(Context context, int layoutId, List<T> data) {
		this.context = context;
		this.layoutId = layoutId;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the holder stored on convertView, so convert must set every view it touches, or
		// values from an earlier row remain.
		ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	protected abstract void convert(ViewHolder holder, T item);
}
