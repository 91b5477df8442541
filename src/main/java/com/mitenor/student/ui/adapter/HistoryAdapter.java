/*
 * Displays a list of search history entries as one-line rows, each showing the entry's name. Rows
 * are inflated once and recycled through a holder in the view tag. The list is a raw List, so
 * getView casts each element to Search_History.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.Search_History;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Raw-typed list; every element must be a Search_History, or the cast in getView throws
     * ClassCastException.
     */
    private List history;
    private Context       context;
    private HistoryViewHolder holder;

    public HistoryAdapter(Context context, List<Search_History> history) {
        this.history = history;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // New rows are inflated from activity_history and cache their name view; recycled rows
        // reuse the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_history, null);

            holder = new HistoryViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.textUsrName);

            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        // Elements are read by position, so the list must keep the size reported by getCount until
        // the next refresh.
        Search_History history_item = (Search_History) history.get(position);
        holder.nameText.setText(history_item.getHistory_name());

        return convertView;
    }

    static class HistoryViewHolder {

        TextView nameText;
    }
}
