package com.mitenor.student.ui.widget;

import android.content.Context;
import android.view.View;

import com.mitenor.student.ui.widget.home.BannerView;

import java.util.List;

/**
 * Builds a home-page BannerView in code and keeps it; the lists are parallel by index.
 */
public class BannerScroller {
	private BannerView bannerView;

	public BannerScroller(Context context, List<String> imageUrls, List<String> linkUrls, List<String> titles) {
		// BannerView finds its children in onFinishInflate, which only an inflater calls, so a
		// banner built in code calls it itself.
		bannerView = new BannerView(context) {
			{
				onFinishInflate();
			}
		};
		setData(imageUrls, linkUrls, titles);
	}

	public View getView() {
		return bannerView;
	}

	public void setData(List<String> imageUrls, List<String> linkUrls, List<String> titles) {
		bannerView.setBannerData(imageUrls, linkUrls, titles);
	}

	public void startAutoScroll() {
		bannerView.startAutoScroll();
	}

	public void stopAutoScroll() {
		bannerView.stopAutoScroll();
	}
}
