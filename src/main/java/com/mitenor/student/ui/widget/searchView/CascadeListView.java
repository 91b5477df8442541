/*
 * Shows a two-level picker: the left list holds group titles, and the right list holds the items
 * of the selected group. The shared data list keeps the group titles at index 0 and the items of
 * group i at index i + 1. initView must run before bindData, because bindData attaches adapters to
 * the two ListViews that initView looks up. groupPos and childPos are shared between the click
 * listeners and both adapters, and the adapters' constructors write them too. A group click swaps
 * the right list's items, and a child click reports the group, child and item text to the
 * listener.
 */
package com.mitenor.student.ui.widget.searchView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.mitenor.student.R;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.utils.UiUtils;

import java.util.List;

public class CascadeListView extends BaseHolder {
	// 标题和列表项数据
	// 数据:分类，组别
	private List<List<String>> data;
	// 分组或二级列表项选中状态
	private int groupPos = 0;
	private int childPos = 0;
	// 二级列表项
	private ListView childList;
	// 分组列表项
	private ListView groupList;
	// 列表适配器
	private GroupAdapter groupAdapter;
	private ChildAdapter childAdapter;
	// 列表选中监听
	private OnCascadeSelectListener selectListener;
	// 上一次选中的位置和视图
	private int lastGroupPos = groupPos;
	private int lastChildPos = childPos;
	/**
	 * These hold the highlighted group row and the visible child arrow, so the next click can undo
	 * them without redrawing the lists.
	 */
	private View lastGroupView = null;
	private ImageView lastChildArrow = null;
	// 首次绘制时记录默认选中的一级项视图
	private boolean firstGroup = true;
	private boolean pendingInit = true;

	private Context context;

	/**
	 * Casts the holder's data to the nested list layout and hands it to refreshData.
	 */
	@Override
	public void refreshView(Object data) {
		refreshData((List<List<String>>) data);
	}

	public CascadeListView(Context context) {
		this.context = context;
	}

	@Override
	public View initView() {
		View view = View.inflate(UiUtils.getAppContext(),
				R.layout.bottom_layout, null);
		groupList = (ListView) view.findViewById(R.id.listView1);
		childList = (ListView) view.findViewById(R.id.listView2);

		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long arg3) {
				// 统计一级项点击
				if (groupList.getAdapter().getItem(pos).toString().equals("")){
					MobclickAgent.onEvent(context, "");
				}else if (groupList.getAdapter().getItem(pos).toString().equals("")){
					MobclickAgent.onEvent(context, "");
				}else if (groupList.getAdapter().getItem(pos).toString().equals("")){
					MobclickAgent.onEvent(context, "");
				}
				groupPos = pos;
				// 先处理背景色
				if (lastGroupView != null) {
					lastGroupView.setBackgroundResource(R.color.bg);
				}
				view.setBackgroundResource(R.color.white);
				lastGroupView = view;
				// 切换二级项列表
				childAdapter.updateData(data.get(pos + 1),
						childPos);
				childAdapter.notifyDataSetChanged();
			}
		});

		childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long arg3) {

				childPos = pos;
				// Marks this group as the owner of the child selection, so ChildAdapter shows the
				// arrow only while this group is on screen.
				lastGroupPos = groupPos;

				// 二级列表箭头切换
				ImageView img = (ImageView) view.findViewById(R.id.list2_right);
				if (lastChildArrow != null) {
					lastChildArrow.setVisibility(View.INVISIBLE);
				}
				img.setVisibility(View.VISIBLE);
				lastChildArrow = img;

				// 回调选中的数据
				if (selectListener != null) {
					// Reads the item text with the same + 1 offset used when the child list was
					// filled.
					String childStr = data.get(groupPos + 1).get(childPos);
					selectListener.onSelected(groupPos, childPos, childStr);
				}
			}
		});

		return view;
	}

	public void refreshData(List<List<String>> data) {

	}

	/**
	 * Stores the data and starting positions, then builds fresh adapters. data needs at least two
	 * lists. The child list starts from data.get(1), the items of group 0.
	 */
	public void bindData(List<List<String>> data, int group, int child) {
		this.data = data;
		groupPos = group;
		childPos = child;
		lastGroupPos = groupPos;
		lastChildPos = childPos;

		groupAdapter = new GroupAdapter(data.get(0), groupPos);
		childAdapter = new ChildAdapter(data.get(1), childPos);
		groupList.setAdapter(groupAdapter);
		childList.setAdapter(childAdapter);
	}

	public void clear() {
	}

	private class GroupAdapter extends BaseAdapter {
		private List<String> items;

		public GroupAdapter(List<String> items, int itemPos) {
			this.items = items;
			groupPos = itemPos;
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
			GroupViewHolder groupViewHolder = null;
			// Inflates a row and caches its views in a tag only when the ListView offers no
			// recycled view; recycled rows reuse the cached holder.
			if (convertView == null) {
				groupViewHolder = new GroupViewHolder();
				convertView = View.inflate(UiUtils.getAppContext(),
						R.layout.group_item_layout, null);
				groupViewHolder.title = (TextView) convertView
						.findViewById(R.id.group_textView);
				groupViewHolder.container = convertView
						.findViewById(R.id.ll_main);
				convertView.setTag(groupViewHolder);
			} else {
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}
			groupViewHolder.title.setText(items.get(position));
			// 设置选中项背景色
			if (groupPos == position) {
				groupViewHolder.container.setBackgroundResource(R.color.white);
				// 记录初始选中的第一个一级项视图
				if (position == 0 && firstGroup) {
					firstGroup = false;
					lastGroupView = convertView;
				}
			} else {
				groupViewHolder.container.setBackgroundResource(R.color.bg);
			}
			return convertView;
		}

	}

	private class ChildAdapter extends BaseAdapter {
		private List<String> items;

		public ChildAdapter(List<String> items, int itemPos) {
			this.items = items;
			childPos = itemPos;
		}

		public void updateData(List<String> items, int itemPos) {
			this.items = items;
			childPos = itemPos;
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
			ChildViewHolder childViewHolder = null;
			if (convertView == null) {
				childViewHolder = new ChildViewHolder();
				convertView = View.inflate(UiUtils.getAppContext(),
						R.layout.child_item_layout, null);
				childViewHolder.text = (TextView) convertView
						.findViewById(R.id.child_textView);
				childViewHolder.arrow = (ImageView) convertView
						.findViewById(R.id.list2_right);
				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			childViewHolder.text.setText(items.get(position));
			// 设置选中项的箭头
			if (childPos == position && groupPos == lastGroupPos) {
				childViewHolder.arrow.setVisibility(View.VISIBLE);
				// Keeps the drawn arrow so the next child click can hide it.
				lastChildArrow = childViewHolder.arrow;
			} else {
				childViewHolder.arrow.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}

	private static class GroupViewHolder {
		TextView title;
		View container;
	}

	private static class ChildViewHolder {
		TextView text;
		ImageView arrow;
	}

	public void setOnCascadeSelectListener(OnCascadeSelectListener listener) {
		selectListener = listener;
	}

	public interface OnCascadeSelectListener {
		void onSelected(int groupPos, int childPos, String childStr);
	}
}
