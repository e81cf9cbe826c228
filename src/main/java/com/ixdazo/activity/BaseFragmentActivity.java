/*
 * Like BaseActivity, it calls adapterScreen after onCreate and removes the activity from
 * ActivityStackManager on destroy. It never adds itself to the stack and never registers with
 * EventBus.
 */
package com.ixdazo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixdazo.utils.ActivityStackManager;

/**
 * 带Fragment的界面基类；子类在 onCreate 里自行调用 BaseActivity.initi(this)。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/** onCreate 之后，控件已找到 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		adapterScreen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackManager.create().removeActivity(this);
	}

	/** 按屏幕尺寸调整控件大小 */
	public abstract void adapterScreen();
}
