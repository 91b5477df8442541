/*
 * Shows a teacher's work experience as a vertical timeline: company, position, period, and a
 * detail text built at bind time. Rows use a BaseHolder subclass whose initView inflates and looks
 * up the views. getView binds the data, then styles the timeline by position. The first row gets a
 * short rounded top bar, and only the last row shows the bottom line.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson;
import com.mitenor.student.ui.widget.BaseHolder;

import java.util.List;

/**
 * 教师详情界面的工作经验Adapter
 *
 *
 */
public class WorkExperienceDetailAdapter extends BaseAdapter{
    private List<TeacherDetailJson.DataEntity.WorkExperienceEntity> items;
    private Context context;

    public WorkExperienceDetailAdapter(Context context,List<TeacherDetailJson.DataEntity.WorkExperienceEntity> items) {
        this.items =items;
        this.context = context;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
    	WorkExperienceDetailHolder holder;
    	if(view == null){
    		holder = new WorkExperienceDetailHolder();
    		view = holder.getRootView();
    	}else{
    		// Relies on the recycled view's tag holding its holder, as set up by BaseHolder's root
    		// view.
    		holder = (WorkExperienceDetailHolder) view.getTag();
    	}
    	holder.bindData((TeacherDetailJson.DataEntity.WorkExperienceEntity) getItem(i));
    	// 根据i来判断应该显示上的线条的样式和下面的线条的显示
		if (i == 0) {
			holder.setTimelineStyle(true);
			holder.setLineVisibility(View.GONE);
		} else if (i == getCount() - 1) {
			holder.setTimelineStyle(false);
			holder.setLineVisibility(View.VISIBLE);
		} else {
			holder.setLineVisibility(View.GONE);
			holder.setTimelineStyle(false);
		}
    	
        return view;
    }

	private class WorkExperienceDetailHolder extends BaseHolder {
		private TextView positionText;
		private TextView periodText;
		private LinearLayout contentContainer;
		private TextView companyText;
		private View bottomLine;
		private View topLine;

		/**
		 * Routes BaseHolder's refresh path to the same bindData used by getView.
		 */
		@Override
		public void refreshView(Object obj) {
			bindData((TeacherDetailJson.DataEntity.WorkExperienceEntity) obj);
		}

		@Override
		public View initView() {
            View view = View.inflate(context, R.layout.item_teacher_workexperience, null);
            companyText = (TextView) view.findViewById(R.id.tv_company);
            positionText = (TextView) view.findViewById(R.id.tv_position);
            periodText = (TextView) view.findViewById(R.id.tv_duration);
            contentContainer = (LinearLayout) view.findViewById(R.id.ll_content);
            bottomLine = view.findViewById(R.id.view_botton);
            topLine = view.findViewById(R.id.view_high);
			return view;
		}

		public void bindData(TeacherDetailJson.DataEntity.WorkExperienceEntity item) {
			companyText.setText(item.getCompanyName());
			positionText.setText(item.getPosition());
			periodText.setText(item.getPeriod());
			// 工作内容
			contentContainer.removeAllViews();
			TextView textView = new TextView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// getDimension returns a float in pixels, which is cut to an int for the margin.
			layoutParams.topMargin = (int) context.getResources().getDimension(
					R.dimen.px_2);
			// This overload of setTextAppearance takes a Context; it applies the text_style_2
			// style to the generated detail view.
			textView.setTextAppearance(context, R.style.text_style_2);
			textView.setText(item.getDetail());
			contentContainer.addView(textView, layoutParams);
		}

		/**
		 * 调整底部线条的可见性
		 */
		public void setLineVisibility(int visible) {
			bottomLine.setVisibility(visible);
		}

		/**
		 * 主要调整顶部的线条显示
		 */
		public void setTimelineStyle(boolean isFirstItem) {
			// The top line's params are changed in place and not passed back through
			// setLayoutParams, so the new height and margin take effect on the view's next layout
			// pass.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLine
					.getLayoutParams();
			// For the first row, the top bar is px_20 tall and starts px_22 down. Every later row
			// uses a px_42 bar from the top, so the bars join into one line.
			if (isFirstItem) { // 如果是第一条 就设置圆点状
				topLine.setBackgroundResource(R.drawable.shape_greyuproundbar);
				layoutParams.height = (int) context.getResources()
						.getDimension(R.dimen.px_20);
				layoutParams.topMargin = (int) context.getResources()
						.getDimension(R.dimen.px_22);
			} else { // 如果不是第一条 就设置竖线条
				topLine.setBackgroundResource(R.drawable.shape_greydownroundbar);
				layoutParams.height = (int) context.getResources()
						.getDimension(R.dimen.px_42);
				layoutParams.topMargin = 0;
			}
		}
		
	}

}
