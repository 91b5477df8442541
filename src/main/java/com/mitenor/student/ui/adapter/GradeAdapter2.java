/*
 * Lists grade strings as rows with a check box, ticking only the row at the index given at
 * construction, and hides the separator line under the last row. Rows are recycled through a
 * holder kept in the view tag.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitenor.student.R;

import java.util.List;

public class GradeAdapter2 extends BaseAdapter {
    private List<String> items;
    private Context context;
    /**
     * Row to show as checked; it cannot change after construction. A negative value, or one past
     * the end of the list, leaves every box unchecked.
     */
    private int checkedPosition = -1;

    public GradeAdapter2(Context context, List<String> items,int checkedPosition) {
        this.items = items;
        this.context = context;
        this.checkedPosition = checkedPosition;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        GradeViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GradeViewHolder();
            convertView = View.inflate(context, R.layout.item_grade, null);

            viewHolder.itemText = (TextView) convertView.findViewById(R.id.tv_item);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);
            viewHolder.line = convertView.findViewById(R.id.v_line);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GradeViewHolder) convertView.getTag();
        }

        viewHolder.itemText.setText(items.get(position));
        // Every box is cleared first so a recycled view never keeps a tick from the row it showed
        // before; only the matching position is then ticked.
        viewHolder.checkBox.setChecked(false);

        if(checkedPosition >= 0) {
            if(position == checkedPosition) {
                viewHolder.checkBox.setChecked(true);
            }
        }
        
        // The last row hides its separator, e.g. position 5 when there are 6 items. Both cases are
        // set, so a recycled row gets its line back.
        if(position == items.size() - 1){
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    static class GradeViewHolder {

        public TextView itemText;
        public CheckBox checkBox;
        public View line;
    }
}
