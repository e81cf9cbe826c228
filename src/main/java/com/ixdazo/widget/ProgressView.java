/*
 * Loading spinner that draws a fixed three-quarter arc and spins the whole view with a rotate
 * animation, started anew each time the view is attached.
 */
package com.ixdazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Loading spinner: a grey arc that turns while the view is attached. Callers stop it with
 * clearAnimation() once their data is in.
 */
public class ProgressView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pivots on the view's centre; one turn per second, repeated forever, with a linear
		// interpolator so the speed stays even.
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		startAnimation(rotate);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is a tenth of the shorter side, at least 2 px: a 48 x 48 view gets 4.8 px.
		// Insetting the oval by the stroke keeps the line inside the view.
		float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
		paint.setStrokeWidth(stroke);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		// 270 degrees leaves a gap, which makes the rotation visible.
		canvas.drawArc(oval, 0, 270, false, paint);
	}
}
