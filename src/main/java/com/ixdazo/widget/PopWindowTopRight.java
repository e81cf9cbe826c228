/*
 * Shows icon-and-text rows in a PopupWindow, either dropped below an anchor view or pinned to the
 * top-right of the activity window. The constructor inflates the rows, but only show(View,
 * boolean) creates the PopupWindow, so show() does nothing until that has run once. Dimming to
 * half alpha happens only in show(), and onDismiss restores full alpha.
 */
package com.ixdazo.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdazo.webshop.R;

public class PopWindowTopRight implements View.OnClickListener, PopupWindow.OnDismissListener {
	private Activity context;
	private OnClick onClick;
	private View content;
	private PopupWindow popupWindow;

	public PopWindowTopRight(Activity context, String[] strs, int[] pic,
			OnClick onClick) {
		this.context = context;
		this.onClick = onClick;
		LayoutInflater inflater = LayoutInflater.from(context);
		content = inflater.inflate(R.layout.pop_window_top_right, null);
		LinearLayout linearLayout = (LinearLayout) content
				.findViewById(R.id.linearLayout);
		// pic is indexed alongside strs, so it needs at least as many entries as strs.
		for (int i = 0; i < strs.length; i++) {
			LinearLayout view = (LinearLayout) LayoutInflater.from(context)
					.inflate(R.layout.pop_window_content, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			TextView textView = (TextView) view.findViewById(R.id.text_view);
			view.setOnClickListener(this);
			imageView.setImageResource(pic[i]);
			textView.setText(strs[i]);
			if(i == strs.length -1){
				view.findViewById(R.id.line).setVisibility(View.GONE);
			}
			linearLayout.addView(view);

		}
		content.measure(0, 0);
	}

	@Override
	public void onClick(View v) {
		if (onClick != null) {
		}
	}

	public interface OnClick {
		void onClick(String text);
	}

	public void show() {
		// Only an already created, hidden window is shown, placed at the top-right corner of the
		// decor view.
		if (popupWindow != null && !popupWindow.isShowing()) {
			setWindowAlpha(0.5f);
			popupWindow.showAtLocation(context.getWindow().getDecorView(),
					Gravity.TOP | Gravity.RIGHT, 0, 0);
		}
	}

	public void show(View topView, boolean isAdapterTopWidth) {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(content);
			// The width always matches topView whatever isAdapterTopWidth says, and this first
			// call fixes the settings for every later show.
			popupWindow.setWidth(topView.getWidth());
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
			popupWindow.showAsDropDown(topView);
		popupWindow.setOnDismissListener(this);
		popupWindow.update();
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
		// The alpha applies to the whole activity window, with 1 fully opaque.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = f;
		context.getWindow().setAttributes(lp);
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
