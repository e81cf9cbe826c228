package com.ixdazo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The five order-status pages of OrderListActivity with their tab titles.
 */
public class OrderListAdapterViewPager extends AdapterViewPager {

	public OrderListAdapterViewPager(FragmentManager fm, List<? extends Fragment> fragmentList, String[] titles) {
		super(fm, fragmentList, titles);
	}
}
