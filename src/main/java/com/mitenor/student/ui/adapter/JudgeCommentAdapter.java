/*
 * Lists course evaluations, each row showing a title, teacher name, comment text and formatted
 * update time, and grows by appending further batches. The list is kept by reference: getJudges
 * returns it live, and addJudges adds to it and redraws. Row views are cached in a
 * JudgeCommentHolder held in the tag.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.course.JudgeBack;
import com.mitenor.student.bean.course.JudgeBack.DataBean.ListBean;
import com.mitenor.student.utils.DateUtils;

import java.util.List;

public class JudgeCommentAdapter extends BaseAdapter {

	private List<ListBean> judges;
	private Context context;

	public JudgeCommentAdapter(Context context, List<ListBean> judges) {
		this.judges = judges;
		this.context = context;
	}

	/**
	 * Returns the adapter's own list, so edits through it change the rows, which update after
	 * notifyDataSetChanged.
	 */
	public List<ListBean> getJudges(){return judges;}

	/**
	 * Appends in order and redraws once at the end. A null argument throws before any redraw.
	 */
	public void addJudges(List<ListBean> added){
        for(JudgeBack.DataBean.ListBean judgeItem:added){
            judges.add(judgeItem);
        }
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return judges.size();
	}

	@Override
	public Object getItem(int position) {
		return judges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JudgeCommentHolder holder = null;
		if (convertView == null) {
			holder = new JudgeCommentHolder();
			convertView = View.inflate(context, R.layout.item_comment, null);
			holder.className=(TextView)convertView.findViewById(R.id.tv_class_name);
			holder.studentName=(TextView)convertView.findViewById(R.id.tv_student_name);
			holder.judgeTime=(TextView)convertView.findViewById(R.id.tv_item_judge_time);
			holder.detail=(TextView)convertView.findViewById(R.id.tv_detail);
			convertView.setTag(holder);
		} else {
			holder = (JudgeCommentHolder) convertView.getTag();
		}
		// The view named for a class shows getUserTitle, and the one named for a student shows
		// getTeacherName.
		holder.className.setText(judges.get(position).getUserTitle());
		holder.studentName.setText(judges.get(position).getTeacherName());
		holder.detail.setText(judges.get(position).getUserComment());
		// The raw updateAt value goes through DateUtils.formatDate for display.
		holder.judgeTime.setText(DateUtils.formatDate(judges.get(position).getUpdateAt()));
		return convertView;
	}
	static class JudgeCommentHolder{
		public TextView className;
		public TextView studentName;
		public TextView judgeTime;
		public TextView detail;
	}
}
