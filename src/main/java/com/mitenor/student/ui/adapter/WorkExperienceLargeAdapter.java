/*
 * Builds the full work-experience list: company, position, period and detail for every entry,
 * beside a timeline divider. Rows are inflated once and cached in a holder. Each bind restyles the
 * divider by position: a rounded top for the first row, a plain color in the middle and a rounded
 * bottom for the last. Pixel sizes are resolved once in the constructor and reused for every row.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson;
import com.mitenor.student.utils.UiUtils;

import java.util.List;

public class WorkExperienceLargeAdapter extends BaseAdapter{

    private List<TeacherDetailJson.DataEntity.WorkExperienceEntity> items;
    private Context context;
    /**
     * Top margin for the first row's divider, resolved as a whole pixel size from px_22.
     */
    private int topPadding;
    /**
     * Resolved from px_40 in the constructor.
     */
    private int bottomOffset;

    public WorkExperienceLargeAdapter(Context context, List<TeacherDetailJson.DataEntity.WorkExperienceEntity> items) {
        this.items = items;
        topPadding = context.getResources().getDimensionPixelSize(R.dimen.px_22);
        bottomOffset = context.getResources().getDimensionPixelSize(R.dimen.px_40);
        this.context = context;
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
        WorkExperienceLargeHolder holder = null;
        if(convertView == null){
            holder = new WorkExperienceLargeHolder();
            convertView = View.inflate(context, R.layout.item_work_experience_lg, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_title1);
            holder.teacherText = (TextView) convertView.findViewById(R.id.tv_item_title_teacher);
            holder.detailText = (TextView) convertView.findViewById(R.id.tv_item_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_item_work_time);
            holder.line = convertView.findViewById(R.id.v_item_line1);
            holder.divider = convertView.findViewById(R.id.v_work_experience);
            convertView.setTag(holder);
        }else{
            holder = (WorkExperienceLargeHolder) convertView.getTag();
        }

        holder.titleText.setText(items.get(position).getCompanyName());
        holder.teacherText.setText(items.get(position).getPosition());
        holder.timeText.setText(items.get(position).getPeriod());
        holder.detailText.setText(items.get(position).getDetail());


        // 如果是第一条,给divider设置上间距
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();

        // These params are edited in place on each bind, so the margin set here goes with a
        // recycled view into its next row.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();

        // Every bind sets both the background and the top margin, so a recycled first row doesn't
        // keep its rounded top or extra spacing.
        if(position == 0){
            holder.divider.setBackgroundResource(R.drawable.shape_work_experience_up);
            relativeParams.topMargin = topPadding;
        }else{
            holder.divider.setBackgroundColor(UiUtils.getColor2(R.color.shape_circle_stroke));
            relativeParams.topMargin = 0;
        }
        // Runs after the first-row branch, so in a one-item list the bottom-rounded drawable
        // replaces the top one while the top margin stays at topPadding.
        if(position == items.size()-1){
            holder.divider.setBackgroundResource(R.drawable.shape_work_experience_down);
        }

        return convertView;
    }
    static class WorkExperienceLargeHolder{
        public TextView titleText;
        public TextView teacherText;
        public TextView timeText;
        public TextView detailText;
        public View line;
        public View divider;
    }
}
