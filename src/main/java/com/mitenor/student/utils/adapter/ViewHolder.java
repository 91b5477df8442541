/*
 * Keeps a row's inflated view together with its holder: the constructor inflates the layout and
 * tags the view with the holder, so get can recover that holder from a recycled convertView.
 */
package com.mitenor.student.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表行的 ViewHolder：第一次用到时填充布局，之后随 convertView 复用
 */
public class ViewHolder {

	private final View convertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		convertView.setTag(this);
	}

	/** 复用 convertView 上的 ViewHolder，没有时新建 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		return convertView == null ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return convertView;
	}
}
