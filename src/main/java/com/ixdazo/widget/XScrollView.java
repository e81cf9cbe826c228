/*
 * Gives a single content view the same pull-to-refresh and load-more as XListView, reusing its
 * Header and Footer in a vertical LinearLayout: header, content frame, footer. The top is a scroll
 * offset of 0 and the end is where the view cannot scroll down, instead of list positions.
 * Auto-load fires from onScrollChanged when a downward scroll reaches the end. The listener,
 * stopRefresh and stopLoadMore follow the same contract as the list.
 */
package com.ixdazo.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView around one content view (set with {@link #setView}) with the same pull-to-refresh
 * header and load-more footer as {@link XListView}.
 */
public class XScrollView extends ScrollView {

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXScrollViewListener listener;
	private final FrameLayout contentLayout;
	private final XListView.Header header;
	private final XListView.Footer footer;
	private boolean enablePullRefresh;
	private boolean enablePullLoad;
	private boolean autoLoad;
	/**
	 * True from a release past full height until stopRefresh.
	 */
	private boolean refreshing;
	/**
	 * -1 means no baseline yet; the next event sets it.
	 */
	private float lastY = -1;
	/**
	 * Pixels moved upward at the end of the content; reset on each down and release.
	 */
	private float pullUp;

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Short content still stretches to fill the viewport.
		setFillViewport(true);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		header = new XListView.Header(context);
		// Height 0 keeps the header hidden until pulled.
		layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		contentLayout = new FrameLayout(context);
		layout.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		footer = new XListView.Footer(context, new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Hidden until setPullLoadEnable(true).
		footer.show(false);
		layout.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Puts the page content between the header and the footer. */
	public void setView(View content) {
		// Replaces any earlier content; only one view is kept.
		contentLayout.removeAllViews();
		contentLayout.addView(content);
	}

	/** The grid inside the content: it gives its vertical drags to this view instead of scrolling itself. */
	public void setGridView(RecyclerView grid) {
		grid.setNestedScrollingEnabled(false);
	}

	public void setIXScrollViewListener(IXScrollViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable && !refreshing) {
			header.setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		footer.show(enable);
	}

	/** Loads more by itself when the view is scrolled to its end. */
	public void setAutoLoadEnable(boolean enable) {
		autoLoad = enable;
	}

	/** Text the footer shows when it is not loading. */
	public void setFooterText(String text) {
		footer.setText(text);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			header.setState(XListView.Header.NORMAL);
			header.setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		footer.setLoading(false);
	}

	private void startLoadMore() {
		// Blocks a second load until stopLoadMore.
		if (!enablePullLoad || footer.loading) {
			return;
		}
		footer.setLoading(true);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// t > oldt only on a downward scroll, so moving back up from the end does not load.
		if (autoLoad && t > oldt && !canScrollVertically(1)) {
			startLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				pullUp = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// Growing the header at offset 0 pushes the content down, so no re-anchoring is
				// needed; returning true keeps ScrollView from scrolling too.
				if (enablePullRefresh && !refreshing && getScrollY() == 0
						&& (header.getVisibleHeight() > 0 || dy > 0)) {
					header.pull(dy);
					return true;
				}
				// Counted only once the view cannot scroll any further down.
				if (dy < 0 && !canScrollVertically(1)) {
					pullUp -= dy;
				}
				break;
			default:
				lastY = -1;
				if (header.getVisibleHeight() > 0 && !refreshing) {
					// READY means the header went past its full height; it then stays open at that
					// height while refreshing.
					if (enablePullRefresh && header.state == XListView.Header.READY) {
						refreshing = true;
						header.setState(XListView.Header.REFRESHING);
						header.setVisibleHeight(header.contentHeight);
						if (listener != null) {
							listener.onRefresh();
						}
					} else {
						header.setVisibleHeight(0);
					}
				}
				// Same 50 dp threshold as the list.
				if (pullUp > XListView.Header.dp(getContext(), XListView.PULL_LOAD_DP)) {
					startLoadMore();
				}
				pullUp = 0;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
