/*
 * A ListView whose rows each hold a view tagged with the ExpandableLayoutItem class name, where a
 * row click records that row's adapter position, collapses every other visible row and toggles the
 * clicked one. While the list scrolls, the attached ScrollListener applies that record to recycled
 * rows: it closes open rows at other positions and reopens the recorded row unless the user closed
 * it. setOnScrollListener throws for any other listener type, so only a ScrollListener can be
 * installed.
 */
package com.mitenor.student.ui.widget.expandlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView whose items are ExpandableLayoutItems; only the clicked item stays expanded.
 */
public class ExpandableLayoutListView extends ListView{

	/**
	 * Adapter position of the last clicked row, with -1 meaning no click yet; its visible child
	 * index is expandedPosition minus getFirstVisiblePosition().
	 */
	private Integer expandedPosition = -1;

	public ExpandableLayoutListView(Context context) {
		super(context);
		setOnScrollListener(new ScrollListener());
	}

	public ExpandableLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new ScrollListener());
	}

	public ExpandableLayoutListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(new ScrollListener());
	}

	@Override
	public boolean performItemClick(View view, final int position,
			final long id) {
		// Recorded before any hiding so the scroll listener can later restore the same row after
		// its view is recycled.
		expandedPosition = position;

		for (int i = 0; i < getChildCount(); i++) {
			// Child indices count from the first visible row, so position 7 with first visible 5
			// is child 2, and only that child is skipped.
			if (i != position - getFirstVisiblePosition()) {
				((ExpandableLayoutItem) getChildAt(i)
                        .findViewWithTag(ExpandableLayoutItem.class.getName())).hide();
			}
		}

		ExpandableLayoutItem expandableLayoutItem = (ExpandableLayoutItem) getChildAt(
				position - getFirstVisiblePosition()).findViewWithTag(
                    ExpandableLayoutItem.class.getName());

		// Clicking the already open row closes it, so a row can be collapsed with nothing left
		// open.
		if (expandableLayoutItem.isOpened()) {
			expandableLayoutItem.hide();
		} else {
			expandableLayoutItem.show();
		}

		return super.performItemClick(view, position, id);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Any other listener, null included, throws IllegalArgumentException.
		if (!(l instanceof ScrollListener)) {
			throw new IllegalArgumentException(
					"OnScrollListner must be an OnExpandableLayoutScrollListener");
		}

		super.setOnScrollListener(l);
	}

	public class ScrollListener implements OnScrollListener {

		private int scrollState = SCROLL_STATE_IDLE;

		public ScrollListener() {
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			this.scrollState = scrollState;
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Rows are only reset while the scroll state is not idle.
			if (scrollState != SCROLL_STATE_IDLE) {
				for (int i = 0; i < getChildCount(); i++) {
					ExpandableLayoutItem temp = (ExpandableLayoutItem) getChildAt(
							i).findViewWithTag(
                                ExpandableLayoutItem.class.getName());

					// An open row at any other position is closed, since its recycled view may
					// have kept the open state of an earlier row.
					if (temp.isOpened()
							&& i != expandedPosition
									- getFirstVisiblePosition()) {
						temp.hideNow();
					} else if (!temp.getCloseByUser()
							&& !temp.isOpened()
							&& i == expandedPosition
									- getFirstVisiblePosition()) {
						temp.showNow();
					}
				}
			}
		}
	}
}
