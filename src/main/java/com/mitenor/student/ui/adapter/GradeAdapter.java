/*
 * Lists grade names in a RecyclerView in which at most one row, chosen by the index passed to the
 * constructor, shows a checked box. The framework's create and bind callbacks forward to
 * createHolder and bindHolder, which inflate item_grade and call the holder's bind. The holder is
 * an inner class, so it reads the adapter's items and checkedPosition directly. The click listener
 * is handed on to BaseViewHolder.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitenor.student.R;

import java.util.List;

public class GradeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> items;
    /**
     * Set only in the constructor and changed nowhere here, so checking a different row means
     * building a new adapter.
     */
    private int checkedPosition;
    private OnItemClickListener listener;

    /**
     * RecyclerView在绑定时调用的方法
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns GradeViewHolder instances.
        bindHolder((GradeViewHolder) holder, position);
    }

    /**
     * RecyclerView在获取holder时调用的方法
     */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GradeAdapter(Context context, List<String> items, int checkedPosition, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.checkedPosition = checkedPosition;
        this.listener = listener;
    }

    public GradeViewHolder createHolder(ViewGroup group, int type) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while RecyclerView itself adds the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_grade, group, false);
        return new GradeViewHolder(view, listener);
    }

    public void bindHolder(GradeViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GradeViewHolder extends BaseViewHolder {

        TextView textView;

        CheckBox checkBox;

        public GradeViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);

            checkBox = (CheckBox) itemView.findViewById(R.id.cb_item);
            textView = (TextView) itemView.findViewById(R.id.cb_item);
        }

        public void bind(int position) {
            textView.setText(items.get(position));

            // Position 0 is never checked, because the test needs checkedPosition > 0. Every other
            // row has its check cleared.
            if (checkedPosition > 0 && position == checkedPosition) {
                // Example: with checkedPosition 2, only the row at index 2 is checked. The box is
                // set on every bind, so a recycled holder does not carry over its old state.
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

    }

}
