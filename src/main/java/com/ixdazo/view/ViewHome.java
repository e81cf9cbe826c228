/*
 * Exposes the home screen's activity, click targets, banner views, grids, scroll view and goods
 * list, so its content can be filled from outside the fragment.
 */
package com.ixdazo.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.ixdazo.widget.DefindRecyclerview;
import com.ixdazo.widget.XScrollView;

import java.util.List;

/**
 * 首页界面（FragmentHome）供PresenterHome使用的控件
 */
public interface ViewHome {

	FragmentActivity getActivity();

	View getScanningClick();

	View getMessageClick();

	List<View> getBannerViewList();

	View getSearchClick();

	GridView getButtonGridView();

	GridView getGoodsTypeGirdView();

	XScrollView getScrollView();

	DefindRecyclerview getGoodsListGridView();
}
