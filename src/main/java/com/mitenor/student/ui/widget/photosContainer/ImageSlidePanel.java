package com.mitenor.student.ui.widget.photosContainer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mitenor.student.utils.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of picture cards. The order lists picture indexes from the bottom card to the top one;
 * swiping the top card aside sends it under the others, showing the next picture.
 */
public class ImageSlidePanel extends FrameLayout {
	private List<String> urls;
	private List<Integer> order;
	private float downX;

	public ImageSlidePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<String> urls, List<Integer> order) {
		this.urls = urls;
		// 调用方会复用并改写传入的顺序列表, 这里保留一份
		this.order = new ArrayList<>(order);
	}

	/** Lays out one card per picture, in the order given. */
	public void refresh() {
		removeAllViews();
		for (int index : order) {
			ImageView card = new ImageView(getContext());
			card.setBackgroundColor(0xff000000);
			ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(urls.get(index)), card);
			addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	public void showImages() {
		refresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getChildCount() == 0) {
			return false;
		}
		final View top = getChildAt(getChildCount() - 1);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				return true;
			case MotionEvent.ACTION_MOVE:
				top.setTranslationX(event.getX() - downX);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float dx = top.getTranslationX();
				if (getChildCount() > 1 && Math.abs(dx) > getWidth() / 4f) {
					top.animate().translationX(Math.signum(dx) * getWidth()).setDuration(200).withEndAction(new Runnable() {
						@Override
						public void run() {
							removeView(top);
							top.setTranslationX(0);
							addView(top, 0);
						}
					});
				} else {
					top.animate().translationX(0).setDuration(200);
				}
				return true;
		}
		return super.onTouchEvent(event);
	}
}
