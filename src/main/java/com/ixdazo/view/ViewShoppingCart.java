/*
 * Exposes the cart screen's widgets, from the cart list, select-all box and totals to the wait,
 * content and empty-cart layouts, so the cart can be shown and updated from outside.
 */
package com.ixdazo.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.ixdazo.utils.EmptyViewUtil;
import com.ixdazo.widget.XListView;

/**
 * 购物车界面（FragmentShoppingCart）供PresenterShoppingCart使用的控件
 */
public interface ViewShoppingCart {

	FragmentActivity getActivity();

	Fragment getFragment();

	View getMoreClick();

	EmptyViewUtil getEmptyViewUtil();

	View getBack();

	TextView getTotalMoney();

	View getCartLayout();

	View getProgress();

	/**
	 * The wait, content and empty-cart layouts are separate views, which lets the caller choose
	 * which state the screen shows.
	 */
	View getWaitLayout();

	View getContentLayout();

	View getNullShoppingCartLayout();

	GridView getGuessYouLikeGridView();

	RecyclerView getGuessYouLikeRecycleView();

	XListView getShoppingCartList();

	CheckBox getAllCheck();

	TextView getBalance();

	TextView getLookElse();
}
