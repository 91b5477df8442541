/*
 * Lists courses that already have a teacher evaluation, showing subject, teacher and time range,
 * with a link to view the evaluation. Rows are built once and cached in a holder. Each bind then
 * sets the text, the first-row and last-row timeline lines, and a click handler. That handler
 * starts ShowJudgeActivity for the row's course plan. addItems appends pages of data to the shared
 * list and refreshes the view.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.course.CommentTeacher;
import com.mitenor.student.ui.activity.course.ShowJudgeActivity;
import com.mitenor.student.utils.DateUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.List;

/**
 * 评价
 *
 *
 */
public class NoCommentAdapter extends BaseAdapter {
	private List<CommentTeacher.DataBean.ListBean> items;
	private Context context;

	public NoCommentAdapter(Context context,
			List<CommentTeacher.DataBean.ListBean> items) {
		this.items = items;
		this.context = context;
	}

	/**
	 * Appends to the list given to the constructor, so that list must be mutable. It returns how
	 * many items were added and notifies even when the list is empty; for an empty list it returns
	 * 0.
	 */
	public int addItems(List<CommentTeacher.DataBean.ListBean> items) {
		int count = 0;
		for (CommentTeacher.DataBean.ListBean item : items) {
			count++;
			this.items.add(item);
		}
		this.notifyDataSetChanged();
		return count;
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

		NoCommentHolder holder = null;
		if (convertView == null) {
			holder = new NoCommentHolder();
			convertView = View.inflate(context, R.layout.item_no_comment, null);
			holder.line = convertView.findViewById(R.id.v_item_line1);
			holder.topLine = convertView.findViewById(R.id.v_top);
			holder.bottomLine = convertView.findViewById(R.id.v_bottom);

			holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.tv_stute);

			holder.courseNameText = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			holder.teacherNameText = (TextView) convertView
					.findViewById(R.id.tv_teacher_name);
			convertView.setTag(holder);
		} else {
			holder = (NoCommentHolder) convertView.getTag();
		}

		holder.courseNameText.setText(items.get(position).getSubjectName());
		holder.teacherNameText.setText(items.get(position).getTeacherName());

		// DateUtils formats the start and end times as one range string.
		holder.timeText.setText(DateUtils.formatDateRangeMillis(items.get(
				position).getStartTime(), items.get(position).getEndTime()));

		// The last row hides the separator and shows the closing bottom line; other rows do the
		// reverse. A one-row list is both first and last, so it shows both top and bottom lines.
		if (position == items.size() - 1) {
			holder.line.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
			holder.line.setVisibility(View.VISIBLE);

		}

		if (position == 0) {
			holder.topLine.setVisibility(View.VISIBLE);

        } else {
			holder.topLine.setVisibility(View.GONE);
		}

		holder.statusText.setText("查看评价");

		holder.statusText.setTextColor(UiUtils.getColor2(R.color.button_blue));
		// A new listener is set on every bind so it captures this row's position, not the position
		// a recycled view had before.
		holder.statusText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 查看评价
				Intent intent = new Intent(context, ShowJudgeActivity.class);
				// The course plan id goes under the "coursePlanId" extra for ShowJudgeActivity to
				// read.
				intent.putExtra("coursePlanId", items.get(position).getCoursePlanId());
                context.startActivity(intent);
			}
		});

		return convertView;
	}

	static class NoCommentHolder {
		public TextView timeText;
		public TextView extraText; // 额外的文本
		public TextView teacherNameText;
		public TextView courseNameText;
		public View line;
		public TextView statusText;
		public View bottomLine;
		public View topLine;
	}
}
