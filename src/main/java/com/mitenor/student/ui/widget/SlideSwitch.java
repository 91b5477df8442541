/*
 * Draws the switch from the open flag alone: a pill-shaped track with a white knob at one end. A
 * finger lift becomes performClick, which flips the flag, redraws, and then calls the listener
 * method matching the new state.
 */
package com.mitenor.student.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the listener. setState only shows a state.
 */
public class SlideSwitch extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean open;
	private SlideListener listener;

	public interface SlideListener {
		void onOpen();

		void onClose();
	}

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Marks the view as clickable, so performClick and the click state apply to it.
		setClickable(true);
	}

	public void setState(boolean open) {
		this.open = open;
		invalidate();
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// 50x30dp unless the parent sets an exact size or a smaller upper limit; at density 2 the
		// wanted size is 100x60px.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		track.set(0, 0, getWidth(), h);
		paint.setColor(open ? 0xff4cd964 : 0xffcccccc);
		// Corner radii of half the height round the ends into semicircles.
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		paint.setColor(0xffffffff);
		// The knob is 2px smaller in radius than half the height, centred at the right end when
		// the switch is open and at the left end when it is closed.
		canvas.drawCircle(open ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any lift toggles the switch, even one that ends outside the view after a drag.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Returning true on the down event is what brings the later up event to this view.
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		// The flag is flipped before the listener runs, so the check below reads the new state: a
		// switch that was closed calls onOpen.
		setState(!open);
		if (listener != null) {
			if (open) {
				listener.onOpen();
			} else {
				listener.onClose();
			}
		}
		return true;
	}
}
