/*
 * Renders a teacher's one-to-one courses as rows of name and hourly price, with a divider under
 * each row. getView inflates item_detail_one2one when no recycled view is given and caches the
 * three views in a holder stored as the tag. On every call it then resets the divider margin, the
 * name and the price for the current position.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson;
import com.mitenor.student.utils.StringUtils;

import java.util.List;

/**
 * 老师一对一课程适配器
 */
public class OneToOneCourseAdapter extends BaseAdapter {
    private List<TeacherDetailJson.DataEntity.OneToOneCourseEntity> items;
    private Context context;

    public OneToOneCourseAdapter(Context context, List<TeacherDetailJson.DataEntity.OneToOneCourseEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OneToOneViewHolder holder;

        if (view == null) {
            holder = new OneToOneViewHolder();
            view = View.inflate(context, R.layout.item_detail_one2one, null);

            holder.nameView = (TextView) view.findViewById(R.id.tv_detail_one2one_name);
            holder.moneyView = (TextView) view.findViewById(R.id.tv_detail_money);
            holder.dividerView = view.findViewById(R.id.v_item_line);

            view.setTag(holder);
        } else {
            holder = (OneToOneViewHolder) view.getTag();
        }

        // The margin is reassigned on every call, because a recycled row may still carry the inset
        // or full width set for another position.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.dividerView.getLayoutParams();
        // The last row's divider spans the full width, while every other row's divider is inset by
        // the px_54 dimension.
        if (i == items.size() - 1) {
            layoutParams.leftMargin = 0;
        } else {
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_54);
        }

        // When the project's isEmpty check passes, the name is cleared so that a recycled row does
        // not show an earlier course's name.
        if (StringUtils.isEmpty(items.get(i).getName())) {
            holder.nameView.setText("");
        } else {
            holder.nameView.setText(items.get(i).getName());
        }

        // An empty price shows "0/小时". Otherwise only the part before the first dot is kept, so
        // "120.50" becomes "120/小时", and a price with no dot is kept whole.
        if (StringUtils.isEmpty(items.get(i).getPrice())) {
            holder.moneyView.setText("0/小时");
        } else {
            holder.moneyView.setText(org.apache.commons.lang3.StringUtils.substringBefore(items.get(i).getPrice(), ".") + "/小时");
        }

        return view;
    }

    /**
     * 一对一课程列表
     */
    static class OneToOneViewHolder {
        public TextView nameView;
        public TextView moneyView;
        public View dividerView;
    }
}
