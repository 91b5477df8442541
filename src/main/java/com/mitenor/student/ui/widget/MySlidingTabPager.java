/*
 * Lays out a fixed-height row of tab cells above a ViewPager that fills the rest of the height.
 * Titles and pages are kept in parallel lists, and a tab's position in them is also its page
 * index. setup() must run after every page has been added, because it sizes the offscreen limit
 * and the adapter from the page list. Page changes from swipes or tab taps run through one
 * ViewPager listener, which recolours the tabs before passing the position on to the two optional
 * outside listeners.
 */
package com.mitenor.student.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitenor.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles over a pager of pages (BaseHolders), one page per title. Add the titles
 * and pages, then call setup(). The selected title is blue and underlined; each title can carry
 * a red point.
 */
public class MySlidingTabPager extends LinearLayout {
	/**
	 * The parent of the tab cells; one cell per addTitle call.
	 */
	private final LinearLayout tabRow;
	private final ViewPager pager;
	private final List<TextView> titles = new ArrayList<>();
	/**
	 * Indexed like titles: redPoints, underlines and titles grow together in addTitle.
	 */
	private final List<View> redPoints = new ArrayList<>();
	private final List<View> underlines = new ArrayList<>();
	/**
	 * Pages in the same order as their titles; entry i is shown when tab i is selected.
	 */
	private final List<BaseHolder> pages = new ArrayList<>();
	private OnTabSelectedListener tabSelectedListener;
	private OnPageChangeListener pageChangeListener;

	public interface OnTabSelectedListener {
		void onTabSelected(int position);
	}

	public interface OnPageChangeListener {
		void onPageSelected(int position);

		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageScrollStateChanged(int state);
	}

	public MySlidingTabPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabRow = new LinearLayout(context);
		// The tab row is 45dp high, and the pager below gets weight 1, so it takes all the
		// remaining height.
		addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(45)));
		pager = new ViewPager(context);
		// Gives the pager an id that no other view uses, because the framework saves and restores
		// view state by id.
		pager.setId(View.generateViewId());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	public void addTitle(TextView title) {
		// The new tab's position is the count before it is added: 0 for the first tab, 1 for the
		// second. A tap selects the page at that position, so titles and pages must be added in
		// the same order.
		final int index = titles.size();
		FrameLayout cell = new FrameLayout(getContext());
		cell.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(0xffff3b30);
		View redPoint = new View(getContext());
		redPoint.setBackground(dot);
		redPoint.setVisibility(View.GONE);
		// A 6dp dot at the cell's top right corner, 10dp in from the top and right edges, hidden
		// until setRedPointVisibility shows it.
		FrameLayout.LayoutParams pointParams = new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.RIGHT);
		pointParams.setMargins(0, dp(10), dp(10), 0);
		cell.addView(redPoint, pointParams);
		View underline = new View(getContext());
		underline.setBackgroundColor(getResources().getColor(R.color.blue));
		cell.addView(underline, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));
		cell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(index);
			}
		});
		// Every cell has zero width and weight 1, so with three tabs each one takes a third of the
		// row.
		tabRow.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		titles.add(title);
		redPoints.add(redPoint);
		underlines.add(underline);
	}

	public void addTab(TextView title) {
		addTitle(title);
	}

	public void addPage(BaseHolder page) {
		pages.add(page);
	}

	public void setup() {
		// Keeping as many offscreen pages as there are pages means a page is never destroyed once
		// it is built. The minimum is 1, the lowest value ViewPager accepts; for example, 4 pages
		// give a limit of 4.
		pager.setOffscreenPageLimit(Math.max(1, pages.size()));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A page reuses its holder's single root view rather than building a new one. A
				// view can have only one parent, so destroyItem has to remove it before it is
				// added again.
				View page = pages.get(position).getRootView();
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// The tab is recoloured first, then the tab listener runs, then the page listener.
				markTab(position);
				if (tabSelectedListener != null) {
					tabSelectedListener.onTabSelected(position);
				}
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageChangeListener != null) {
					pageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		// The pager does not report its first page as selected, so the starting tab is marked
		// here.
		markTab(pager.getCurrentItem());
	}

	private void markTab(int position) {
		for (int i = 0; i < titles.size(); i++) {
			// The selected title turns blue and shows its underline; the other titles turn grey,
			// and their underlines become invisible but still keep their space.
			titles.get(i).setTextColor(getResources().getColor(i == position ? R.color.blue : R.color.text_color_gey));
			underlines.get(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/** Selects a tab; the listeners hear of it only when the tab changes. */
	public void setCurrentTab(int position) {
		pager.setCurrentItem(position, false);
	}

	/** Shows or hides the red point of a tab; tabs are counted from 1 here. */
	public void setRedPointVisibility(int visibility, int index) {
		// Counts tabs from 1, so index 1 is the first red point; an index of 0 or above the number
		// of tabs throws IndexOutOfBoundsException.
		redPoints.get(index - 1).setVisibility(visibility);
	}

	public void setTabTipVisibility(int visibility, int index) {
		setRedPointVisibility(visibility, index);
	}

	/**
	 * Overloaded by listener type, so passing a bare null needs a cast to choose one. The two
	 * listeners are kept separately, and both can be set at once.
	 */
	public void setOnPageChangeListener(OnTabSelectedListener listener) {
		tabSelectedListener = listener;
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		pageChangeListener = listener;
	}
}
