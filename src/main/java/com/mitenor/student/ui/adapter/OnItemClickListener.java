package com.mitenor.student.ui.adapter;

import android.view.View;

/**
 * position is the index of the tapped row in its adapter.
 */
public interface OnItemClickListener {
    /**
     * 每一个子条目的点击事件
     * @param view 点击条目的view
     * @param position 点击条目的索引
     */
     void onItemClick(View view, int position);
}
