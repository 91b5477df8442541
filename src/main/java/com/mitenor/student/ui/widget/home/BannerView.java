/*
 * A FrameLayout banner that shows image URLs either as one static image or as an endlessly looping
 * ViewPager with indicator dots and timed auto-advance. setBannerData stores the image, link and
 * title lists and calls refreshBanner for first setup, or refreshPoints when a pager adapter
 * already exists and there are two or more images. Both paths use the views found in
 * onFinishInflate, so that must run first. AutoScrollTask posts itself through UiUtils and
 * advances the pager one page per tick, and touching a page pauses it. Tapping an image opens
 * WapActivity with the link and title at the same index as the image.
 */
package com.mitenor.student.ui.widget.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.student.R;
import com.mitenor.student.ui.activity.WapActivity;
import com.mitenor.student.utils.ImageUtils;
import com.mitenor.student.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @dec:主页上的ViewPager自定义View,封装了Runnable用于实现轮播和点上小点点
 */
public class BannerView extends FrameLayout {
	private ViewPager viewPager;
	private LinearLayout pointGroup;
	private ImageView singleImage;
	/**
	 * currentPosition and lastPosition are image indices (page index modulo the image count) and
	 * are used to move the enabled dot.
	 */
	private int currentPosition;
	private int lastPosition = 0;
	private List<String> imageUrls;
	private View pagerContainer;
	private List<String> linkUrls;
	private List<String> titles;
	private View.OnClickListener clickListener;
	private Context context;
	private AutoScrollTask autoScrollTask;// 自动轮播的任务
	// 使用无网络默认图的显示配置
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_no_net_default)
			.showImageForEmptyUri(R.mipmap.ic_no_net_default)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		autoScrollTask = new AutoScrollTask();
	}

	public BannerView(Context context) {
		super(context);
		this.context = context;
		autoScrollTask = new AutoScrollTask();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View.inflate(context, R.layout.layout_bannner_view, this);
		pagerContainer = findViewById(R.id.viewpager_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pointGroup = (LinearLayout) findViewById(R.id.home_point_group);
		singleImage = (ImageView) findViewById(R.id.viewpager_im);
	}

	/**
	 * Branches on image count: none shows the default drawable with no click, one shows the loaded
	 * image that opens the first link, and two or more set up dots, adapter and auto-scroll.
	 */
	public void refreshBanner() {
		if (clickListener == null) {
			// Built once and reused; it reads linkUrls and titles at tap time, so it needs at
			// least one entry in each list.
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, WapActivity.class)
							.putExtra("url",
									linkUrls.get(0)).putExtra(
									"title",
									titles.get(0)));
				}
			};
		}

		// 处理图片个数的几种形态
		if (imageUrls == null || imageUrls.size() == 0) {// 一张默认图
			autoScrollTask.stop();
			singleImage.setVisibility(View.VISIBLE);
			singleImage.setClickable(false);
			singleImage.setImageDrawable(context.getResources().getDrawable(
					R.mipmap.ic_no_net_default));
			pagerContainer.setVisibility(View.GONE);
		} else if (imageUrls != null && imageUrls.size() == 1) {// 一张图片
			autoScrollTask.stop();
			pagerContainer.setVisibility(View.GONE);
			singleImage.setVisibility(View.VISIBLE);
			singleImage.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(
					ImageUtils.getRealPic(imageUrls.get(0)), singleImage,
					new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_no_net_default)
							.showImageForEmptyUri(R.mipmap.ic_no_net_default)
							.cacheInMemory(true)
							.cacheOnDisk(true)
							.build());
			singleImage.setClickable(true);
			singleImage.setOnClickListener(clickListener);
		} else {// 2张以上图片
			singleImage.setVisibility(View.GONE);
			pagerContainer.setVisibility(View.VISIBLE);
			// One 5dp dot per image with a 5dp left gap; a disabled dot means not selected.
			for (int i = 0; i < imageUrls.size(); i++) {
				View view = new View(context);
				view.setBackgroundResource(R.drawable.viewpager_point);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(5.0F),
						UiUtils.dpToPx(5.0F));
				params.leftMargin = UiUtils.dpToPx(5.0F);
				view.setEnabled(false);// 默认未选中
				view.setLayoutParams(params);
				pointGroup.addView(view);
			}
			pointGroup.getChildAt(0).setEnabled(true);// 设置第一个被选中
			// The first tick comes only after the delay, so setting the adapter on the next line
			// is still in time.
			autoScrollTask.start();// 开始
			viewPager.setAdapter(new BannerPagerAdapter());
			// Largest multiple of the image count not above half of Integer.MAX_VALUE, so the
			// start page maps to image 0 and the user can swipe far either way; with 4 images,
			// 1073741823 % 4 is 3, giving 1073741820, and 1073741820 % 4 is 0.
			final int initialPosition = 1073741823
					- 1073741823 % imageUrls.size();
			viewPager
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageScrolled(int paramAnonymousInt1,
								float paramAnonymousFloat,
								int paramAnonymousInt2) {
						}

						@Override
						public void onPageSelected(int paramAnonymousInt) {
							// Page index modulo size gives the image index, e.g. page 1073741821
							// with 4 images is image 1.
							currentPosition = paramAnonymousInt
									% imageUrls.size();
							if (imageUrls.size() > 1) {
								pointGroup.getChildAt(lastPosition).setEnabled(
										false);
								pointGroup.getChildAt(currentPosition)
										.setEnabled(true);
							}
							lastPosition = currentPosition;
						}

						@Override
						public void onPageScrollStateChanged(
								int paramAnonymousInt) {
						}
					});
			viewPager.setCurrentItem(initialPosition);
		}
	}

	/*
	 * 重新设置小圆点的 主要为 分页条数变换了 影响小圆点的个数
	 */
	private void refreshPoints() {
		pointGroup.removeAllViews();

		autoScrollTask.stop();
		singleImage.setVisibility(View.GONE);
		pagerContainer.setVisibility(View.VISIBLE);

		// With no adapter yet, the full setup in refreshBanner is used instead.
		if (viewPager.getAdapter() == null) {
			refreshBanner();
		} else {
			for (int i = 0; i < imageUrls.size(); i++) {
				View view = new View(context);
				view.setBackgroundResource(R.drawable.viewpager_point);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(5.0F),
						UiUtils.dpToPx(5.0F));
				params.leftMargin = UiUtils.dpToPx(5.0F);
				view.setEnabled(false);// 默认未选中
				view.setLayoutParams(params);
				pointGroup.addView(view);
			}
			// Because the adapter returns POSITION_NONE, every page is rebuilt and reloads its
			// image from the new list.
			viewPager.getAdapter().notifyDataSetChanged();
			// The selected dot is kept if it is still in range; e.g. lastPosition 3 with a new
			// list of 2 images resets to dot 0.
			if (lastPosition >= imageUrls.size()) {
				lastPosition = 0;
				viewPager.getChildAt(0);
				pointGroup.getChildAt(0).setEnabled(true);
			} else {
				viewPager.getChildAt(lastPosition);
				pointGroup.getChildAt(lastPosition).setEnabled(true);
			}
			autoScrollTask.start();
		}
	}

	// 设置轮播数据
	public void setBannerData(List<String> imageUrls, List<String> linkUrls,
			List<String> titles) {
		this.imageUrls = null;
		this.imageUrls = imageUrls;
		this.linkUrls = null;
		this.linkUrls = linkUrls;
		this.titles = null;
		this.titles = titles;
		// Only a list of two or more images with an existing adapter takes the lighter
		// refreshPoints path; anything else, including null or a single image, goes through
		// refreshBanner.
		if (this.imageUrls != null && this.imageUrls.size() > 1
				&& viewPager.getAdapter() != null) {
			refreshPoints();
		} else {
			refreshBanner();
		}
	}

	public void startAutoScroll() {
		autoScrollTask.start();
	}

	public void stopAutoScroll() {
		autoScrollTask.stop();
	}

	private class AutoScrollTask implements Runnable {
		/**
		 * Delay between auto-advance steps, in milliseconds.
		 */
		private int interval = 3000;
		/**
		 * Guards start and stop so repeated calls neither double-post nor remove callbacks
		 * needlessly.
		 */
		private boolean running = false;

		public AutoScrollTask() {
		}

		public void start() {
			if (!this.running) {
				this.running = true;
				// Removing any pending post before posting keeps at most one callback of this task
				// queued.
				UiUtils.removeCallbacks2(this);
				UiUtils.postDelayed2(this, this.interval);
			}
		}

		public void stop() {
			if (this.running) {
				UiUtils.removeCallbacks2(this);
				this.running = false;
			}
		}

		/**
		 * Each tick advances one page and reposts itself, so it keeps going until stop clears
		 * running; the huge page count means the pager does not run out of pages for practical
		 * purposes.
		 */
		public void run() {
			if (this.running) {
				UiUtils.removeCallbacks2(this);
				int i = BannerView.this.viewPager.getCurrentItem() + 1;
				BannerView.this.viewPager.setCurrentItem(i);
				UiUtils.postDelayed2(this, this.interval);
			}
		}
	}

	class BannerPagerAdapter extends PagerAdapter {
		List<ImageView> recycledViews = new ArrayList();

		BannerPagerAdapter() {
		}

		public int getCount() {
			// Integer.MAX_VALUE pages; instantiateItem maps each page to an image by modulo.
			return 2147483647;
		}

		public boolean isViewFromObject(View paramView, Object paramObject) {
			return paramView == paramObject;
		}

		@Override
		public int getItemPosition(Object object) {
			// Forces all pages to be destroyed and re-created on notifyDataSetChanged, so new
			// image lists show at once.
			return POSITION_NONE;
		}

		public void destroyItem(ViewGroup paramViewGroup, int paramInt,
				Object paramObject) {
			if (paramObject != null && (paramObject instanceof ImageView)) {
				ImageView localImageView = (ImageView) paramObject;
				paramViewGroup.removeView(localImageView);
				// Removed ImageViews are kept here and reused first by instantiateItem.
				this.recycledViews.add(localImageView);
			}
		}

		public Object instantiateItem(ViewGroup paramViewGroup,
				final int paramInt) {
			ImageView localImageView;
			if (this.recycledViews.size() > 0) {
				localImageView = (ImageView) this.recycledViews.remove(0);
			} else {
				localImageView = new ImageView(UiUtils.getAppContext());
			}
			// Image index for this page, captured by the click listener so a tap opens the link
			// and title of the image shown.
			final int i = paramInt % BannerView.this.imageUrls.size();

			localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(
					ImageUtils.getRealPic(imageUrls.get(i)), localImageView,
					displayOptions);
			localImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramAnonymousView) {
					context.startActivity(new Intent(context,
							WapActivity.class).putExtra(
							"url",
							linkUrls.get(i)).putExtra(
							"title", titles.get(i)));
				}
			});

			// Action 0 is ACTION_DOWN and pauses auto-scroll; 1 (ACTION_UP) and 3 (ACTION_CANCEL)
			// resume it. Returning false lets the click still be handled.
			if (BannerView.this.imageUrls.size() > 1) {
				localImageView
						.setOnTouchListener(new View.OnTouchListener() {
							public boolean onTouch(View paramAnonymousView,
									MotionEvent paramAnonymousMotionEvent) {
								if (paramAnonymousMotionEvent.getAction() == 0) {
									BannerView.this.autoScrollTask.stop();
								} else if ((paramAnonymousMotionEvent.getAction() == 1)
										|| (paramAnonymousMotionEvent
												.getAction() == 3)) {
									BannerView.this.autoScrollTask.start();
								}
								return false;
							}
						});
			}

			paramViewGroup.addView(localImageView, 0);
			return localImageView;
		}
	}
}
