/*
 * Lists past lessons still waiting for a review, showing subject, teacher, time range and a 待评价
 * status that opens the review page. addItems appends a page of entries to the list given to the
 * constructor and refreshes the view, so that list must be mutable and is shared with the caller.
 * getView reuses a holder from the row tag and sets the text, divider visibility and click
 * listener on every call.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.course.UnCommentTeacher;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.List;

public class UnCommentTeacherAdapter extends BaseAdapter{
    private List<UnCommentTeacher.DataBean.ListBean> items;
    private Context context;

    public UnCommentTeacherAdapter(Context context, List<UnCommentTeacher.DataBean.ListBean> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Returns how many entries were appended, which the loop counts while adding, so it equals the
     * size of the argument.
     */
    public int addItems(List<UnCommentTeacher.DataBean.ListBean> items) {
        int i = 0;
        for (UnCommentTeacher.DataBean.ListBean dataEntity : items) {
            i++;
            this.items.add(dataEntity);
        }

        // Notifying once after the loop redraws the list a single time for the whole batch.
        notifyDataSetChanged();
        return i;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final UnCommentViewHolder holder;

        if (view == null) {
            holder = new UnCommentViewHolder();
            view = View.inflate(context, R.layout.item_no_comment, null);

            holder.topDivider = view.findViewById(R.id.v_item_line1);
            holder.topLine = view.findViewById(R.id.v_top);
            holder.bottomDivider = view.findViewById(R.id.v_bottom);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.statusView = (TextView) view.findViewById(R.id.tv_stute);
            holder.courseNameView = (TextView) view.findViewById(R.id.tv_course_name);
            holder.teacherNameView = (TextView) view.findViewById(R.id.tv_teacher_name);
            view.setTag(holder);

        } else {
            holder = (UnCommentViewHolder) view.getTag();
        }



        holder.courseNameView.setText(items.get(i).getSubjectName());
        holder.teacherNameView.setText(items.get(i).getTeacherName());

        // DateUtils formats the start and end times together into one range string that includes
        // the weekday.
        holder.timeView.setText(DateUtils.formatDateRangeWithWeekday(items.get(i).getStartTime(), items.get(i).getEndTime()));

        // With three rows, rows 0 and 1 show the top divider and hide the bottom one, while row 2
        // does the reverse. Both branches set visibility because the row may have been recycled
        // from another position.
        if (i == items.size() - 1) {
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
            holder.topDivider.setVisibility(View.VISIBLE);
        }

        // Only the first row shows the line above it, which gives the list a single top edge.
        if (i == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        holder.statusView.setText("待评价");
        // The color is set on every bind, so every row gets the same blue status label.
        holder.statusView.setTextColor(UiUtils.getColor2(R.color.button_blue));

        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The URL is built at click time from the row's course plan id, so id 42 gives
                // JudgeUrl followed by "?course_plan_id=42". The page opens in WapActivity titled
                // 服务评价 with sharing turned off.
                String judgeUrl = StudentConfig.JudgeUrl + "?course_plan_id=" + items.get(i).getCoursePlanId();
                Intent intent = new Intent(context, WapActivity.class);
                intent.putExtra("url", judgeUrl);
                intent.putExtra("title", "服务评价");
                intent.putExtra("isshare", "false");
                context.startActivity(intent);
            }
        });

        return view;
    }

    static class UnCommentViewHolder {
        public View topDivider;
        public View bottomDivider;
        public TextView timeView;
        public TextView statusView;
        public TextView spareView;
        public TextView courseNameView;
        public TextView teacherNameView;
        public View topLine;
    }
}
