/*
 * Adds a header row whose height follows a downward pull and a footer row that loads more,
 * reporting both to IXListViewListener. onTouchEvent routes moves: at the top the header takes
 * them, and at the end upward moves add up in pullUp. On release the header either enters
 * refreshing or collapses, and pullUp beyond PULL_LOAD_DP starts a load. Callers end each phase
 * with stopRefresh and stopLoadMore; footer.loading blocks a second load until then.
 */
package com.ixdazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh (a header pulled down at the top) and load-more (a footer that
 * loads when clicked, when pulled up at the end, or, with auto-load, when scrolled to the end).
 * The header counts as row 0 for item clicks.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Distance (dp) the list must be pulled up at its end to load more. */
	static final int PULL_LOAD_DP = 50;

	private IXListViewListener listener;
	private final Header header;
	private final Footer footer;
	private boolean enablePullRefresh;
	private boolean enablePullLoad;
	private boolean autoLoad;
	/**
	 * True from a release past full height until stopRefresh; no pulling happens meanwhile.
	 */
	private boolean refreshing;
	/**
	 * -1 means no baseline yet; the next event sets it, so its dy is 0.
	 */
	private float lastY = -1;
	/**
	 * Pixels moved upward while the last row was visible; reset on each down and release.
	 */
	private float pullUp;
	/**
	 * Lets onScroll autoload only while the list is actually scrolling, not on calls made by
	 * layout.
	 */
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new Header(context);
		// Starts with height 0, so the header is hidden until pulled.
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		footer = new Footer(context, new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Header and footer are not selectable; the header takes position 0.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		// The footer stays hidden until setPullLoadEnable(true).
		footer.show(false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollState = state;
				// getCount includes the header and footer, so reaching the last position means the
				// footer is on screen.
				if (state == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
					autoLoadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (scrollState != SCROLL_STATE_IDLE && first + visible >= total) {
					autoLoadMore();
				}
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// When disabled during a refresh, the header stays open until stopRefresh.
		if (!enable && !refreshing) {
			header.setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		// Hiding the footer also clears its loading flag.
		footer.show(enable);
	}

	/** Loads more by itself when the list is scrolled to its end. */
	public void setAutoLoadEnable(boolean enable) {
		autoLoad = enable;
	}

	/** Text the footer shows when it is not loading, e.g. "没有更多数据了". */
	public void setFooterText(String text) {
		footer.setText(text);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			header.setState(Header.NORMAL);
			header.setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		footer.setLoading(false);
	}

	private void autoLoadMore() {
		if (autoLoad) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		// Blocks a second load while one is under way.
		if (!enablePullLoad || footer.loading) {
			return;
		}
		footer.setLoading(true);
		if (listener != null) {
			listener.onLoadMore();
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
				// Once the header is open, upward moves shrink it again. setSelection(0) pins the
				// list to the top while the header resizes, and returning true keeps ListView from
				// scrolling as well.
				if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
						&& (header.getVisibleHeight() > 0 || dy > 0)) {
					header.pull(dy);
					setSelection(0);
					return true;
				}
				// Only counted while the last row, the footer, is visible.
				if (dy < 0 && getLastVisiblePosition() >= getCount() - 1) {
					pullUp -= dy;
				}
				break;
			// Up, cancel and any other action end the pull here.
			default:
				lastY = -1;
				if (header.getVisibleHeight() > 0 && !refreshing) {
					// READY means the header went past contentHeight. It then stays open at
					// exactly that height and shows the refreshing text.
					if (enablePullRefresh && header.state == Header.READY) {
						refreshing = true;
						header.setState(Header.REFRESHING);
						header.setVisibleHeight(header.contentHeight);
						if (listener != null) {
							listener.onRefresh();
						}
					} else {
						header.setVisibleHeight(0);
					}
				}
				// The threshold is 50 dp in pixels, e.g. 100 px at density 2.
				if (pullUp > Header.dp(getContext(), PULL_LOAD_DP)) {
					startLoadMore();
				}
				pullUp = 0;
				break;
		}
		return super.onTouchEvent(ev);
	}

	/** Pull-down header: its visible height follows the finger; released past full height it refreshes. */
	static class Header extends LinearLayout {
		static final int NORMAL = 0, READY = 1, REFRESHING = 2;
		/**
		 * Height of the hint, 60 dp; at this height the header is fully open.
		 */
		final int contentHeight;
		int state = NORMAL;
		private final TextView hint;

		Header(Context context) {
			super(context);
			setOrientation(VERTICAL);
			// Bottom gravity keeps the hint at the lower edge while the row grows from 0.
			setGravity(Gravity.BOTTOM);
			contentHeight = dp(context, 60);
			hint = new TextView(context);
			hint.setGravity(Gravity.CENTER);
			hint.setText("下拉刷新");
			hint.setVisibility(GONE);
			addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
		}

		int getVisibleHeight() {
			// The visible height is the layout height; the owning view sets the layout params
			// before any call.
			return getLayoutParams().height;
		}

		void setVisibleHeight(int height) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			// Never below 0; at 0 the hint is hidden.
			lp.height = Math.max(0, height);
			setLayoutParams(lp);
			hint.setVisibility(lp.height > 0 ? VISIBLE : GONE);
		}

		/** Follows a finger move of dy pixels (damped). */
		void pull(float dy) {
			// Damped by 1.8: a 90 px finger move grows the header by 50 px, and the int cast
			// truncates.
			setVisibleHeight((int) (getVisibleHeight() + dy / 1.8f));
			// READY only while strictly past contentHeight; pulling back below it returns to
			// NORMAL.
			setState(getVisibleHeight() > contentHeight ? READY : NORMAL);
		}

		void setState(int state) {
			if (this.state == state) {
				return;
			}
			this.state = state;
			hint.setText(state == READY ? "松开刷新数据" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
		}

		static int dp(Context context, int dp) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
					context.getResources().getDisplayMetrics());
		}
	}

	/** Load-more footer: shows a clickable hint, or "加载中..." while loading. */
	static class Footer extends LinearLayout {
		boolean loading;
		/**
		 * Kept so that setLoading(false) restores the latest text set.
		 */
		private String text = "点击加载更多";
		private final TextView hint;

		Footer(Context context, OnClickListener onClick) {
			super(context);
			setGravity(Gravity.CENTER);
			hint = new TextView(context);
			hint.setGravity(Gravity.CENTER);
			hint.setText(text);
			hint.setOnClickListener(onClick);
			addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, Header.dp(context, 50)));
		}

		void setText(String text) {
			this.text = text;
			// While loading, new text is only stored, and appears when loading ends.
			if (!loading) {
				hint.setText(text);
			}
		}

		void setLoading(boolean loading) {
			this.loading = loading;
			hint.setText(loading ? "加载中..." : text);
		}

		void show(boolean show) {
			// Only the hint's visibility changes; the footer row itself stays in its parent.
			hint.setVisibility(show ? VISIBLE : GONE);
			if (!show) {
				setLoading(false);
			}
		}
	}
}
