package com.ixdazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView for use inside a ScrollView: it measures to the full height of all its rows, and
 * tells adapters through {@link #isOnMeasure()} when getView runs only for measuring.
 */
public class GridViewInScrollView extends GridView {
	private boolean onMeasure;

	public GridViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** True while the grid measures its rows (adapters may skip loading pictures then). */
	public boolean isOnMeasure() {
		return onMeasure;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		onMeasure = true;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		onMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}
}
