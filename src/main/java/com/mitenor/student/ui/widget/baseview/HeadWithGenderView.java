/*
 * Round avatar with a gender badge, both inflated from a layout in onFinishInflate. Images load
 * through the Universal Image Loader singleton using one display configuration shared by every
 * instance and built the first time any instance is inflated. Taps on the avatar go to the
 * registered listener. The badge shows one of two icons chosen from a gender code.
 */
package com.mitenor.student.ui.widget.baseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.mitenor.student.R;
import com.mitenor.student.ui.widget.RoundImageView;
import com.mitenor.student.utils.UiUtils;

/**
 * 类说明：带性别标识的圆形头像
 */
public class HeadWithGenderView extends RelativeLayout {
    /**
     * Static, so all avatars reuse one configuration; it stays null until the first
     * onFinishInflate.
     */
    private static DisplayImageOptions displayOptions=null;
    private RoundImageView headView;
    private ImageView genderView;
    private OnImageClickListener listener=null;
    public static final String GENDER_FEMALE="0";
    public static final String GENDER_MALE="1";

    private Context context;

    public HeadWithGenderView(Context context) {

        super(context);
        this.context=context;
    }

    public HeadWithGenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View.inflate(context, R.layout.layout_head_with_gender, this);
        headView = (RoundImageView) findViewById(R.id.iv_head);
        // Starts with a white border of width 0, so no border shows until setBorderProperties is
        // called.
        headView.setBorderColor(UiUtils.getColor2(R.color.white));
        headView.setBorderWidth(0);
        headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null)
                    listener.onImageClicked();
            }
        });
        genderView=(ImageView) findViewById(R.id.iv_gender);
        if(displayOptions==null){
            // The default head image appears while loading, for an empty URI and on failure.
            // Bitmaps are cached in memory and on disk, decoded with an integer sample size,
            // stored as RGB_565 (two bytes per pixel, no alpha) and faded in over 300 ms.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.head_default).
                            showImageForEmptyUri(R.mipmap.head_default)
                    .showImageOnFail(R.mipmap.head_default)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }
    }

    /**
     * 设置头像
     * @param imageUri 头像地址
     */
    public void setHeadImage(String imageUri){
        ImageLoader.getInstance().displayImage(imageUri, headView,displayOptions);
    }
    /**
     * Uses the caller's options in place of the shared configuration, for this load only.
     */
    public void setHeadImage(String imageUri,DisplayImageOptions options){
        ImageLoader.getInstance().displayImage(imageUri, headView,options);
    }
    /**
     * 设置圆形头像边框的属性
     * @param color 边框颜色
     * @param borderThickness 边框宽度
     */
    public void setBorderProperties(int color, int borderThickness) {
        headView.setBorderColor(color);
        headView.setBorderWidth(borderThickness);
    }

    /**
     * 设置性别,0代表女,其他代表男
     * @param str
     */
    public void setGenderImage(String str){
        // Only the exact string "0" selects the female icon; "1", null or any other value shows
        // the male icon.
        if(GENDER_FEMALE.equals(str)){
            genderView.setImageResource(R.mipmap.ic_gril);
        }else{
            genderView.setImageResource(R.mipmap.ic_boy);
        }
    }

    public void setOnImageClickedListener(OnImageClickListener listener){
        this.listener=listener;
    }

    public interface OnImageClickListener{
        public void onImageClicked();
    }
}
