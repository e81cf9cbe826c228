package com.ixdazo.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView placed inside a scroll view: it measures to the full height of its items, so the
 * outer view does all the scrolling (see XScrollView.setGridView).
 */
public class DefindRecyclerview extends RecyclerView {

	public DefindRecyclerview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
