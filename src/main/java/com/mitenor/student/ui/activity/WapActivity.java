/*
 * Generic web-page screen that shows a URL passed in the Intent, with a title, an optional share
 * button and custom back handling. initContent injects the views, reads the extras, wires the
 * buttons, then configures and loads the WebView. The back arrow and the hardware Back key share
 * the same logic. They step back through web history first. When history is empty and the "toHome"
 * extra is "true", they clear a red-dot flag chosen by "whichRed", store the r_three radio id and
 * open HomeActivity; otherwise they do a normal back. configureShare registers SSO handlers, and
 * onActivityResult forwards auth results to them.
 */
package com.mitenor.student.ui.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.ui.activity.home.HomeActivity;
import com.mitenor.student.ui.widget.CustomShareBoard;
import com.mitenor.student.utils.LogUtils;
import com.mitenor.student.utils.SharedPrefsUtil;
import com.mitenor.student.utils.StringUtils;
import com.mitenor.student.utils.SystemUtils;

/**
 * 公共的查看网页的操作
 *
 */
public class WapActivity extends BaseActivity {
	@ViewInject(R.id.wv_web)
	private WebView webView;
	@ViewInject(R.id.back)
	private ImageView viewById;

	private WebSettings webSettings;

	private String url = "";
	private String title = "";

	@ViewInject(R.id.tv_wap_title)
	private TextView textView;

	@ViewInject(R.id.tv_share)
	private View share;
	// 获取Intent传过来的数据
	private String isHome;
	// 区分跳至消息还是资讯的标记
	private String which;

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_rule);
		// rootView is an inherited field. It is set to the parent of the layout's root before
		// showProgress() runs.
		rootView = (ViewGroup) findViewById(R.id.ll_rootview).getParent();
		// Fills every @ViewInject field. It must come before readIntentExtras and the listeners
		// below, because those use share, viewById and textView.
		ViewUtils.inject(this);
		// The progress indicator stays until onPageFinished hides it.
		showProgress();
		// 设置接收Intent传过来的数据
		readIntentExtras();
		// 调用自定义的分享面板
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the URL and title from the Intent, not the page currently shown after
				// in-page navigation.
				CustomShareBoard cb = new CustomShareBoard(WapActivity.this,url,title,"");
				cb.setOutsideTouchable(true);
				cb.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			}
		});

		// 返回回退事件
		viewById.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same chain as onKeyDown: web history first, then home redirect or a normal back.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					// 判断是否需要重新跳转至首页
					if (StringUtils.isEmpty(isHome) || !"true".equals(isHome)) {
						WapActivity.this.onBackPressed();
					} else {
						// "message" clears message_flag and "find" clears infor_flag, both in the
						// "find_flag" preferences file. Any other value writes neither.
						if (!StringUtils.isEmpty(which)) {
							if (which.equals("message")) {
								SharedPrefsUtil.putValue("message_flag",
										"false", "find_flag");
							} else if (which.equals("find")) {
								SharedPrefsUtil.putValue("infor_flag", "false",
										"find_flag");
							}

						}
						// Stores the r_three id as decimal text under the key the launcher resets
						// to empty.
						SharedPrefsUtil.putValue("which_radio",
								R.id.r_three + "");
						// 启动跳到首页
						startActivity(new Intent(WapActivity.this,HomeActivity.class));
					}
				}
			}
		});

		// Shows null when the "title" extra is missing, because readIntentExtras overwrites the ""
		// default.
		textView.setText(title);

		// Must run after readIntentExtras, since it loads this.url.
		setupWebView();

		configureShare();
	}

	/***************
	 * 配置分享平台
	 ******************/
	private String shareText;

	private String shareUrl = "";
	/**
	 * One social service per activity instance. configureShare and onActivityResult both read its
	 * config.
	 */
	private final UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	private void configureShare() {
		// 配置SSO
		controller.getConfig().closeToast();
		controller.getConfig().setSsoHandler(new SinaSsoHandler());
		controller.getConfig().setSsoHandler(new TencentWBSsoHandler());
		SystemUtils.addQQQZonePlatform(WapActivity.this);
		SystemUtils.addWXPlatform(WapActivity.this);

    }

	/**
	 * Only request codes with a registered SSO handler are forwarded. For any other code the
	 * lookup returns null and nothing happens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = controller
				.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 设置接收Intent传过来的数据
	 */
	private void readIntentExtras() {
		// getStringExtra returns null for an absent extra, replacing the "" initial values.
		this.url = getIntent().getStringExtra("url");
		this.title = getIntent().getStringExtra("title");
		// 获取首页跳转过来的标记
		this.isHome = getIntent().getStringExtra("toHome");
		// 获取我的界面跳转过来的标记
		this.which = getIntent().getStringExtra("whichRed");

		// Only the exact string "false" hides the share button. A missing or other value leaves it
		// visible.
		String ishow = getIntent().getStringExtra("isshare");
		if (StringUtils.isEmpty(ishow)) {
			// nothing
		} else {
			if (ishow.equals("false")) {
				share.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置网页操作
	 */
	private void setupWebView() {
		webSettings = webView.getSettings();
		// GBK is the fallback charset for pages that do not declare their own.
		webSettings.setDefaultTextEncodingName("GBK");
		webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setDomStorageEnabled(true);// 开启DOM storage API 功能
		webView.requestFocus();

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮

		// true also clears the disk cache, so each open fetches the page fresh.
		webView.clearCache(true);
		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {

			// Every link loads inside this same WebView. Returning true stops the system from
			// opening another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				LogUtils.logMessage("url" + url);
				return true;
			}
			
			// Fires for each finished load, including later link navigations. Hiding an already
			// hidden progress view repeats harmlessly only if hideProgress allows it.
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideProgress(); // 隐藏加载动画
			}
			
		});

	}

	/**
	 * Back is always consumed (returns true), including when onBackPressed() is called directly.
	 * Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果键按下的是返回键，并且Webview的canGoBack属性为true，调用goBack()方法。
		// 否则，传递给父对象处理。
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {

				// 判断是否需要重新跳转至首页
				if (StringUtils.isEmpty(isHome) || !isHome.equals("true")) {

					WapActivity.this.onBackPressed();
				} else {
					if (!StringUtils.isEmpty(which)) {
						if (which.equals("message")) {
							SharedPrefsUtil.putValue("message_flag", "false",
									"find_flag");
						} else if (which.equals("find")) {
							SharedPrefsUtil.putValue("infor_flag", "false",
									"find_flag");
						}

					}
					SharedPrefsUtil.putValue("which_radio", R.id.r_three
							+ "");
					// 启动跳到首页
					Intent intent = new Intent(WapActivity.this,
							HomeActivity.class);

					startActivity(intent);

				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
