/*
 * Fills teacher-evaluation rows with the student's time, name, course, comment text, avatar and
 * gender icon. The row's views are managed by a BaseHolder subclass: a new holder supplies the
 * root view, and recycled rows get their holder back from the view's tag. Every bind goes through
 * bindData, either directly from getView or via refreshView. Avatars load asynchronously through
 * the shared ImageLoader singleton, with one shared set of display options.
 */
package com.mitenor.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.student.R;
import com.mitenor.student.bean.EstimateStudentInfo;
import com.mitenor.student.config.Constants;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.utils.ImageUtils;

import java.util.List;

/**
 * 教师详情界面的评价详情列表的Adapter
 *
 */
public class EvaluateDetailAdapter extends BaseAdapter{
    /**
     * Must be non-null: getCount calls size() on it directly.
     */
    private List<EstimateStudentInfo.DataEntity.ListEntity> items;
    private Context context;
	// 显示网络图片的选项初始化
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
							.showImageOnLoading(Constants.DEFAULY_HEADER_IAMGE)
							.showImageForEmptyUri(Constants.DEFAULY_HEADER_IAMGE)
		                    .showImageOnFail(Constants.DEFAULY_HEADER_IAMGE)
		                    .cacheInMemory(true)
		                    .cacheOnDisk(true)
		                    .build();
	
    public EvaluateDetailAdapter(Context context,List<EstimateStudentInfo.DataEntity.ListEntity> items) {
        this.items =items;
        this.context = context;
    }

    /**
     * Replaces the list reference only; notifyDataSetChanged must be called afterward for rows to
     * refresh.
     */
    public void setItems(List<EstimateStudentInfo.DataEntity.ListEntity> items) {
        this.items = items;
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
    	EvaluateHolder holder;
    	if(view == null){
    		holder = new EvaluateHolder();
    		view = holder.getRootView();
    	}else{
    		// The recycled view's tag must hold the EvaluateHolder, so the reuse path depends on
    		// getRootView returning a view tagged with its holder.
    		holder = (EvaluateHolder) view.getTag();
    	}
    	holder.bindData(((EstimateStudentInfo.DataEntity.ListEntity)getItem(i)));
        return view;
    }

	/**
	 * Inner rather than static, so it can use the adapter's context and displayOptions.
	 */
	private class EvaluateHolder extends BaseHolder {
		private TextView timeText;
		private TextView nameText;
		private TextView subjectText;
		private TextView contentText;
		private RoundImageView avatarView;
		private ImageView genderIcon;

		@Override
		public void refreshView(Object obj) {
			bindData((EstimateStudentInfo.DataEntity.ListEntity) obj);
		}

		@Override
		public View initView() {
            View view = View.inflate(context, R.layout.item_teacher_evaluatedetail, null);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            subjectText = (TextView) view.findViewById(R.id.tv_subject);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            avatarView = (RoundImageView) view.findViewById(R.id.iv_item_ic);
            // A border width and color of 0 draws the avatar with no border.
            avatarView.setBorderWidth(0);
            avatarView.setBorderColor(0);
            genderIcon = (ImageView) view.findViewById(R.id.iv_gender);
			return view;
		}

		public void bindData(EstimateStudentInfo.DataEntity.ListEntity data) {
            timeText.setText(data.getStudentTime());
            nameText.setText(data.getStudentName());
            // The course name is shown after a fixed label prefix, so a null name appears as the
            // text "null".
            subjectText.setText("课程："+data.getStudentCourseName());
            contentText.setText(data.getStudentContent());
			// 加载图片
			ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(data.getStudentPicUrl()), avatarView, displayOptions);		
            // Compares against the literal, so a null gender is safe; "1" gives the boy icon, and
            // every other value, null included, gives the girl icon.
            if("1".equals(data.getStudentGender())){
                genderIcon.setBackgroundResource(R.mipmap.ic_boy);
            }else{
                genderIcon.setBackgroundResource(R.mipmap.ic_gril);
            }
			
		}
		
	}

}
