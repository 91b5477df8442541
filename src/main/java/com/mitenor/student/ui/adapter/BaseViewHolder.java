/*
 * Serves as a RecyclerView holder that, when given a listener, makes itself the item view's click
 * handler and forwards each tap, with the holder's getPosition(), to that listener. The
 * one-argument constructor sets no click handler.
 */
package com.mitenor.student.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的item的ViewHolder的基类，可将条目点击转发给监听器
 */
public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnItemClickListener listener;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (listener != null)
            listener.onItemClick(view, getPosition());
    }
}
