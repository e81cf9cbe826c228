package com.ixdazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView of the goods page's upper part (inside {@link DragLayout}): once it is scrolled to
 * its end and the finger keeps pushing up, it lets the DragLayout take the drag to the next page.
 */
public class CustScrollView extends ScrollView {
	/** 1: hands over at the bottom on an upward drag; -1: at the top on a downward drag. */
	int edge = 1;
	private float lastY;

	public CustScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dy = ev.getY() - lastY;
			if (dy * edge < 0 && !canScrollVertically(edge) && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		lastY = ev.getY();
		return handled;
	}
}
