/*
 * Splits the view's height into 27 equal cells, one for each letter, and draws each letter centred
 * in its cell. A touch maps its y position to a cell. Only when the cell changes does the view
 * notify the listener and update the large letter, and lifting or cancelling the touch clears the
 * choice.
 */
package com.mitenor.student.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * An A–Z letter index down the side of a list. Touching or sliding over it reports each letter
 * reached, and the letter is shown large in the given TextView while the finger is down.
 */
public class SideBar extends View {
	/**
	 * 27 entries; the last cell is "#".
	 */
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 means no letter is chosen and every letter is drawn grey.
	 */
	private int chosen = -1;
	private TextView textView;
	private OnTouchingLetterChangedListener listener;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12sp in pixels, so the letters follow the user's font scale.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? 0xff3399ff : 0xff666666);
			// The baseline sits at the bottom of cell i, raised by half the space the text does
			// not fill. With cells 30px high and text of 24px, the first letter's baseline is at
			// 30 - 3 = 27.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * (i + 1) - (cellHeight - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Lifting or cancelling clears the choice and hides the large letter, but does not notify
		// the listener.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			chosen = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
		} else {
			// The fraction of the height reached, scaled to 27 cells and truncated: y=110 on a
			// 540px bar gives 5.5, so index 5 and "F". Just above the top, -0.5 truncates to 0 and
			// gives "A".
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			// A touch below the bar gives 27 or more and is ignored. A touch that stays in the
			// same cell does not report again.
			if (index != chosen && index >= 0 && index < LETTERS.length) {
				chosen = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textView != null) {
					textView.setText(LETTERS[index]);
					textView.setVisibility(View.VISIBLE);
				}
			}
		}
		invalidate();
		// Consuming every event, the down event included, keeps the following move and up events
		// coming to this view.
		return true;
	}
}
