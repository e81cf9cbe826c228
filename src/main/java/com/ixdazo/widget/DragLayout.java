/*
 * Shows two full-height pages stacked vertically and switches between them by scrolling the layout
 * itself by one page height. onInterceptTouchEvent watches moves and takes over the gesture
 * through startDragIfAllowed only when the current page cannot scroll any further in the drag
 * direction. onTouchEvent then makes the offset follow the finger, and on release picks the page
 * and animates there with the Scroller, which settle drives frame by frame. bottomPage is shared
 * by layout, touch handling and the animation target, and dragging keeps layout from snapping
 * mid-gesture.
 */
package com.ixdazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two stacked pages, each as tall as the layout: child 0 (upper page) and child 1 (lower page).
 * Dragging up past the end of the upper page's content slides to the lower page and tells the
 * {@link ShowNextPageNotifier}; dragging down at the top of the lower page slides back.
 */
public class DragLayout extends ViewGroup {

	/**
	 * Called each time a release switches to the lower page, never on the way back up.
	 */
	public interface ShowNextPageNotifier {
		void onDragNext();
	}

	private ShowNextPageNotifier nextPageListener;
	private final Scroller scroller;
	private final int touchSlop;
	/**
	 * Current page: the resting scroll offset is the layout height when true and 0 when false.
	 */
	private boolean bottomPage;
	/**
	 * True from the move that passed the checks in startDragIfAllowed until release; while true,
	 * touches are intercepted and onLayout does not snap.
	 */
	private boolean dragging;
	private float downY;
	/**
	 * Finger position when the drag began, so the distance moved within the touch slop does not
	 * show up as a jump.
	 */
	private float startY;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setNextPageListener(ShowNextPageNotifier listener) {
		nextPageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// Each child gets the layout's own specs, so with an exact height each page is as tall as
		// the layout.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		// Only the first two children are placed; child i starts i page heights down.
		for (int i = 0; i < getChildCount() && i < 2; i++) {
			getChildAt(i).layout(0, i * h, w, (i + 1) * h);
		}
		// Re-anchors the offset to the current page after a size change, but never during an
		// animation or a drag, which this would cut short.
		if (scroller.isFinished() && !dragging) {
			scrollTo(0, bottomPage ? h : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				startDragIfAllowed(ev.getY());
				break;
		}
		// Returning true takes the rest of the gesture away from the children.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int h = getHeight();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				// Claims the down so that moves keep coming here when no child took it.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (dragging || startDragIfAllowed(ev.getY())) {
					// Example with h = 1000 on the upper page, startY = 600 and the finger at 400:
					// y = 0 - (400 - 600) = 200, so the lower page shows 200 px; the clamp keeps
					// the offset between the two pages.
					int y = (int) ((bottomPage ? h : 0) - (ev.getY() - startY));
					scrollTo(0, Math.max(0, Math.min(h, y)));
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					int base = bottomPage ? h : 0;
					// A release more than an eighth of a page from the base switches pages; with h
					// = 1000 the threshold is 125 px.
					if (Math.abs(getScrollY() - base) > h / 8) {
						bottomPage = !bottomPage;
						if (bottomPage && nextPageListener != null) {
							nextPageListener.onDragNext();
						}
					}
					// Animates from wherever the finger left off to the chosen page's offset over
					// 400 ms, including back to the same page.
					scroller.startScroll(0, getScrollY(), 0, (bottomPage ? h : 0) - getScrollY(), 400);
					postOnAnimation(settle);
				}
				return true;
		}
		return true;
	}

	private boolean startDragIfAllowed(float y) {
		float dy = y - downY;
		// Moves within the touch slop are taps or jitter, and with fewer than two children there
		// is no other page.
		if (getChildCount() < 2 || Math.abs(dy) <= touchSlop) {
			return false;
		}
		// On the lower page only a downward drag counts, and only if page 1 cannot scroll up; on
		// the upper page only an upward drag counts, if page 0 cannot scroll down. forceFinished
		// lets the finger take over from a running settle.
		if (bottomPage ? (dy > 0 && !canScroll(getChildAt(1), -1)) : (dy < 0 && !canScroll(getChildAt(0), 1))) {
			scroller.forceFinished(true);
			dragging = true;
			startY = y;
		}
		return dragging;
	}

	/** Whether a visible view in the page can still scroll in the direction (1 down, -1 up). */
	private static boolean canScroll(View view, int direction) {
		// Hidden views never block a page switch; otherwise any visible descendant that can still
		// scroll does.
		if (view.getVisibility() != VISIBLE) {
			return false;
		}
		if (view.canScrollVertically(direction)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScroll(group.getChildAt(i), direction)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Moves one animation frame towards the page the scroller heads for. */
	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset turns false once the animation is over, which ends the
			// reposting.
			if (scroller.computeScrollOffset()) {
				scrollTo(0, scroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};
}
