/*
 * Makes the whole layout a tap target that opens the phone dialer with a number read from shared
 * preferences under "tel_call", falling back to a built-in tel: URI.
 */
package com.mitenor.student.ui.widget.baseview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mitenor.student.utils.SharedPrefsUtil;

/**
 * 类说明：电话按钮
 */
public class CallButton extends RelativeLayout implements View.OnClickListener {
    private Context context;

    public CallButton(Context context) {
        super(context);
        this.context=context;
        init();
    }

    public CallButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // The stored value is parsed directly as the intent data, so it must be a full tel: URI;
        // ACTION_DIAL only fills in the dialer and does not place the call.
        String telCall=SharedPrefsUtil.getValue("tel_call","tel:400-000-0000");
        intent.setData(Uri.parse(telCall));
        context.startActivity(intent);
    }
}
