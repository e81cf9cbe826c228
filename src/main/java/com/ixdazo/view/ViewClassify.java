/*
 * Contract by which a classify screen hands out its widgets, lists and loading views, so that
 * another class can drive the screen without knowing its layout.
 */
package com.ixdazo.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.ixdazo.utils.EmptyViewUtil;
import com.ixdazo.widget.ProgressView;

/**
 * 分类界面（FragmentClassify）供PresenterClassify使用的控件
 */
public interface ViewClassify {

	/**
	 * A FragmentActivity is also a Context, so callers can use it for resources and starting
	 * screens.
	 */
	FragmentActivity getActivity();

	View getScanningClick();

	View getMessageClick();

	View getSearchInLayout();

	View getRightLayout();

	View getWaitLayout();

	ProgressView getProgressView();

	ListView getMainListView();

	ListView getDetailList();

	EmptyViewUtil getEmptyViewUtil();

	Fragment getFragment();
}
