/*
 * Overlay for an image cropper that darkens everything outside a centred crop area and outlines
 * that area in white. The crop area is a circle or a square, inset from the left and right edges
 * by borderistance pixels. The inset is read from a styled attribute in the constructor. The shape
 * comes from the static TYPE_START, so setStart on any instance changes what every ClipView draws
 * on its next onDraw.
 */
package com.mitenor.student.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mitenor.student.R;

public class ClipView extends View{
    private Paint paint;
    private Context context;
    /**
     * Horizontal inset in pixels on each side of the crop area; the crop side or diameter is the
     * width minus twice this value. It stays 0 unless the styled attribute is present.
     */
    public int borderistance;

    public ClipView(Context context){
        this(context,null);
        this.context = context;
    }

    public ClipView(Context context,AttributeSet attrs){
        this(context,attrs,0);
        this.context = context;
    }

    public ClipView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        paint = new Paint();
        this.context = context;
        TypedArray a =
                context.obtainStyledAttributes(attrs,R.styleable.ClipView,
                        defStyle,0);
        // getIndexCount and getIndex visit only attributes actually set, so case 0 runs only when
        // the styleable's first attribute is given in XML or a style.
        int n = a.getIndexCount();
        for(int i = 0; i < n; i++){
            int attr = a.getIndex(i);
            switch(attr){
                case 0:
                    borderistance =
                            a.getDimensionPixelSize(attr,
                                    (int)TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            86,context.getResources()
                                                    .getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        // The TypedArray goes back to the framework pool and must not be read after this.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        //裁切区为圆
        if(TYPE_START == CIRCULAR){
            // strokeWidth holds the crop circle's radius, half the inner width: with width 1080
            // and inset 100 it is (1080 - 200) / 2 = 440.
            int strokeWidth = (width - borderistance * 2) / 2;
            // A stroke is centred on its path, so a ring of radius height/2 + r and width height
            // spans from r out to r + height. With height 1920 and r 440, the ring covers 440 to
            // 2360 px from the centre and its inner edge meets the crop circle.
            paint.setColor(0xCC000000);
            paint.setDither(true);
            // 设置抗锯齿
            paint.setAntiAlias(true);
            // 设置空心画刷
            paint.setStyle(Paint.Style.STROKE);
            // 设置边框的宽度
            paint.setStrokeWidth(height);
            // 绘制圆形裁切区外的遮罩
            canvas.drawCircle(width / 2,height / 2,height / 2 + strokeWidth,
                    paint);
            // 重置画刷
            paint.reset();
            // reset also restores the FILL style, so the next circle fills the crop area with a
            // light translucent black before the white outline is stroked on top.
            paint.setDither(true);
            // 设置抗锯齿
            paint.setAntiAlias(true);
            paint.setColor(0x4C000000);
            // 设置边框的宽度
            paint.setStrokeWidth(2.0f);
            canvas.drawCircle(width / 2,height / 2,strokeWidth,paint);
            // 设置画笔颜色为白色
            paint.setColor(Color.WHITE);
            paint.setDither(true);
            // 设置抗锯齿
            paint.setAntiAlias(true);
            // 设置画刷
            paint.setStyle(Paint.Style.STROKE);
            // 设置画笔的宽度
            paint.setStrokeWidth(2.0f);
            canvas.drawCircle(width / 2,height / 2,strokeWidth,paint);
        }
        // 裁切区为矩形
        else{
            // Side of the square crop area, centred vertically. With width 1080, height 1920 and
            // inset 100, the side is 880, the top edge is (1920 - 880) / 2 = 520 and the bottom
            // edge is 1400.
            int clipWidth = width - borderistance * 2;
            // 画矩形的颜色
            paint.setColor(0xaa000000);
            // Four rectangles cover the areas above, below, left and right of the square without
            // overlap. The top and bottom bands span the full width; the side bands span only the
            // square's height.
            canvas.drawRect(0.0f,0.0f,width,(height - clipWidth) / 2,paint);
            canvas.drawRect(0.0f,(height + clipWidth) / 2,width,height,paint);
            canvas.drawRect(0.0f,(height - clipWidth) / 2,borderistance,
                    (height + clipWidth) / 2,paint);
            canvas.drawRect(borderistance + clipWidth,(height - clipWidth) / 2,
                    width,(height + clipWidth) / 2,paint);
            // 画边框的颜色
            paint.setColor(Color.WHITE);
            // 设置画笔的宽度
            paint.setStrokeWidth(2.0f);
            // 画上面边框
            canvas.drawLine(borderistance,(height - clipWidth) / 2,width
                            - borderistance,(height - clipWidth) / 2,paint);
            // 画下面边框
            canvas.drawLine(borderistance,(height + clipWidth) / 2,width
                            - borderistance,(height + clipWidth) / 2,paint);
            // 画左边框
            canvas.drawLine(borderistance,(height - clipWidth) / 2,
                    borderistance,(height + clipWidth) / 2,paint);
            // 画右边框
            canvas.drawLine(width - borderistance,(height - clipWidth) / 2,
                    width - borderistance,(height + clipWidth) / 2,paint);
        }
    }

    /**
     * Converts dp to pixels by screen density: 86 dp at density 2.625 is 225.75 and returns 226.
     */
    public static int dip2px(Context context,float dpValue){
        final float scale =
                context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer instead of
        // truncating.
        return (int)(dpValue * scale + 0.5f);
    }

    public static final int CIRCULAR = 0;
    public static final int RECTANGULAR = 1;
    public static final int CAMERA = 1;
    public static final int PHOTO = 2;
    /**
     * Static, so one shape is shared by every ClipView in the process until setStart changes it;
     * onDraw draws the square for any value other than CIRCULAR.
     */
    public static int TYPE_START = CIRCULAR;

    /**
     * set circular/rectangular
     * 
     * @param start
     */
    public void setStart(int start){
        // Takes effect only on the next onDraw, because nothing here calls invalidate.
        TYPE_START = start;
    }
}
