/*
 * Tab bar for a ViewPager, with a horizontal row of text or icon tabs on top and a thin indicator
 * strip below whose bar slides under the tab being scrolled to. setViewPager must run first: it
 * takes the tab count from the adapter, builds both containers, installs its own page listener and
 * fills the tabs. Page events then move the bar and recolor or rebuild the tabs. They are also
 * forwarded to the listener given through setOnPageListener, because the strip takes the pager's
 * single listener slot.
 */
package com.ixdazo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

public class TabStrip extends FrameLayout{
	private PageListener pageListener;
	private ViewPager.OnPageChangeListener delegatePageListener;
	private FrameLayout indicatorContainer;
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabsNum = 3;
	/**
	 * Sizes are read from Contants when the view is constructed, so its screen values must be set
	 * before inflation. With a 1280 px tall screen, height is 84 px, the tab row gets 79 (94.5%)
	 * and the indicator strip the remaining 5.
	 */
	private int height = (int)(Contants.HEIGHT_SCREEN / 12.1 * 0.8);
	private int width  = Contants.WIDTH_SCREEN;
	private float rate = 0.945f;
	private int textSize = 30;
	private int indicatorColor = R.color.indicator_color;
	private int indicatorContainerColor = R.color.indicator_container;
	private View indicator;
	private FrameLayout.LayoutParams paramsIndicator;
	private int titleColorSelected = 0xffe3170d;
	private int titleColorDefault = 0xff666666;
	public TabStrip(Context context,AttributeSet attrs) {
		super(context,attrs);
		setBackgroundResource(R.color.transparent);
	}
	
	private int lastScrollX = 0;
	/**
	 * Stays 0 here, so the tab's left edge is used unchanged.
	 */
	private int scrollOffset = 0;			// tabsContainer.getChildAt(position).getLeft() should minus it
	
	private void scrollToChild(int position, int offset) {
		if (tabsNum == 0) {
			return;
		}
		
		// The container is scrolled by the negative of the target x, which moves its bar right.
		// With 360 px tabs, page 1 half-way to page 2 gives 360 + 180 = 540, so the bar sits 540
		// px right. An unchanged value skips the scroll.
		int newScrollX = tabsContainer.getChildAt(position).getLeft()  + offset;
		if (position > 0 || offset > 0) {

			newScrollX -= scrollOffset;
		}

		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			indicatorContainer.scrollTo(-newScrollX, 0);
		}
	
	}
	
	public void setOnPageListener(ViewPager.OnPageChangeListener onPageListener){
		this.delegatePageListener = onPageListener;
	}
	
	public void initiTabs(){
		
		tabsContainer = new LinearLayout(getContext());
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(width, (int)(height *rate)));
		addView(tabsContainer);
		
		indicatorContainer = new FrameLayout(getContext());
		indicator = new View(getContext());
		indicator.setBackgroundColor(getResources().getColor(indicatorColor));
		// The bar is one tab width less a fifth, centred by splitting that fifth into two margins.
		// At 1080 px wide with three tabs, that gives a 288 px bar with 36 px on each side.
		paramsIndicator = new FrameLayout.LayoutParams(width / tabsNum - width/ tabsNum /5, LayoutParams.MATCH_PARENT);
		paramsIndicator.setMargins(width / tabsNum / 5 /2, 0, width / tabsNum / 5/2, 0);
		indicator.setLayoutParams(paramsIndicator);
		indicatorContainer.addView(indicator);
		indicatorContainer.setBackgroundColor(getResources().getColor(indicatorContainerColor));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,height - (int)(height *rate));
		params.setMargins(0, (int)(height *rate), 0, 0);
		addView(indicatorContainer, params );
	}
	
	public void setViewPager(ViewPager pager){
		this.pager = pager;
		if(pager == null){
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// The count must be known before initiTabs, which divides widths by it. initiTabs must run
		// before notifyDataSetChanged fills the tab row.
		this.tabsNum = pager.getAdapter().getCount();
		initiTabs();
		pageListener = new PageListener();
		pager.setOnPageChangeListener( pageListener);
		notifyDataSetChanged();
	}
	
	 private class PageListener implements ViewPager.OnPageChangeListener {
		 private int currentPosition;
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
			if(currentPosition != position){
				currentPosition = position;
			}
			
			// positionOffset (0 to 1) becomes pixels across the current tab, so the bar follows
			// the swipe continuously.
			scrollToChild(position, (int) (tabsContainer.getChildAt(position).getWidth() * positionOffset));
			
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
			
			
		}

		@Override
		public void onPageSelected(int position) {
			// Icon tabs are rebuilt so the selected page shows its selected icon, while text tabs
			// are only recolored.
			if(pager.getAdapter() instanceof IconTabProvider){ 
				notifyDataSetChanged();
			} 
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
			for(int i = 0; i< pager.getAdapter().getCount(); i++){
				if(tabsContainer.getChildAt(i) instanceof TextView){
					TextView textView = (TextView)tabsContainer.getChildAt(i);
					textView.setTextColor(i == position ? titleColorSelected : titleColorDefault);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling settles, the bar snaps to the current page with no fractional offset.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}
	 }
	
	 
	 private void notifyDataSetChanged() {
			tabsContainer.removeAllViews();
			
			int tabCount = pager.getAdapter().getCount();
			for (int i = 0; i < tabCount; i++) {

				if (pager.getAdapter() instanceof IconTabProvider) {
					IconTabProvider provider = (IconTabProvider)pager.getAdapter();
					addIconView(i, pager.getCurrentItem() == i ? provider.getPageIconSelected(i) : provider.getPageIconResId(i));
					
				} else {
					String title = (String) pager.getAdapter().getPageTitle(i);
					addTextView(i, title);
				}

			}
			
			updatestyle();
					
		}

		private void updatestyle() {
			// Loops over tabsNum, which setViewPager set to the same adapter count used to build
			// the tabs.
			for (int i = 0; i < tabsNum; i++) {  
				tabsContainer.getChildAt(i).setBackgroundResource(R.drawable.background_tab);
			}
		}
		
		private void addTab(final int position, View tab) {
			tab.setFocusable(true);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// A quarter of the bar height is padded above and below each tab, and every tab gets
			// an equal share of the width.
			tab.setPadding(0, (int)(height *0.25), 0, (int)(height *0.25));
			tabsContainer.addView(tab, position , new LinearLayout.LayoutParams(width /tabsNum, LayoutParams.MATCH_PARENT));
		}
		
		
		private void addIconView(int position, int resId) {
			ImageButton tab = new ImageButton(getContext());
			tab.setImageResource(resId);
			tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			addTab(position, tab);
		}
		
		private void addTextView(int position, String title) {

			TextView view = new TextView(getContext());
			view.setText(title);
			view.setGravity(Gravity.CENTER);
			// Only the first tab starts in the selected color, and onPageSelected recolors the
			// tabs on later selections.
			if(position == 0){
				view.setTextColor(titleColorSelected);
			} else {
				view.setTextColor(titleColorDefault);
			}
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFontSize( textSize));
			addTab(position, view);
		}
		
		/**
		 * 按屏幕高度（以1280像素为基准）缩放字体大小，返回 px
		 */
		private int getFontSize(int textSize) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(dm);
			int screenHeight = dm.heightPixels;
			// Scales against a 1280 px tall reference, so textSize 30 becomes 45 px on a 1920 px
			// screen and 16 px on 720 (16.875 truncated).
			int tmp = (int)((float)textSize * screenHeight / 1280);
			return tmp;
		}
		
	 
	public LinearLayout getTabsContainer() {
		return tabsContainer;
	}

	public interface IconTabProvider {

		public int getPageIconResId(int position);
		public int getPageIconSelected(int position);
		
	}
	 
}
