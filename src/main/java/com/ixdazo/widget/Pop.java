/*
 * Builds a menu of tappable text rows, with optional icons, inside a PopupWindow shown below an
 * anchor view, and passes the tapped row's text to an OnClick listener. The constructor inflates
 * every row once. The window is created on the first show call and reused, so that first call
 * fixes its width and settings. show(View) dims the activity window to half alpha, and onDismiss
 * restores full alpha whenever the popup closes.
 */
package com.ixdazo.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

public class Pop implements View.OnClickListener, PopupWindow.OnDismissListener {
	private Activity context;
	private OnClick onClick;
	private View cardView;
	private PopupWindow popupWindow;
	public Pop(Activity context, String[] strs, OnClick onClick) {
		this(context,null, strs, onClick);
	}
	/**
	 * res and strs are parallel arrays, so when both are given they must have equal length. A
	 * non-empty res switches the menu to the image background, white text and an icon per row.
	 */
	public Pop(Activity context,int[] res, String[] strs, OnClick onClick) {
		if (res != null && strs != null && res.length != strs.length)
			return;
		this.onClick = onClick;
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		cardView = inflater.inflate(R.layout.menu_more, null);
		LinearLayout view = (LinearLayout) cardView.findViewById(R.id.layout);
		if(res != null && res.length > 0){
			view.setBackgroundResource(R.drawable.pop_background);//设置popupWindow的背景图片
		} else {
			view.setBackgroundResource(R.color.white);
		}
		for (int i = 0; i < strs.length; i++) {
			LinearLayout childLayout = (LinearLayout) inflater.inflate(R.layout.menu_more_item,
					null);
			TextView textView = (TextView) childLayout.findViewById(R.id.text);
			textView.setText(strs[i]);
			childLayout.setOnClickListener(this);
			ImageView imageView = (ImageView)childLayout.findViewById(R.id.image);
			if(res != null && res.length > 0){
				imageView.setImageResource(res[i]);
				textView.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				imageView.setVisibility(View.GONE);
				textView.setTextColor(context.getResources().getColor(R.color.text_grey_dark));
			}
			
			// The last row hides its divider so no line hangs below the final entry.
			if(i == strs.length - 1){
				childLayout.findViewById(R.id.line).setVisibility(View.GONE);
			}
			view.addView(childLayout);
		}
		// Measuring with unspecified specs gives the content a size before any PopupWindow wraps
		// it.
		cardView.measure(0, 0);
	}

	public interface OnClick {
		void onClick(String text);
	}

	@Override
	public void onClick(View v) {
		// The row's text is read back from its TextView and handed on, then the menu closes. With
		// no listener, a tap leaves the menu open.
		if (onClick != null) {
			TextView textView = (TextView) v.findViewById(R.id.text);
			onClick.onClick(textView.getText().toString());
			dismiss();
		}
	}

	@Override
	public void onDismiss() {
		setWindowAlpha(1);

	}

	/**
	 * 
	 * @despction 设置添加屏幕的背景透明度
	 * @param f
	 */
	private void setWindowAlpha(float f) {
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = f;
		context.getWindow().setAttributes(lp);
	}

	/**
	 * 
	 * @param topView
	 * @param isAdapterTopWidth
	 *            是否自适应topView宽度，或者多少度
	 */
	public void show(View topView, boolean isAdapterTopWidth) {
		if(Contants.WIDTH_SCREEN <= 0){
			Contants.initiScreenParam(context);
		}
		if (popupWindow == null) {
			popupWindow = new PopupWindow(cardView);
			
			if (isAdapterTopWidth) {
				popupWindow.setWidth(topView.getWidth());
			} else {
				// When not matching topView, the menu takes a quarter of the screen width and is
				// shifted left by a sixth. On a 1080 px wide screen that is 270 px wide at x
				// offset -180.
				popupWindow.setWidth(Contants.WIDTH_SCREEN / 4 );
			}

			popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			ColorDrawable cd = new ColorDrawable(0x00000000);
			popupWindow.setBackgroundDrawable(cd);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.Animation_AppCompat_Dialog);
			popupWindow.update();
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
		}
		int[] location = new int[2];
		topView.getLocationOnScreen(location);
		if (isAdapterTopWidth) {
			popupWindow.showAsDropDown(topView);
		} else {
			popupWindow.showAsDropDown(topView, -Contants.WIDTH_SCREEN/6 , 0);
		}
		
		popupWindow.setOnDismissListener(this);
		popupWindow.update();
	}

	public void show(View topView) {
		setWindowAlpha(0.5f);
		show(topView, true);
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
