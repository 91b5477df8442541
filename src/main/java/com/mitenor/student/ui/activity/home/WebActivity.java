/*
 * Opens the URL passed in the "href" intent extra in a plain WebView, without setting any WebView
 * options.
 */
package com.mitenor.student.ui.activity.home;

import android.webkit.WebView;

import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;

public class WebActivity extends BaseActivity {

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_web);
		WebView webView=(WebView) findViewById(R.id.webView);
		webView.loadUrl(getIntent().getStringExtra("href"));
	}

}
