/*
 * Shows collected-course entries in a list, each row carrying a course name, the text from
 * getNAME() and an image loaded in the background by Universal Image Loader. getView hands row
 * creation to a CollectionHolder. A new row takes the holder's root view, and a recycled row casts
 * its tag back to a holder, so every root view must carry its holder as tag. The holder then binds
 * the entry at that position.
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
import com.mitenor.student.bean.collection.CourseCollection.DataEntity.ListEntity;
import com.mitenor.student.config.Constants;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.List;

public class CollectionAdapter2 extends BaseAdapter{

	/**
	 * Shared by every holder: one placeholder image for loading, an empty path and a failure, with
	 * memory and disk caching and EXIF orientation applied.
	 */
	private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().
			showImageOnLoading(Constants.DEFAULY_HEADER_IAMGE).showImageForEmptyUri(Constants.DEFAULY_HEADER_IAMGE).
			showImageOnFail(Constants.DEFAULY_HEADER_IAMGE).cacheInMemory(true).
			cacheOnDisk(true).considerExifParams(true).build();
	/**
	 * Kept by reference, not copied; getCount and getItem read it live, so it must not be null.
	 */
	List<ListEntity> items;

	public CollectionAdapter2(List<ListEntity> items) {
		this.items = items;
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
		// The id is just the position, so ids are not stable across list changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectionHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new CollectionHolder();
			convertView = viewHolder.getRootView();	
		}else{
			viewHolder = (CollectionHolder) convertView.getTag();
		}
		// Bound on every call, so a recycled row never keeps the previous entry's text or image.
		viewHolder.bind((ListEntity)getItem(position));
		return convertView;
	}

	class CollectionHolder extends BaseHolder{
		
		TextView nameText;
		TextView themeText;
	
		private ImageView headerImage;
		

		@Override
		public void refreshView(Object data) {
			bind((ListEntity)data);
		}

		@Override
		public View initView() {
			// Inflated with the application context and no parent view.
			View view = View.inflate(UiUtils.getAppContext(), R.layout.item_mycollectioncoursenew_info, null);
			nameText = (TextView) view.findViewById(R.id.tv_name);
			themeText = (TextView) view.findViewById(R.id.tv_theme);
			headerImage = (ImageView) view.findViewById(R.id.iv_header);
			return view;
		}

		public void bind(ListEntity item) {
			nameText.setText(item.getCourseName());
			themeText.setText(item.getNAME());
			 	 // The stored path goes through ImageUtils.getRealPic before loading, and the
			 	 // result is drawn into headerImage once it arrives.
			 	 ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(item.getPath())    
	 	    	 				, headerImage, defaultOptions); 
		}
	}

}
