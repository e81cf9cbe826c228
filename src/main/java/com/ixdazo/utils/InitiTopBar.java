/*
 * Wires up the shared top bar of an activity's layout: the back view finishes the activity, the
 * title is set, and an optional right text or up to two right icons are shown. Every view is
 * looked up by id on the activity and skipped if the layout lacks it, so one layout can carry only
 * some of them. The search-bar helper sizes a separate bar to match the top bar's height.
 */
package com.ixdazo.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdazo.webshop.R;

/**
 * 顶部栏：back 关闭界面，top_text 标题，top_right_text 右侧文字，
 * right_2_img_click / right_1_img_click 右侧两个图标（从左到右）。
 */
public class InitiTopBar {

	/** 标题和返回键 */
	public static void initiTopText(final Activity activity, String title) {
		// The back view and title are both optional; a layout without them gets nothing bound and
		// no exception.
		View back = activity.findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
		TextView topText = (TextView) activity.findViewById(R.id.top_text);
		if (topText != null)
			topText.setText(title);
	}

	/** 标题、返回键和右侧文字（为空时保持布局原样） */
	public static void initiTopText(Activity activity, String title, String rightText) {
		initiTopText(activity, title);
		TextView right = (TextView) activity.findViewById(R.id.top_right_text);
		// An empty or null rightText leaves the view's layout visibility alone, so a right text
		// hidden in XML stays hidden.
		if (right != null && !TextUtils.isEmpty(rightText)) {
			right.setText(rightText);
			right.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 标题、返回键和右侧两个图标：大于0设置该图标，小于0隐藏，0保持布局原样。
	 */
	public static void initiTopImg(Activity activity, String title, int right2Img, int right1Img) {
		initiTopText(activity, title);
		setRightImg(activity.findViewById(R.id.right_2_img_click), right2Img);
		setRightImg(activity.findViewById(R.id.right_1_img_click), right1Img);
	}

	/**
	 * img is a drawable resource id. 0 means leave the view as laid out, and a negative value
	 * removes it with GONE.
	 */
	private static void setRightImg(View click, int img) {
		if (click == null || img == 0)
			return;
		if (img < 0) {
			click.setVisibility(View.GONE);
			return;
		}
		click.setVisibility(View.VISIBLE);
		// The click target is either the ImageView itself or a group whose first child is the
		// ImageView; any other shape is made visible but gets no icon.
		if (click instanceof ImageView)
			((ImageView) click).setImageResource(img);
		else if (click instanceof ViewGroup && ((ViewGroup) click).getChildAt(0) instanceof ImageView) {
			((ImageView) ((ViewGroup) click).getChildAt(0)).setImageResource(img);
			// the icon's art is a plain shape: the word beside it names it
			if (((ViewGroup) click).getChildAt(1) instanceof TextView)
				((TextView) ((ViewGroup) click).getChildAt(1)).setText(img == R.mipmap.shop_cart_goods_details ? "购物车"
						: img == R.mipmap.search_in ? "搜索" : "更多");
		}
	}

	/** 首页、分类的搜索栏：高度与顶部栏一致（屏幕高度的 1/12.1） */
	public static void initiTopSearchLayout(Activity activity, View searchLayout) {
		// The screen height is read lazily on first use; a value of 0 or less means it has not
		// been set yet.
		if (Contants.HEIGHT_SCREEN <= 0)
			Contants.initiScreenParam(activity);
		ViewGroup.LayoutParams params = searchLayout.getLayoutParams();
		if (params != null) {
			// For example, a 1920 px screen gives (int)(1920 / 12.1) = 158 px. Layout params must
			// already exist, or the height is left as it is.
			params.height = (int) (Contants.HEIGHT_SCREEN / 12.1);
			searchLayout.setLayoutParams(params);
		}
	}
}
