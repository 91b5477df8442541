/*
 * Shows at most the first two work-experience entries as a compact timeline. Each row displays
 * company, period and detail. Because row height depends on its text, getView measures each row
 * and gives the divider that measured height. The row count is fixed in the constructor. The first
 * row gets a top margin and rounded-top divider, and the last row gets a bottom margin and
 * rounded-bottom divider.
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
import com.mitenor.student.utils.StringUtils;

import java.util.List;

/**
 *  工作经验简单的Adapter
 *
 */
public class WorkExperienceSummaryAdapter extends BaseAdapter{

    private List<TeacherDetailJson.DataEntity.WorkExperienceEntity> items;
    private Context context;
    /**
     * Pixel margin from px_10, used as the first row's top margin and the last row's bottom
     * margin.
     */
    private int padding;
	private int count;

    public WorkExperienceSummaryAdapter(Context context, List<TeacherDetailJson.DataEntity.WorkExperienceEntity> items) {
        this.items = items;
        // 内容的间距
        padding = context.getResources().getDimensionPixelSize(R.dimen.px_10);
        this.context = context;
        // Capped at two and computed once, so later changes to the list never change the row
        // count; 5 entries give 2 rows and 1 entry gives 1.
        count = items.size()<=2?items.size():2;
    }
    @Override
    public int getCount() {
    	return count;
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
        WorkExperienceSummaryHolder holder = null;
        if(convertView == null){
            holder = new WorkExperienceSummaryHolder();
            convertView = View.inflate(context, R.layout.item_work_experience, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_title1);
            holder.detailText = (TextView) convertView.findViewById(R.id.tv_item_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_item_work_time);
            holder.line = convertView.findViewById(R.id.v_item_line1);
            holder.divider = convertView.findViewById(R.id.v_work_experience);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_experience);
            convertView.setTag(holder);
        }else{
            holder = (WorkExperienceSummaryHolder) convertView.getTag();
        }

        // Empty fields are set to "" explicitly, so a recycled row never keeps an earlier entry's
        // text.
        if(StringUtils.isEmpty(items.get(position).getCompanyName())){
            holder.titleText.setText("");
        }else{
            holder.titleText.setText(items.get(position).getCompanyName());
        }
        if(StringUtils.isEmpty(items.get(position).getPeriod())){

            holder.timeText.setText("");
        }else{
            holder.timeText.setText(items.get(position).getPeriod());
        }
        if(StringUtils.isEmpty(items.get(position).getDetail())){
            holder.detailText.setText("");
        }else{
            holder.detailText.setText(items.get(position).getDetail());
        }
        /**
         * 每一个条目高度不固定，虚线的高度不能固定写死，需要动态设置
         */
        int parentWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // When the parent has been laid out, the row is measured at exactly its inner width; for
        // example, 720 wide with 16 padding on each side gives 688. Before layout, the parent
        // width is 0, so the width is left unspecified. Height is always unspecified so the
        // container reports the full height of its wrapped text.
        int width = parentWidth > 0 ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 测量RelativeLayout,将它的高度传给虚线
        convertView.measure(width, height);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.line.getLayoutParams();
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
        // The divider takes the container's measured height, so the dashed line spans the whole
        // row, however many lines the detail text wraps to.
        relativeParams.height = holder.container.getMeasuredHeight();

        // 如果是第一条,给divider设置上间距和顶部圆角背景
        if(position == 0){
            holder.divider.setBackgroundResource(R.drawable.shape_work_experience_up);
            relativeParams.topMargin = padding;

        }else{
            relativeParams.topMargin = 0;
        }
        if(position == count-1){
            layoutParams.leftMargin = 0;
            holder.divider.setBackgroundResource(R.drawable.shape_work_experience_down);
            relativeParams.bottomMargin= padding;
        }else{
            // Non-last rows indent the separator line by px_80; the last row resets it to 0,
            // because a recycled row may carry the other value.
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_80);
            relativeParams.bottomMargin = 0;
        }

        return convertView;
    }
    static class WorkExperienceSummaryHolder{
        public TextView titleText;
        public TextView timeText;
        public TextView detailText;
        public View line;
        public View divider;
        public RelativeLayout container;
    }
}
