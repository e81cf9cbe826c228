/*
 * Template base for fragments. It registers with the EventBus for the fragment's whole life, from
 * onCreate to onDestroy, and calls subclass hooks in a fixed order. The root view is built and
 * loaded once and reused on later onCreateView calls, so loaded data and listeners survive. Clicks
 * on views that use this fragment as their listener are forwarded by id.
 */
package com.ixdazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.simple.eventbus.EventBus;

/**
 * Fragment基类：prepareData（创建时）→ prepareView → onloadData（第一次建视图时）→ adapterScreen（每次视图加入界面后）；
 * 点击交给 onClick(int id)，onResume 时调用 resume()。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/** 视图只建一次；再次显示时（标签切换、翻页）沿用 */
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		prepareData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call builds and loads. Later calls detach the cached view from its old
		// container, because adding a view that still has a parent throws IllegalStateException.
		if (rootView == null) {
			rootView = prepareView(inflater, container);
			onloadData(rootView);
		} else if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapterScreen();
	}

	@Override
	public void onResume() {
		super.onResume();
		resume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		onClick(v.getId());
	}

	/** 点击了该id的控件 */
	protected void onClick(int id) {
	}

	/** 每次 onResume 时调用 */
	public void resume() {
	}

	/**
	 * Unchecked cast. A wrong T fails with ClassCastException at the caller's assignment, not
	 * here.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T find(View view, int id) {
		return (T) view.findViewById(id);
	}

	/** 创建时准备数据，先于 prepareView */
	public abstract void prepareData();

	/** 建立视图并找到控件 */
	public abstract View prepareView(LayoutInflater inflater, ViewGroup container);

	/** 视图建好后加载数据、设置监听 */
	public abstract void onloadData(View view);

	/** 按屏幕尺寸调整控件大小 */
	public abstract void adapterScreen();
}
