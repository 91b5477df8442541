/*
 * Lists the user's favourite teachers with name, fit-crowd text, avatar and gender icon. getView
 * reuses row views through CollectionViewHolder, whose initView builds the row and whose bind
 * fills it. Avatars load through the Universal Image Loader singleton using one shared options
 * object.
 */
package com.mitenor.student.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.student.R;
import com.mitenor.student.bean.collection.TeacherCollection.DataEntity;
import com.mitenor.student.config.Constants;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.List;

/**
 * 我的收藏Adapter
 * 
 * 
 */
public class CollectionAdapter extends BaseAdapter {

	public CollectionAdapter(List<DataEntity.ListEntity> list) {
		this.items = list;
	}

	List<DataEntity.ListEntity> items;
	/**
	 * The default header image stands in while loading, for an empty URI and on failure. Loaded
	 * avatars are cached both in memory and on disk.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(Constants.DEFAULY_HEADER_IAMGE).showImageForEmptyUri(Constants.DEFAULY_HEADER_IAMGE)
			.showImageOnFail(Constants.DEFAULY_HEADER_IAMGE).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .build();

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

		CollectionViewHolder holder;

		if (null == convertView) {
			holder = new CollectionViewHolder();
			convertView = holder.getRootView();
		} else {
			// This cast assumes a recycled row view carries its CollectionViewHolder as its tag.
			holder = (CollectionViewHolder) convertView.getTag();
		}

		// The cast holds because getItem returns the ListEntity at that position.
		holder.bind((DataEntity.ListEntity) getItem(position));

		return convertView;
	}

	class CollectionViewHolder extends BaseHolder {
		/**
		 * 老师的姓名
		 */
		TextView nameText;
		/**
		 * 教学主题
		 */
		TextView themeText;
		/**
		 * 老师头像
		 */
		private RoundImageView headImage;
		private ImageView genderIcon;

		@Override
		public View initView() {

			// Inflates with the application context, so no Activity is needed here.
			View rootView = View.inflate(UiUtils.getAppContext(), R.layout.item_mycollection_info, null);

			nameText = (TextView) rootView.findViewById(R.id.tv_name);
			themeText = (TextView) rootView.findViewById(R.id.tv_theme);
			genderIcon = (ImageView) rootView.findViewById(R.id.iv_teacher_gender);
			headImage = (RoundImageView) rootView.findViewById(R.id.iv_head);
			headImage.setBorderColor(0);
			return rootView;
		}

		public void bind(DataEntity.ListEntity item) {

			nameText.setText(item.getNAME());
			themeText.setText(item.getFitCrowd());
			ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(item.getPath()), headImage, displayOptions);
			// Only the exact string "0" selects the girl icon; any other value, including null,
			// shows the boy icon.
			if("0".equals(item.getGender())){
				genderIcon.setImageResource(com.mitenor.student.R.mipmap.ic_gril);
			}else{
				genderIcon.setImageResource(com.mitenor.student.R.mipmap.ic_boy);
			}
		}

		@Override
		public void refreshView(Object o) {
			DataEntity.ListEntity data = (DataEntity.ListEntity) o;
			this.bind(data);
		}

	}

}
