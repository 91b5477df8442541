package com.mitenor.student.ui.widget.searchView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mitenor.student.R;
import com.mitenor.student.ui.widget.BaseHolder;
import com.mitenor.student.utils.UiUtils;

/**
 * The sort menu of the search screen: six items with a check mark on the chosen one. A tap
 * reports the item's sort type: "" for the first (综合排序), then "1" to "5".
 */
public class SortHolder extends BaseHolder {
	private static final int[] ITEM_IDS = { R.id.re_sort1, R.id.re_sort2, R.id.re_sort3, R.id.re_sort4,
			R.id.re_sort5, R.id.re_sort6 };
	private static final int[] CHECK_IDS = { R.id.img_sort1, R.id.img_sort2, R.id.img_sort3, R.id.img_sort4,
			R.id.img_sort5, R.id.img_sort6 };
	private static final String[] SORT_TYPES = { "", "1", "2", "3", "4", "5" };
	private ImageView[] checks;
	private OnSortInfoSelectedListener listener;

	public interface OnSortInfoSelectedListener {
		void onSortInfoSelected(String sort);
	}

	public SortHolder(Context context) {
	}

	@Override
	public View initView() {
		View view = View.inflate(UiUtils.getAppContext(), R.layout.sort_layout, null);
		checks = new ImageView[ITEM_IDS.length];
		for (int i = 0; i < ITEM_IDS.length; i++) {
			final int item = i;
			checks[i] = (ImageView) view.findViewById(CHECK_IDS[i]);
			view.findViewById(ITEM_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					check(item);
					if (listener != null) {
						listener.onSortInfoSelected(SORT_TYPES[item]);
					}
				}
			});
		}
		check(0);
		return view;
	}

	private void check(int item) {
		for (int i = 0; i < checks.length; i++) {
			checks[i].setVisibility(i == item ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/** Goes back to the first item, telling no one. */
	@Override
	public void refreshView(Object data) {
		check(0);
	}

	public void setOnSortInfoSelectedListener(OnSortInfoSelectedListener listener) {
		this.listener = listener;
	}
}
