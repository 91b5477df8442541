/*
 * Sets up a title bar and a WebView, colours the bar and the title from intent extras, keeps link
 * navigation inside the WebView, mirrors each page title into the bar, and lets back step through
 * web history before it leaves the screen.
 */
package com.mitenor.student.ui.activity.credits;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;

/**
 * 积分商城：标题栏加网页。extras：url 商城地址，navColor 标题栏底色，titleColor 标题文字颜色（#rrggbb）
 */
public class CreditActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_credit);
		// rootView is set to the parent of the root layout.
		rootView = (ViewGroup) findViewById(R.id.ll_rootview).getParent();
		final TextView titleView = (TextView) findViewById(R.id.tv_wap_title);
		webView = (WebView) findViewById(R.id.wv_web);
		String navColor = getIntent().getStringExtra("navColor");
		String titleColor = getIntent().getStringExtra("titleColor");
		// Each colour is applied only when its extra is present; Color.parseColor throws
		// IllegalArgumentException on text it cannot parse.
		if (navColor != null) {
			findViewById(R.id.rl_title).setBackgroundColor(Color.parseColor(navColor));
		}
		if (titleColor != null) {
			titleView.setTextColor(Color.parseColor(titleColor));
		}
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// JavaScript and DOM storage are turned on for the mall pages.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// 商城内的链接都在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The progress indicator shown before loading is hidden when any page finishes.
				hideProgress();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				titleView.setText(title);
			}
		});
		String url = getIntent().getStringExtra("url");
		// Without a url extra, nothing loads and no progress indicator is shown.
		if (url != null) {
			showProgress();
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through web history first and leaves the screen only when no history remains.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
