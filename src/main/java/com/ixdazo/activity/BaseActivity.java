/*
 * Base for the app's activities. onCreate reads the screen size if it is not yet known, adds the
 * activity to ActivityStackManager and registers it with the default EventBus. onPostCreate then
 * calls the subclass's adapterScreen, after its views exist. onDestroy undoes the bus registration
 * and the stack entry, so subclasses must call super in both.
 */
package com.ixdazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixdazo.utils.ActivityStackManager;
import com.ixdazo.utils.Contants;

import org.simple.eventbus.EventBus;

/**
 * 界面基类：屏幕尺寸、界面栈、事件总线；布局建好后调用 adapterScreen() 按屏幕尺寸调整控件。
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Default EventBus, set in onCreate; it stays null until super.onCreate has run.
	 */
	protected EventBus mEventBus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initi(this);
		mEventBus = EventBus.getDefault();
		mEventBus.register(this);
	}

	/** onCreate 之后，控件已找到 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		adapterScreen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEventBus.unregister(this);
		ActivityStackManager.create().removeActivity(this);
	}

	/** 每个界面创建时调用：屏幕尺寸未知时读取，并加入界面栈 */
	public static void initi(Activity activity) {
		// The screen size is read only while WIDTH_SCREEN is not positive.
		if (Contants.WIDTH_SCREEN <= 0)
			Contants.initiScreenParam(activity);
		ActivityStackManager.create().addActivity(activity);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T find(int id) {
		return (T) findViewById(id);
	}

	/** 按屏幕尺寸调整控件大小 */
	public abstract void adapterScreen();
}
