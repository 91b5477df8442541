/*
 * Binds a list of ChooseStateInfo items into grid cells, styling each cell from the item's state
 * string and passing taps to an optional OnItemClickListener. getView reuses cells through a
 * ViewHolder kept in the view tag, then restyles and relabels the cell. It then installs a fresh
 * click handler that captures the current item and position. The listener can be set at any time;
 * taps that arrive while it is null are dropped.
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
import com.mitenor.student.bean.course.ChooseStateInfo;

import java.util.List;

public class QuickChooseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ChooseStateInfo> chooseStates;
    private Context context;
    /**
     * Read when a cell is tapped, not when it is bound, so setting it after cells are drawn still
     * takes effect.
     */
    public OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The list is held by reference, so later changes to it appear once the adapter is notified;
     * the context supplies both the inflater and the text colours.
     */
    public QuickChooseAdapter(List<ChooseStateInfo> chooseStates, Context context) {
        inflater = LayoutInflater.from(context);
        this.chooseStates = chooseStates;
        this.context = context;
    }

    @Override
    public int getCount() {
        return chooseStates.size();
    }

    @Override
    public Object getItem(int position) {
        return chooseStates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.choose_gridview_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.ItemText);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChooseStateInfo chooseState = chooseStates.get(position);
        // State "0" gets the selected background and the main colour, "1" the unselected
        // background with black text, and "2" the unselected background with grey text; "2" is
        // also the state whose taps are ignored below.
        switch (chooseState.getStates()) {
            case "0":
                holder.layout.setBackgroundResource(R.drawable.bg_select);
                holder.title.setTextColor(context.getResources().getColor(R.color.main_color));
                break;
            case "1":
                holder.layout.setBackgroundResource(R.drawable.bg_unselect);
                holder.title.setTextColor(context.getResources().getColor(R.color.text_color_black));
                break;
            case "2":
                holder.layout.setBackgroundResource(R.drawable.bg_unselect);
                holder.title.setTextColor(context.getResources().getColor(R.color.button_gey));
                break;
        }
        holder.title.setText(chooseState.getName());
        // A new listener is attached on every bind, so a recycled cell always reports the item it
        // currently shows rather than the one it was created for.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && !chooseState.getStates().equals("2")) {
                    itemClickListener.onItemClick(chooseState, position);
                }
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public LinearLayout layout;
        public TextView title;
    }

    public interface OnItemClickListener {
        void onItemClick(ChooseStateInfo name, int position);
    }
}
