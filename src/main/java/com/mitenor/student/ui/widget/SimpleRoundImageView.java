/*
 * Clips the image to a path rebuilt on each draw from the current size, type and corner radius,
 * and then lets ImageView draw inside that clip.
 */
package com.mitenor.student.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cut to a circle (type 0) or to a rectangle with rounded corners (type 1, the default).
 */
public class SimpleRoundImageView extends ImageView {
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	/**
	 * Only 0 gives a circle; any other value gives the rounded rectangle.
	 */
	private int type = 1;
	private int borderRadius;

	public SimpleRoundImageView(Context context) {
		this(context, null);
	}

	public SimpleRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// CENTER_CROP fills the whole clip area and cuts off whatever overflows it.
		setScaleType(ScaleType.CENTER_CROP);
		// 默认圆角 5dp
		borderRadius = (int) (5 * getResources().getDisplayMetrics().density);
	}

	/** The corner radius in pixels. */
	public void setBorderRadius(int radius) {
		borderRadius = radius;
		invalidate();
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		if (type == 0) {
			// Largest circle centred in the view: for a 120x80 view, radius 40 at (60, 40).
			clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		} else {
			bounds.set(0, 0, getWidth(), getHeight());
			// The same radius is used for both x and y, so the corners are circular arcs.
			clipPath.addRoundRect(bounds, borderRadius, borderRadius, Path.Direction.CW);
		}
		// Saving and restoring the canvas keeps the clip from affecting anything drawn after this
		// view's content.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
