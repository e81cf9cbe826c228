/*
 * A ScrollView that records, on each scroll, its position and how far its bottom edge is from the
 * end of its content, both as public fields. When its tag is the top details fragment, it also
 * calls setIsTopLenChanged(false) on the activity's pager.
 */
package com.ixdazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical;
import com.ixdazo.fragment.FragmentGoodsDetailsVerticalBottom;
import com.ixdazo.fragment.FragmentGoodsDetailsVerticalTop;

public class VerticalScrollView extends ScrollView {
	public int diff = 100;
	public int scrollY = 0; 

	public VerticalScrollView(Context context,AttributeSet attrs) {
		super(context,attrs);
		setFadingEdgeLength(0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// diff is 0 at the very bottom and negative above it. With range 2000 and height 800,
		// scrollY 1200 gives 0 and scrollY 1000 gives -200. It starts at 100 before any scroll.
		diff = getScrollY() + getHeight() - computeVerticalScrollRange();
		scrollY = getScrollY();
		if(getTag() != null){
			if(getTag() instanceof FragmentGoodsDetailsVerticalTop){
				((GoodsDetailsVertical)((FragmentGoodsDetailsVerticalTop)getTag()).getActivity()).getPager().setIsTopLenChanged(false);
			} else if(getTag() instanceof FragmentGoodsDetailsVerticalBottom){
			}
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	
}
