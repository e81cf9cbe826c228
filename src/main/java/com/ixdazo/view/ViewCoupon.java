/*
 * Exposes the activity, the pager and its tab strip, so the pages and tabs can be set up from
 * outside.
 */
package com.ixdazo.view;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ixdazo.widget.TabStrip;

/**
 * 优惠券界面（MyCoupon）的分页控件
 */
public interface ViewCoupon {

	FragmentActivity getActivity();

	ViewPager getPager();

	TabStrip getTabs();
}
