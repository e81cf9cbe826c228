package com.ixdazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the goods page's lower part; it keeps its scroll offset in {@link #scrollY}
 * (0 at the top) for {@link VerticalViewPager}, which pages back up only from the top.
 */
public class DefindVerticalScrollView extends ScrollView {
	public int scrollY = 0;

	public DefindVerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		scrollY = getScrollY();
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
