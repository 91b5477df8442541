/*
 * Shows a three-page intro pager. Each page is a GuideFragment built from a tag string, and the
 * pages are held in a list given to FragmentListPagerAdapter. Setup runs from onCreate right after
 * setContentView, while initContent is left empty. A page-change listener records the selected
 * index in currentPosition.
 */
package com.mitenor.student.ui.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.mitenor.student.R;
import com.mitenor.student.base.BaseActivity;
import com.mitenor.student.ui.adapter.FragmentListPagerAdapter;
import com.mitenor.student.ui.fragment.GuideFragment;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	private ImageView guideImage;
	/**
	 * Written only by PageChangeListener.onPageSelected; holds the zero-based index of the
	 * selected page, from 0 to 2.
	 */
	private int currentPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Must follow setContentView, because initViews3 looks up R.id.viewpager in that layout.
		initViews3();
	}
	@Override
	protected void initContent() {
		
	}

    public void initViews3() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        // The tag strings are passed to newInstance exactly as written; the fragment decides what
        // each page shows.
        GuideFragment frist = GuideFragment.newInstance("frist");
        GuideFragment second = GuideFragment.newInstance("second");
        GuideFragment last = GuideFragment.newInstance("last");
        fragments.add(frist);
        fragments.add(second);
        fragments.add(last);
        // Page order follows list order, so the first, second and last tags map to pages 0, 1 and
        // 2.
        viewPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int id) {
            // Swiping from the first to the second page calls this with id 1.
            currentPosition = id;
            int lastPosition = id+1;
        }
    }
}
