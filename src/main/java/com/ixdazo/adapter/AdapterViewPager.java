/*
 * Backs a ViewPager with a fixed list of fragments and pairs each position with the title at the
 * same index of titles. FragmentPagerAdapter calls getItem only when it has no fragment for a
 * position, and it always gets the same list instance back.
 */
package com.ixdazo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with the tab titles the TabStrip reads through getPageTitle.
 */
public class AdapterViewPager extends FragmentPagerAdapter {
	private List<? extends Fragment> fragmentList;
	private String[] titles;

	public AdapterViewPager(FragmentManager fm, List<? extends Fragment> fragmentList, String[] titles) {
		super(fm);
		this.fragmentList = fragmentList;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// The page count follows fragmentList only; titles needs at least as many entries, or
		// getPageTitle throws ArrayIndexOutOfBoundsException for the extra pages.
		return fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
