/*
 * Shows a teacher's student reviews, at most five of them. Each row carries the student's name,
 * review text, course, time, avatar and gender icon. The row count is fixed when the adapter is
 * built, and rows reuse a holder kept in the view tag.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.StringUtils;

import java.util.List;

/**
 * 老师详情--评价
 *
 */
public class JudgeInfoAdapter extends BaseAdapter {

	private List<TeacherDetailJson.DataEntity.EstimateStudentEntity> items;
	private Context context;
	private int count;//展示条目

	public JudgeInfoAdapter(Context context,List<TeacherDetailJson.DataEntity.EstimateStudentEntity> items) {
		this.items = items;
		this.context = context;
		// Fixed at construction, so 8 reviews give 5 and 3 give 3. Later changes to the list do
		// not change the count, and items must be non-null here.
		count = items.size()<=5?items.size():5;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Positions stay below count, so only the first five entries are ever read.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JudgeViewHolder holder = null;
		if (convertView == null) {
			holder = new JudgeViewHolder();
            convertView = View.inflate(context, R.layout.item_judge_info, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_student_name);
			holder.styleView = (TextView) convertView.findViewById(R.id.tv_item_student_style);
			holder.classView = (TextView) convertView.findViewById(R.id.tv_item_class);
			holder.judgeTimeView = (TextView) convertView.findViewById(R.id.tv_item_judge_time);
			holder.faceView = (RoundImageView) convertView.findViewById(R.id.iv_item_student_face);
			holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_judge_sex_choice);
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);

			convertView.setTag(holder);
		} else {
			holder = (JudgeViewHolder) convertView.getTag();
		}
		// Reset on every bind so each avatar draws with a zero-width white border, whatever the
		// recycled view had before.
		holder.faceView.setBorderWidth(0);
		holder.faceView.setBorderColor(context.getResources().getColor(R.color.white));
		// Empty fields still write text, so a recycled row never shows another review's values.
		// The course label keeps its "课程：" prefix even when empty.
		if(StringUtils.isEmpty(items.get(position).getStudentName())){
			holder.nameView.setText("");
		}else {
			holder.nameView.setText(items.get(position).getStudentName());
		}
		if(StringUtils.isEmpty(items.get(position).getStudentContent())){
			holder.styleView.setText("");
		}else {
			holder.styleView.setText(items.get(position).getStudentContent());
		}
		if(StringUtils.isEmpty(items.get(position).getStudentCourseName())){
			holder.classView.setText("课程：");
		}else {
			holder.classView.setText("课程："+items.get(position).getStudentCourseName());
		}
		if(StringUtils.isEmpty(items.get(position).getStudentTime())){
			holder.judgeTimeView.setText("");
		}else {
			holder.judgeTimeView.setText(items.get(position).getStudentTime());
		}
		// The context must be a BaseActivity, because it supplies the image options with the
		// default head placeholder. Any other context fails the cast.
		ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(items.get(position).getStudentPicUrl()), holder.faceView, ((BaseActivity) context).getSimpleOptions(R.mipmap.head_default, Bitmap.Config.RGB_565));

		// Gender "1" gets the boy icon and any other non-empty value gets the girl icon. An empty
		// value falls back to the boy icon.
		if(!StringUtils.isEmpty(items.get(position).getStudentGender())){
			holder.sexIcon.setImageResource("1".equals(items.get(position).getStudentGender())? R.mipmap.ic_boy:R.mipmap.ic_gril);
		}else {
			holder.sexIcon.setImageResource(R.mipmap.ic_boy);
		}
		return convertView;
	}

	static class JudgeViewHolder {
		public TextView nameView;
		public TextView styleView;
		public TextView classView;
		public TextView judgeTimeView;
		public RoundImageView faceView;
		public ImageView sexIcon;
		public LinearLayout itemLayout;
	}
}
