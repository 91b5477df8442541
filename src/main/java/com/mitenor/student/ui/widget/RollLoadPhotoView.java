package com.mitenor.student.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitenor.student.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Holder of FlyBackground, a photo viewer.
 */
public class RollLoadPhotoView {

	/**
	 * Pictures one per page, swiped through sideways, loaded as their pages come up. In XML:
	 * {@code <view class="com.mitenor.student.ui.widget.RollLoadPhotoView$FlyBackground" .../>}.
	 */
	public static class FlyBackground extends ViewPager {

		public FlyBackground(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		/** Shows the pictures starting at the one at index. */
		public void setPictures(final List<String> urls, int index) {
			setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return urls.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					ImageView image = new ImageView(getContext());
					ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(urls.get(position)), image);
					container.addView(image);
					return image;
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			});
			setCurrentItem(index, false);
		}
	}
}
