/*
 * Shows a teacher's teaching achievements as a list, one row per achievement with its title,
 * detail text and a grid of pictures. When the caller's type is "me_info", the constructor first
 * turns each stored picture name into a full image URL. Each row is an AchievementItem holder
 * whose grid uses a PicGridAdapter for its cells. Tapping a cell opens a full-screen popup with an
 * ImageSlidePanel, fed the achievement's URLs and an order from buildSlideOrder. ImagePopup is a
 * second popup type that shows one achievement's pictures through a FlyBackground.
 */
package com.mitenor.student.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.bean.detailInfo.TeacherDetailJson;
import com.mitenor.student.config.StudentConfig;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.ui.widget.RollLoadPhotoView.FlyBackground;
import com.mitenor.student.ui.widget.SimpleRoundImageView;
import com.mitenor.student.ui.widget.photosContainer.ImageSlidePanel;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师的成就列表适配器
 *
 */
    public class AchievementAdapter extends BaseAdapter{
	private Context context;
	List<TeacherDetailJson.DataEntity.TeachingAchievementEntity> achievements;
	/**
	 * Each showPhotoPopup call overwrites this and slidePanel, so they refer only to the most
	 * recently opened popup.
	 */
	private Button closeButton;
	private ImageSlidePanel slidePanel;
	/**
	 * One list object is shared by every tap: buildSlideOrder clears and refills it, and the same
	 * object is passed to each popup's panel.
	 */
	private List<Integer> slideOrder = new ArrayList<>();
	//这个用来区分adapter的调用方
	String type;

	public AchievementAdapter(Context context,String type, List<TeacherDetailJson.DataEntity.TeachingAchievementEntity> achievements) {
		this.context = context;
		this.achievements = achievements;
		this.type = type;
		if("me_info".equals(this.type)){
			int len = achievements.size();//教学成就 有多少个成就
			// If no teacherId is stored, the empty default yields a "/HR-IMG/" path segment.
			String uid = SharedPrefsUtil.getValue("teacherId", "");
			for(int i=0;i<len;i++){
				List<String> picUrlList = new ArrayList<>();
				for(int j=0;j<achievements.get(i).getPicUrlList().size();j++){
					String allUrl = "http://" + StudentConfig.SV_NIU + "/HR-IMG" + uid + "/" +achievements.get(i).getPicUrlList().get(j);
					picUrlList.add(allUrl);
				}
				achievements.get(i).setPicUrlList(picUrlList);
			}
		}

	}

	@Override
	public int getCount() {
		return achievements.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the entity, so callers needing row data must index
		// achievements themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AchievementItem item;
		if(convertView == null){
			item = new AchievementItem(context,position);
			convertView = item.getRootView();
		}else{
			// This cast assumes a recycled row view carries its AchievementItem as its tag.
			item = (AchievementItem) convertView.getTag();
		}

		item.bind(achievements.get(position));
		// Rebinding a recycled holder must update this, because the grid's click listener reads it
		// on every tap.
		item.setPosition(position);
		return convertView;
	}

	private class AchievementItem extends BaseHolder{
		private TextView timeText;
		private TextView contentText;
		private GridView picGrid;
		private PicGridAdapter gridAdapter;
		private ImageView rankIcon;
		private TextView rankText;
		private Context context;
        private int index;
		private int position = 0;
		public AchievementItem(Context context,int index){
			this.context = context;
            this.index = index;
		}

		public void setPosition(int position){
			this.position = position;
		}

		@Override
		public View initView() {
			View view = View.inflate(AchievementAdapter.this.context, R.layout.item_teacher_acheivement, null);
			rankIcon = (ImageView) view.findViewById(R.id.iv_rank);
			rankText = (TextView) view.findViewById(R.id.tv_rank);
			timeText = (TextView) view.findViewById(R.id.tv_time);
			contentText = (TextView) view.findViewById(R.id.tv_content);
			picGrid = (GridView) view.findViewById(R.id.gv_imageGrid);
			picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 复用的条目要按当前绑定的位置取数据
					int index = AchievementItem.this.position;

					// Only achievements with one to three pictures react to taps. The picture
					// count and the tapped cell select case 1 to 6 for buildSlideOrder; for
					// example, 3 pictures with the second cell tapped gives case 5. A tap on a
					// grid with more pictures opens nothing.
					if(achievements.get(index).getPicUrlList().size() == 1){
						showPhotoPopup(achievements.get(index).getPicUrlList(),buildSlideOrder(1),view);
					}
					else if(achievements.get(index).getPicUrlList().size() == 2){
						if(position == 0){
							showPhotoPopup(achievements.get(index).getPicUrlList(),buildSlideOrder(2),view);
						}
						else if(position == 1){
							showPhotoPopup(achievements.get(index).getPicUrlList(),buildSlideOrder(3),view);
						}
					}
					else if(achievements.get(index).getPicUrlList().size() == 3){
						if(position == 0){
							showPhotoPopup(achievements.get(index).getPicUrlList(),buildSlideOrder(4),view);
						}
						else if(position == 1){
							showPhotoPopup(achievements.get(index).getPicUrlList(),buildSlideOrder(5),view);
						}
						else if(position == 2){
							showPhotoPopup(achievements.get(index).getPicUrlList(),buildSlideOrder(6),view);
						}

					}
				}
			});
			return view;
		}



		/**
		 * Builds a new PicGridAdapter on every bind so the grid shows this achievement's pictures.
		 * The title goes into rankText and the detail into contentText; timeText and rankIcon keep
		 * their inflated state.
		 */
		public void bind(TeacherDetailJson.DataEntity.TeachingAchievementEntity achievement){

			rankText.setText(achievement.getTitle());
			contentText.setText(achievement.getDetail());
			gridAdapter = new PicGridAdapter(achievement.getPicUrlList(),context);
			picGrid.setAdapter(gridAdapter);
		}

		@Override
		public void refreshView(Object o) {
			TeacherDetailJson.DataEntity.TeachingAchievementEntity data = (TeacherDetailJson.DataEntity.TeachingAchievementEntity) o;
			bind(data);
		}
	}


	/**
	 * The adapter's context must be an Activity, because the cast fails otherwise. The panel
	 * receives its URLs and order before showImages is called. The close listener is attached
	 * after the window is shown, and it dismisses only while the window is still showing.
	 */
	private void showPhotoPopup(List<String> data,List<Integer> slideOrder,View anchor){
		Activity activity = (Activity) context;
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.popwindow_acheivementtransparentbg_new, null);
		closeButton = (Button) view.findViewById(R.id.btn_close);
		slidePanel = (ImageSlidePanel) view.findViewById(R.id.image_slide_panel);
		slidePanel.setData(data, slideOrder);
		slidePanel.showImages();
		// 创建PopupWindow对象，指定宽度和高度
		final PopupWindow window = new PopupWindow(view,
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);

		// 设置弹框的点击和聚焦
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		// With NO_GRAVITY and offsets 0,0, the full-screen window is placed at the origin of the
		// window that holds the anchor.
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(window.isShowing()){
					window.dismiss();
				}
			}
		});
	}



	/**
	 * Every case lists each picture index once, with the tapped index last. Tapping the first of
	 * two pictures (case 2) gives [1,0]; tapping the third of three (case 6) gives [1,0,2]. A
	 * value outside 1 to 6 returns the list unchanged from the previous call.
	 */
	private List<Integer> buildSlideOrder(int which){
		switch (which){
			case 1:
				slideOrder.clear();
				slideOrder.add(0);
				break;
			case 2:
				slideOrder.clear();
				slideOrder.add(1);
				slideOrder.add(0);
				break;
			case 3:
				slideOrder.clear();
				slideOrder.add(0);
				slideOrder.add(1);
				break;
			case 4:
				slideOrder.clear();
				slideOrder.add(2);
				slideOrder.add(1);
				slideOrder.add(0);
				break;
			case 5:
				slideOrder.clear();
				slideOrder.add(0);
				slideOrder.add(2);
				slideOrder.add(1);
				break;
			case 6:
				slideOrder.clear();
				slideOrder.add(1);
				slideOrder.add(0);
				slideOrder.add(2);
				break;
		}
		return slideOrder;
	}







	/**
	 * Grid cells showing one achievement's picture URLs.
	 */
	private class PicGridAdapter extends BaseAdapter {
		private List<String> picUrls;
		private Context context;
		public PicGridAdapter(List<String> picUrls,Context context){
			this.picUrls = picUrls;
			this.context = context;

		}

		@Override
		public int getCount() {
			return picUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return picUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh cell is built on every call and convertView is ignored. Each cell is a
			// px_193 square holding a centred px_189 image with px_9 rounded corners.
			RelativeLayout root = new RelativeLayout(AchievementAdapter.this.context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams((int)AchievementAdapter.this.context.getResources().getDimension(R.dimen.px_193),
					(int)AchievementAdapter.this.context.getResources().getDimension(R.dimen.px_193));
			root.setLayoutParams(params);

			SimpleRoundImageView imageView = new SimpleRoundImageView(AchievementAdapter.this.context);
			imageView.setBorderRadius((int)AchievementAdapter.this.context.getResources().getDimension(R.dimen.px_9));
			imageView.setType(1);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					(int)AchievementAdapter.this.context.getResources().getDimension(R.dimen.px_189),
					(int)AchievementAdapter.this.context.getResources().getDimension(R.dimen.px_189));
			root.addView(imageView, layoutParams);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			ImageLoader imageLoader = ImageLoader.getInstance();
			// The adapter's context must be a BaseActivity to supply the display options, with
			// images_photo as the placeholder.
			imageLoader.displayImage(ImageUtils.getRealPic(picUrls.get(position)), imageView,
			((BaseActivity)AchievementAdapter.this.context).getSimpleOptions(R.mipmap.images_photo, Bitmap.Config.RGB_565));

			return root;
		}
	}

    /**
     * Builds its translucent full-screen window once in the constructor. Call showPicture to hand
     * an achievement's URLs and starting picture to the FlyBackground, then call show to display
     * the window.
     */
    public class ImagePopup{
        private Context context;
		private final Button closeButton;
		private final FlyBackground flyBackground;
		private PopupWindow popup;
		private int index = 0;
		private int picIndex = 0;

        private View rootView;

        public ImagePopup(Context context){
			this.context = context;
            RelativeLayout root = (RelativeLayout) View.inflate(this.context, R.layout.popwindow_acheivementtransparentbg, null);
			closeButton = (Button) root.findViewById(R.id.btn_close);
			flyBackground = (FlyBackground) root.findViewById(R.id.fbg_bg);
			popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
			// 0xb0000000 is ARGB black at alpha 0xb0, so content behind the popup stays partly
			// visible.
			popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);

			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(popup.isShowing()){
						popup.dismiss();
					}
				}
			});
        }

		public void showPicture(int index,int picIndex){
			this.index = index;
			this.picIndex = picIndex;
			// this.index must be a valid position in achievements; picIndex is passed through as
			// the starting picture.
			flyBackground.setPictures(achievements.get(this.index).getPicUrlList(),this.picIndex);
		}

        public void show(View anchor){
			// A null anchor shows nothing and raises no error.
			if(anchor != null){
				popup.setFocusable(true);
				popup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
			}
		}
    }
}
