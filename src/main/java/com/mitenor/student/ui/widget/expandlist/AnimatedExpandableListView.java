package com.mitenor.student.ui.widget.expandlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose adapters give their children through a_2. Groups expand and collapse at once, without
 * animation.
 */
public class AnimatedExpandableListView extends ExpandableListView {

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adapter whose children come from a(groupPosition), the child count, and a(groupPosition, childPosition, ...),
	 * the child view.
	 */
	public static abstract class a_2 extends BaseExpandableListAdapter {

		public abstract int a(int groupPosition);

		public abstract View a(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

		@Override
		public final int getChildrenCount(int groupPosition) {
			return a(groupPosition);
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			return a(groupPosition, childPosition, isLastChild, convertView, parent);
		}
	}
}
