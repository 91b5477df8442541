/*
 * Builds a title bar in code: a back image on the left inside its own touch area, a centered
 * single-line title, and extra views or buttons aligned to the right. The title comes from a
 * layout attribute read in the constructor before the children are created. Touching the back area
 * tints the back image while pressed. On release it calls the registered back listener or, when
 * there is none, the activity's onBackPressed. Right-side items use margins set earlier through
 * setMargins, or, for icon buttons, an offset that grows with each button.
 */
package com.mitenor.student.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.student.R;
import com.mitenor.student.utils.UiUtils;

public class TitleBar_layout extends RelativeLayout {

    private ImageView backButton = null;

    private TextView titleView = null;
    private Context context = null;

    /**
     * Right margin in dip for the next addIconButton(int, View.OnClickListener) call; it grows by
     * 40 after each such call.
     */
    int buttonOffset = 10;
    private String title;
    
    /**
     * Used only by getRelativeLayoutParams, so the margins affect items added after setMargins,
     * not items added earlier.
     */
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    
    private RelativeLayout backLayout;
    
    public TitleBar_layout(Context context) {
        this(context, null);
    }

    public TitleBar_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 在初始化视图前读取标题属性, 以便显示
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleBar_layout, 0, 0);
        // Index 0 is the first attribute of the TitleBar_layout styleable. getString returns null
        // when the attribute is absent, and initView then leaves the title empty.
        title = typedArray.getString(0);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        backButton = new ImageView(context);
        titleView = new TextView(context);
        // Limits the title to about ten ems on one line and cuts longer text with an ellipsis at
        // the end.
        titleView.setMaxEms(10);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams paramsRL = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        paramsRL.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsRL.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The back image sits 10 dip from the left edge of its holder, while the holder's own
        // padding below is given in raw pixels.
        paramsRL.setMargins(UiUtils.dipToPxByMetrics(10), 0, 0, 0);
        
        backLayout = new RelativeLayout(context);
        LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backLayout.setLayoutParams(backLayoutParams);
        backLayout.addView(backButton,paramsRL);
        backLayout.setPadding(5, 0, 10, 0);
        addView(backLayout);
        addView(titleView, params);
        titleView.setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.title_bg);
        setTitleTextColor(context.getResources().getColor(R.color.white));
        setTitleTextSize(20);
        setBackButtonResource(R.mipmap.back_header);
        // Returning true for every event keeps the whole gesture in this listener, so the holder
        // receives the up or cancel event that follows its down event.
        backLayout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event ) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(backButton!=null){
                        backButton.getDrawable().setColorFilter(0xff62d0ff, PorterDuff.Mode.SRC_ATOP);
                    }
                    v.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // A registered back listener replaces the default. Without one, the back press
                    // goes to the context only when that context is an Activity.
                    if(backListener!=null){
                        backListener.onClick();    
                    }else{
                        if (TitleBar_layout.this.context instanceof Activity) {
                           ((Activity) TitleBar_layout.this.context).onBackPressed();
                        }
                    }
                    // 抬起后同样清除按下效果
                case MotionEvent.ACTION_CANCEL:
                  // Reached both from a cancel and, by fall-through, from ACTION_UP, so the tint
                  // added on ACTION_DOWN is removed in both cases.
                  if(backButton!=null){
                      backButton.getDrawable().clearColorFilter();
                      backButton.invalidate();
                  }
                    break;
                default:
                    break;
                }
                return true;
            }
        });
    }
    
    private onClickBackListener backListener;
    
    /**
     * Single-method callback for the back area; registering one overrides the onBackPressed
     * default.
     */
    public interface onClickBackListener{
        public void onClick();
    }
    
    public void setBackClickListener(onClickBackListener listener){
        backListener=listener;
    }
    public ImageView getBack(){
        return backButton;
    }
    
    public RelativeLayout getBackRL(){
        return backLayout;
    }
    
    public void setBackButtonResource(int id) {
        backButton.setImageResource(id);
    }

    public void setBackButtonDrawable(Drawable drawable) {
        backButton.setImageDrawable(drawable);
    }

    public void setBackButtonBitmap(Bitmap bitmap) {
        backButton.setImageBitmap(bitmap);
    }

    public void setBackButtonBgColor(int color) {
        backButton.setBackgroundColor(color);
    }

    public void setBackButtonVis(int vis) {
        backButton.setVisibility(vis);
    }

    public ImageView getBackBtn() {
        return backButton;
    }

    public View getBackBtnHolder() {
        return backLayout;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
    public String getTitle(){
    	return titleView.getText().toString();
    }
    public void hideTitle(){
        titleView.setVisibility(GONE);
    }
    public void setTitle(int resId) {
        titleView.setText(resId);
    }
    
    
    public void setMargins(int left, int top, int right, int bottom){
        this.marginLeft = left;
        this.marginRight = right;
        this.marginTop = top;
        this.marginBottom = bottom;
    }

    public void setTitleIcon(int id) {
        setTitleIcon(context.getResources().getDrawable(id));
    }

    /**
     * Draws the icon to the right of the title text. An 8 dp gap is added only when an icon is
     * present, and passing null removes both the icon and the gap.
     */
    public void setTitleIcon(Drawable right) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
        if (right == null) {
            titleView.setCompoundDrawablePadding(0);
        } else {
            titleView.setCompoundDrawablePadding(UiUtils.dpToPx(8));
        }
    }

    public void setTitleClickListener(View.OnClickListener l) {
        titleView.setOnClickListener(l);
    }

    /**
     * The value goes to TextView.setTextSize(float), which reads it as scaled pixels.
     */
    public void setTitleTextSize(float dip) {
        titleView.setTextSize(dip);
    }
    
    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Items from addTextView, addImageView, addLinearLayout and addTextButton all align to the
     * parent's right edge with the same stored margins, so several of them overlap unless
     * setMargins changes between calls.
     */
    public void addTextView(TextView textview) {
        if (textview != null) {
            addView(textview, getRelativeLayoutParams());
        }
    }

    public void addImageView(ImageView imageView) {
        if (imageView != null) {
            addView(imageView, getRelativeLayoutParams());
        }
    }

    public void addLinearLayout(LinearLayout layout) {
        if (layout != null) {
            addView(layout,getRelativeLayoutParams());
        }
    }

    /**
     * Inside this class, the plain name OnClickListener means this interface, which is why the
     * View variant is written out in full where it is needed.
     */
    public interface OnClickListener {
        public void onClick();
    }

    /**
     * l must not be null; it is called with no arguments on each tap of the white text, which is
     * sized 18.
     */
    public void addTextButton(final OnClickListener l, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(18);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        addView(tv,getRelativeLayoutParams());
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                l.onClick();
            }
        });
    }

    /**
     * Creates new params on each call, so every added view gets its own copy of the margins
     * current at that moment.
     */
    private RelativeLayout.LayoutParams getRelativeLayoutParams() {

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        return params;
    }

    /**
     * 可添加多个ImageButton，会根据数量自动调用
     * 
     * @param resId
     * @param l
     */
    public void addIconButton(int resId, final View.OnClickListener l) {
        // Example: the first call places the button 10 dip from the right edge, the second 50 and
        // the third 90, so each new button sits 40 dip further left.
        addIconButton(resId, buttonOffset, l);
        buttonOffset += 40;
    }

    @SuppressWarnings("deprecation")
    public void addIconButton(int resId, int margin, final View.OnClickListener l) {
        ImageButton ib = new ImageButton(context);
        // The resource is set as the button's background, not as its image.
        ib.setBackgroundDrawable(getResources().getDrawable(resId));
        int padding = UiUtils.dpToPx(10);
        ib.setScaleType(ImageView.ScaleType.CENTER);
        ib.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // margin is given in dip and is converted to pixels here before being used as the right
        // margin.
        margin = UiUtils.dipToPxByMetrics(margin);
        params.setMargins(0, 0, margin, 0);
        addView(ib, params);
        ib.setOnClickListener(l);
    }

}
