/*
 * Feeds a list of BeanShopFucos into an AdapterView, one cell per shop with its picture and shop
 * name. getView inflates content_public_dialog only when no recycled view is passed in. It sizes
 * the new cell and its image from Contants.WIDTH_SCREEN and stores a ViewHolder with the two child
 * views as the view's tag, so recycled cells skip findViewById. Images load through the
 * ImageLoader singleton with the static headOptions.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.bean.BeanShopFucos;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.List;

/**
 * grid of followed shops' pictures with names for a dialog, laid out like AdapterPublicDialogGoods.
 */
public class AdapterPublicDialogShop extends BaseAdapter {
	private Context context;
	private List<BeanShopFucos> list;
	/**
	 * Reassigned on every getView call, so it only ever holds the holder of the cell being bound
	 * right now, not a per-row value.
	 */
	ViewHolder holder;

	public AdapterPublicDialogShop(Context context, List<BeanShopFucos> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Expects a non-null list; the constructor keeps the caller's list reference, so changes
		// to that list show after notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.content_public_dialog, parent, false);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView
					.findViewById(R.id.goods_shop_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.goods_shop_name);
			convertView.setTag(holder);
			// The cell is a fifth of the screen width wide and a quarter of it tall; with
			// WIDTH_SCREEN 1080 the cell is 216 by 270 px, and the picture below is 180 by 180 px
			// (integer division).
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					Contants.WIDTH_SCREEN / 5, Contants.WIDTH_SCREEN / 4);
			convertView.setLayoutParams(params);
			// This params class only takes effect if the image's parent in content_public_dialog
			// is a LinearLayout.
			holder.pic.setLayoutParams(new LinearLayout.LayoutParams(
					Contants.WIDTH_SCREEN / 6, Contants.WIDTH_SCREEN / 6));
			holder.pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BeanShopFucos bean = list.get(position);
		// For a null entry the recycled cell keeps the picture and name it last showed.
		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.getImgUrl(),
					holder.pic, headOptions);
			holder.name.setText(bean.getShopname());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView name;
	}

	/**
	 * Static, so it is built once at class load, before any getView runs. Images are cached on
	 * disk only, not in memory, and are decoded as RGB_565, which uses 2 bytes per pixel instead
	 * of the 4 of ARGB_8888. One mipmap serves for an empty URI, a failed load and a load in
	 * progress.
	 */
	private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.mipmap.zhanwei)
			.showImageOnFail(R.mipmap.zhanwei)
			.showImageOnLoading(R.mipmap.zhanwei).build();
}
