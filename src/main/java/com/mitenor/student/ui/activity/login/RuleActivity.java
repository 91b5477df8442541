/*
 * Shows the agreement page from the bundled asset index.html in a WebView, hides the share view,
 * and hands its back image to the base class.
 */
package com.mitenor.student.ui.activity.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;

/**
 * 规则
 */
public class RuleActivity extends BaseActivity {
    @ViewInject(R.id.back)
    private ImageView backButton;
    @ViewInject(R.id.wv_web)
    private WebView webView;

    @ViewInject(R.id.tv_share)
    private View shareView;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_rule);
        ViewUtils.inject(this);
        // The base class's leftBack field takes the injected back image.
        leftBack=backButton;
        shareView.setVisibility(View.GONE);
        webView.loadUrl("file:///android_asset/index.html");
    }
}
