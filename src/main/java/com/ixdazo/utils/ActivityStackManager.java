/*
 * Singleton list of open activities in the order they were added. It is used to find the newest
 * instance of a class or to finish groups of activities. Matching is by exact class, so subclasses
 * do not match.
 */
package com.ixdazo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开界面的栈（BaseActivity 创建时 addActivity，销毁时 removeActivity）
 */
public class ActivityStackManager {

	private static ActivityStackManager instance;
	private final List<Activity> stack = new ArrayList<Activity>();

	public static synchronized ActivityStackManager create() {
		if (instance == null)
			instance = new ActivityStackManager();
		return instance;
	}

	public void addActivity(Activity activity) {
		// Duplicates are ignored, so each activity appears at most once.
		if (!stack.contains(activity))
			stack.add(activity);
	}

	public void removeActivity(Activity activity) {
		stack.remove(activity);
	}

	/** 最近打开的该类界面，没有则为null */
	public Activity findActivity(Class<?> cls) {
		// Searches from the end, so the most recently added match wins.
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).getClass().equals(cls))
				return stack.get(i);
		}
		return null;
	}

	/** 关闭该类的所有界面 */
	public void finishActivity(Class<?> cls) {
		// Loops over a copy because the list changes inside the loop.
		for (Activity activity : new ArrayList<Activity>(stack)) {
			if (activity.getClass().equals(cls)) {
				stack.remove(activity);
				activity.finish();
			}
		}
	}

	/** 关闭除该类以外的所有界面 */
	public void finishOthersActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(stack)) {
			if (!activity.getClass().equals(cls)) {
				stack.remove(activity);
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(stack))
			activity.finish();
		// Cleared at once, because finish only schedules destruction.
		stack.clear();
	}
}
