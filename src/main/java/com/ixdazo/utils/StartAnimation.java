/*
 * Starts an endless spin on a view; a null view is ignored.
 */
package com.ixdazo.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 加载动画：等待图标原地旋转，调用方用 clearAnimation() 停止
 */
public class StartAnimation {

	public static void startRotate(Context context, View view) {
		if (view == null)
			return;
		// Pivots at half the view's own width and height, so it turns about its center.
		RotateAnimation rotate = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		// Endless repeats with a linear interpolator give one steady turn every 1000 ms, with no
		// slowing at the end of each turn.
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotate);
	}
}
