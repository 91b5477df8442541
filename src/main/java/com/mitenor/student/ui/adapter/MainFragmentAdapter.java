/*
 * Pages a fixed list of fragments in a ViewPager, one page per list entry in list order.
 */
package com.mitenor.student.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainFragmentAdapter extends FragmentPagerAdapter {
	ArrayList<Fragment> fragments;
	
	
	public MainFragmentAdapter(FragmentManager fm,ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments=fragments;
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}
	@Override
	public Fragment getItem(int position) {
		// Returns the stored instance. FragmentPagerAdapter calls this only when its
		// FragmentManager holds no fragment for that position yet.
		return fragments.get(position);
	}

}
