/*
 * Full-screen pager over the "bigpic" URL array, opening at "position". Each page is a new
 * ImageView filled by ImageLoader. A tap on any page, or back, goes through close(). close()
 * returns the current page under "position" with result code PICTURE_POSITION and finishes, so the
 * caller can move its own pager to that page.
 */
package com.ixdazo.activity.shopping_browes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.webshop.R;

/**
 * Full-screen goods pictures ("bigpic" urls, opened at "position"). A tap or back closes it and
 * hands the shown position back with result code PICTURE_POSITION.
 */
public class GoodsDetailsVerticalBigPic extends BaseActivity {
	/**
	 * Passed as the result code to setResult, not as a request code.
	 */
	public static final int PICTURE_POSITION = 654;
	private ViewPager viewPager;
	private String[] strPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_details_big_pic);
		strPic = getIntent().getStringArrayExtra("bigpic");
		// A missing extra gives an empty pager instead of a null length in getCount.
		if (strPic == null) {
			strPic = new String[0];
		}
		viewPager = (ViewPager) findViewById(R.id.big_pic_pager);
		viewPager.setAdapter(new BigPicAdapter());
		// false jumps to the page without scroll animation.
		viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
	}

	@Override
	public void adapterScreen() {
	}

	@Override
	public void onBackPressed() {
		close();
	}

	private void close() {
		Intent intent = new Intent();
		intent.putExtra("position", viewPager.getCurrentItem());
		setResult(PICTURE_POSITION, intent);
		finish();
	}

	private class BigPicAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return strPic.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// One new ImageView per page; destroyItem removes it, so nothing is reused.
			ImageView imageView = new ImageView(GoodsDetailsVerticalBigPic.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});
			ImageLoader.getInstance().displayImage(strPic[position], imageView);
			// The view itself is the page key, which matches the identity check in
			// isViewFromObject.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
