package com.mitenor.student.ui.widget.expandlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Row of an ExpandableLayoutListView: its first child is the header, always shown, and its second the content that
 * opens below it. It tags itself with its class name, which is how the list finds it.
 */
public class ExpandableLayoutItem extends RelativeLayout {

	private View content;
	private ValueAnimator animator;
	private Boolean opened = false;
	private Boolean closeByUser = false;

	public ExpandableLayoutItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTag(ExpandableLayoutItem.class.getName());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View header = getChildAt(0);
		if (header.getId() == NO_ID) {
			header.setId(generateViewId());
		}
		content = getChildAt(1);
		((LayoutParams) content.getLayoutParams()).addRule(BELOW, header.getId());
		content.setVisibility(GONE);
	}

	public void show() {
		closeByUser = false;
		if (!opened) {
			animateTo(true);
		}
	}

	/** Closing an open item here counts as the user's doing, so the list does not reopen it on scroll. */
	public void hide() {
		if (opened) {
			closeByUser = true;
			animateTo(false);
		}
	}

	public void showNow() {
		setOpened(true);
	}

	public void hideNow() {
		setOpened(false);
	}

	public Boolean isOpened() {
		return opened;
	}

	public Boolean getCloseByUser() {
		return closeByUser;
	}

	private void setOpened(boolean open) {
		if (animator != null) {
			animator.cancel();
		}
		opened = open;
		content.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		content.setVisibility(open ? VISIBLE : GONE);
		content.requestLayout();
	}

	/** Grows or shrinks the content's height, then settles in the open or closed state. */
	private void animateTo(final boolean open) {
		setOpened(opened);
		opened = open;
		content.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int full = content.getMeasuredHeight();
		content.setVisibility(VISIBLE);
		animator = open ? ValueAnimator.ofInt(0, full) : ValueAnimator.ofInt(full, 0);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				content.getLayoutParams().height = (Integer) animation.getAnimatedValue();
				content.requestLayout();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animator = null;
				setOpened(open);
			}
		});
		animator.start();
	}
}
