/*
 * Turns the horizontal ViewPager into a vertical pager. Touch coordinates are swapped so the
 * parent's horizontal drag logic follows vertical finger motion, and a page transformer cancels
 * the horizontal offset and shifts each page vertically instead. Interception is checked against
 * two scroll views looked up in the host Activity. The intercept flag set there also gates
 * scrollTo.
 */
package com.ixdazo.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixdazo.utils.L;
import com.ixdazo.webshop.R;

public class VerticalViewPager extends ViewPager {
	public DefindVerticalScrollView bottomScrollView;
	private int mLastX;
	private int mLastY;
	public VerticalScrollView topScrollView;
	private int	diffTop=100;
	private int scrollYBottom=-100;
	private boolean isSlip2Up = true;
	private boolean isTopLenChanged=false;
    /**
     * Set on every intercept pass and read by scrollTo, so scrolling only happens while a gesture
     * is being taken over.
     */
    private boolean intercept=false;
	public VerticalViewPager(Context context) {
		super(context);
		init();
	}
	
	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		//The majority of the magic happens here
		setPageTransformer(true, new VerticalPageTransformer());
		//The easiest way to get rid of the overscroll drawing that happens on the left and right
		setOverScrollMode(OVER_SCROLL_NEVER);
	}
	
	/**
	 * Swaps the X and Y coordinates of your touch event
	 */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// Maps the vertical position onto the horizontal axis proportionally; with width 400 and
		// height 800, a touch at (100, 400) becomes (200, 200).
		float newX = (ev.getY() / height) * width;
		float newY = (ev.getX() / width) * height;
		// Mutates the passed event in place, so applying the swap twice restores the original
		// coordinates.
		ev.setLocation(newX, newY);
		return ev;
	}
	
	/**
	 * Splits top/bottom ViewPager by height
	 */
	private class VerticalPageTransformer implements PageTransformer {
		@Override
		public void transformPage(View view, float ratio) {
			//Out-of-screen
			if (ratio < -1) {
				view.setAlpha(0);
			} else if (ratio <= 1) {
				view.setAlpha(1);
				// Undoes the pager's own horizontal offset so the page stays in the same column.
				view.setTranslationX(view.getWidth() * -ratio);
				
				// With ratio 0.5 and height 800, the page is moved 400 pixels down.
				float yPosition = ratio * view.getHeight();
				view.setTranslationY(yPosition);
				//Out-of-screen
			} else {
				view.setAlpha(0);
			}
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		super.onInterceptTouchEvent(swapXY(ev));
		// Swaps the event back so the code below and the children read real coordinates.
		swapXY(ev);
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			// Assumes the pager lives directly in an Activity; the cast fails otherwise.
			Activity a=(Activity) this.getContext();
			if (topScrollView == null || bottomScrollView == null) {
				topScrollView =(VerticalScrollView) a.findViewById(R.id.top_scrollview);
				bottomScrollView = (DefindVerticalScrollView) a.findViewById(R.id.bottom_scrollview);
			}
			diffTop = topScrollView.diff;
			scrollYBottom = bottomScrollView.scrollY;
		 boolean tis2Bottom =(diffTop == 0)? true : false;
		 boolean bis2Top =(scrollYBottom == 0)? true : false;
		  intercept = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			mLastX = x;
			mLastY = y;
			isSlip2Up = false;
			intercept = false;
			L.i("deltay dowm y #############",""+mLastY);
			L.i("deltay dowm Y #############",""+mLastY);
			break;
		}
		case MotionEvent.ACTION_UP:{
			intercept = false;
			isSlip2Up = false;
			mLastY=0;
			mLastX=0;
			L.i("deltay up y #############",""+y);
			L.i("deltay up Y #############",""+mLastY);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Deltas are measured from the DOWN point, since the last position is not updated
			// during MOVE.
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			L.i("deltay y #############",""+y);

			L.i("deltay mLastY #############",""+mLastY);
			L.i("deltay #############",""+deltaY);

			if (Math.abs(deltaY) > Math.abs(deltaX)) {
				isSlip2Up = (deltaY < 0) ? true : false;
				L.i("#############",""+isSlip2Up);
			}
			if (getCurrentItem() == 0) {
				// 最上端的手势处理
				isSlip2Up = !tis2Bottom ? true : isSlip2Up;
				// For example, with diff 0, DOWN at y=500 and MOVE at y=420, deltaY is -80, so the
				// pager intercepts.
				intercept = (tis2Bottom && isSlip2Up && !isTopLenChanged) ? true : false;
			} else if (getCurrentItem() == 1) {
				//切换到第二屏
					intercept = (bis2Top && !isSlip2Up) ? true : false;
					L.i("==========",""+intercept);
				}break;
		}
		case MotionEvent.ACTION_CANCEL:{
			intercept = false;
			isSlip2Up = false;
			mLastY=0;
			mLastX=0;
			break;
		}
	}
		return intercept;
	
	}
	public void setIsTopLenChanged(boolean flag){
		isTopLenChanged=flag;
	}
	@Override
	public void scrollTo(int x, int y) {
		// Calls made while no gesture is intercepted are dropped.
		if(intercept){
			super.scrollTo(x, y);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		/**
		 * Swaps the X and Y coordinates of your touch event
		 */

		return super.onTouchEvent(swapXY(ev));
	}
}
