/*
 * Builds the small goods cells of a dialog grid, each an image above a name. On inflation each
 * cell is sized to a fifth of the screen width by a quarter of it, with a square image a sixth of
 * the screen wide and scaled to fit. Recycled cells reuse the holder stored in their tag.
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
import com.ixdazo.bean.BeanGoodsFucos;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterPublicDialogGoods extends BaseAdapter {
	private Context context;
	private List<BeanGoodsFucos> list;
	/**
	 * A single field reused by every getView call; it is reassigned at the start of each call and
	 * only read within that call.
	 */
	ViewHolder holder;

	public AdapterPublicDialogGoods(Context context, List<BeanGoodsFucos> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
			// With WIDTH_SCREEN at 1080, each cell is 216×270 and its image 180×180.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					Contants.WIDTH_SCREEN / 5, Contants.WIDTH_SCREEN / 4);
			convertView.setLayoutParams(params);
			holder.pic.setLayoutParams(new LinearLayout.LayoutParams(
					Contants.WIDTH_SCREEN / 6, Contants.WIDTH_SCREEN / 6));
			holder.pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BeanGoodsFucos bean = list.get(position);
		// A null item skips binding, so a recycled cell keeps whatever it showed before.
		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.getImgUrl(),
					holder.pic, headOptions);
			holder.name.setText(bean.getGoodsname());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView pic;
		TextView name;
	}

	/**
	 * Disk-only caching with RGB_565 decoding and the same placeholder for loading, an empty URI
	 * and failure.
	 */
	private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.mipmap.zhanwei)
			.showImageOnFail(R.mipmap.zhanwei)
			.showImageOnLoading(R.mipmap.zhanwei).build();
}
