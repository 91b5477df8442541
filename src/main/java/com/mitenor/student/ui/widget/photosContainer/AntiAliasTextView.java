/*
 * A TextView that draws its text as usual and then draws a white line along each of its four edges
 * with an anti-aliased paint. It also sets a canvas draw filter on every frame so that text and
 * bitmaps are smoothed.
 */
package com.mitenor.student.ui.widget.photosContainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带抗锯齿白色边框的TextView
 */
@SuppressLint("DrawAllocation")
public class AntiAliasTextView extends TextView {

    private Paint paint = new Paint();

    public AntiAliasTextView(Context context) {
        this(context, null);
    }

    public AntiAliasTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AntiAliasTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 设置抗锯齿
        paint.setAntiAlias(true);
        // Opaque white. For drawLine the stroke width sets the line thickness, and the FILL style
        // has no effect.
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(7.0f);
        paint.setStyle(Paint.Style.FILL);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A clear mask of 0 removes no flags, so this only adds anti-aliasing and bitmap
        // filtering. It is set before super.onDraw so the text is drawn with it.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        // The four lines trace the view's bounds clockwise from the top-left corner, using the
        // current size on each draw.
        canvas.drawLine(0, 0, width, 0, paint);
        canvas.drawLine(width, 0, width, height, paint);
        canvas.drawLine(width, height, 0, height, paint);
        canvas.drawLine(0, height, 0, 0, paint);
    }
}
