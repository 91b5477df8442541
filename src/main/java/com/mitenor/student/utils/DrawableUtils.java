/*
 * Builds a rounded rectangle with a 1-pixel stroke and a pressed/normal selector, and measures or
 * Base64-encodes bitmaps.
 */
package com.mitenor.student.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class DrawableUtils {
	
	public static GradientDrawable createRoundedBackground(int fillColor, int strokeColor, int cornerRadius) {
		GradientDrawable bgDrawable = new GradientDrawable();
		bgDrawable.setGradientType(GradientDrawable.RECTANGLE);
		bgDrawable.setColor(fillColor);
		bgDrawable.setStroke(1, strokeColor);
		bgDrawable.setCornerRadius(cornerRadius);
		return bgDrawable;
	}
	
	public static StateListDrawable createPressedSelector(Drawable enableDrawable, Drawable pressedDrawable) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first matching entry, so pressed and enabled must come before
		// enabled alone. The empty set catches the disabled state.
		drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedDrawable);
		drawable.addState(new int[]{android.R.attr.state_enabled}, enableDrawable);
		drawable.addState(new int[]{}, enableDrawable);
		return drawable;
	}
	
	
	
	public static int getDrawableSize(Drawable drawable) {
		int size = 0;
		if (drawable == null) {
			return 0;
		} else {
			// The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
			// Example: a 100x50 ARGB_8888 bitmap has 400 row bytes times 50 rows, which is 20000.
			Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				size = bmp.getByteCount();
			} else {
				size = bmp.getRowBytes() * bmp.getHeight();
			}
		}
		return size;
	}
	
	/** 
	 * Bitmap转换成Base64字符串 
	 * @param bitmap 需要转换的图片Bitmap对象
	 */  
	public static String bitmapToBase64(Bitmap bitmap) {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
	    // PNG is lossless, so the quality value 100 has no effect on the output.
	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);  
	    byte[] bitmapBytes = baos.toByteArray();  
	    if (baos != null) {  
	        try {  
	            baos.close();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
	    }  
	    // Base64.DEFAULT inserts line breaks into long output, so receivers must accept wrapped
	    // Base64.
	    return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);  
	}  
}
