/*
 * Fills a points-exchange grid with cells whose width is half the screen width minus a 16dp margin
 * and whose height is 1.5 times that width; each image is a square as wide as the cell. Every bind
 * records the position in the holder, so its click handler reads the current item. A tap on the
 * image opens ExchangeActivity with the item's details. A tap on the exchange button opens
 * ExchangeNowActivity, but only when Contants.isLogIn reports a logged-in user.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.activity_find.ExchangeActivity;
import com.ixdazo.activity.activity_find.ExchangeNowActivity;
import com.ixdazo.bean.BeanMallBottom;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterPointShop extends BaseAdapter {
	List<BeanMallBottom> list;
	Context context;
	String addressId;
	String points;

	public AdapterPointShop(List<BeanMallBottom> list, String addressId) {
		this.list = list;
		this.addressId = addressId;
	}

	@Override
	public int getCount() {
		// Assumes a non-null list, since there is no null check here.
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
		ViewHolder viewHolder = null;
		// Example: if WIDTH_SCREEN is 1080 and dip2px returns 48 for 16.0F, then width is (1080 -
		// 48) / 2 = 516 and height is (int)(516 * 1.5) = 774.
		int width = (Contants.WIDTH_SCREEN - Contants.dip2px(parent
				.getContext(), 16.0F)) / 2;
		int height = (int) (width * 1.5);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_mall_bottom_gai, parent, false);
			viewHolder = new ViewHolder(convertView);
			// Cell size is set only when a view is inflated; recycled cells keep the size they
			// were given then.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
			convertView.setLayoutParams(params);
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.setPosition(position);
		BeanMallBottom beanMallBottom = list.get(position);
		viewHolder.tvName.setText(beanMallBottom.getGoodsName());
		viewHolder.tvMoney.setText(beanMallBottom.getGoodsMoney());
		points = beanMallBottom.getJifen();
		if (viewHolder.ivPic != null) {
			// Makes the picture a width-by-width square on every bind, so a 516-pixel cell holds a
			// 516×516 image.
			RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(width,width);
			viewHolder.ivPic.setLayoutParams(paramsImage);
			ImageLoader.getInstance().displayImage(beanMallBottom.getGoodsImg(),
					viewHolder.ivPic, headOptions);
		}
		return convertView;
	}

	class ViewHolder implements View.OnClickListener {
		TextView tvName, tvMoney,  tvExchange;
		ImageView ivPic;
		private int position;
		public void setPosition(int position) {
			this.position = position;
		}
		public ViewHolder(View view) {
			tvMoney = (TextView) view.findViewById(R.id.tv_money);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			ivPic = (ImageView) view.findViewById(R.id.iv_pic);
			tvExchange = (TextView) view.findViewById(R.id.tv_exchange);

			ivPic.setOnClickListener(this);
			tvExchange.setOnClickListener(this);
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_pic:
					Intent intentExchange = new Intent(v.getContext(), ExchangeActivity.class);
					// The item id is sent twice, under "shop_goods_id" and "id". "points" carries
					// the jifen value, while "point" carries the goods money.
					intentExchange.putExtra("shop_goods_id", list.get(position).getId());
					intentExchange.putExtra("shop_goods_pic", list.get(position).getGoodsImg());
					intentExchange.putExtra("shop_goods_name", list.get(position).getGoodsName());
					intentExchange.putExtra("shop_goods_number", list.get(position).getNumber());
					intentExchange.putExtra("shop_goods_price", list.get(position).getPrice());
					intentExchange.putExtra("shop_goods_sell", list.get(position).getSellCounts());
					intentExchange.putExtra("id",list.get(position).getId());
					intentExchange.putExtra("points", list.get(position).getJifen());
					intentExchange.putExtra("point",list.get(position).getGoodsMoney());
					v.getContext().startActivity(intentExchange);
					break;
				case R.id.tv_exchange:
					// The cast requires the cell to sit in an Activity context; if the user is not
					// logged in, nothing is started here.
					if (Contants.isLogIn((Activity) v.getContext())) {
						Intent intent = new Intent(v.getContext(), ExchangeNowActivity.class);
						intent.putExtra("id",list.get(position).getId());
						intent.putExtra("point",list.get(position).getGoodsMoney());
						v.getContext().startActivity(intent);


					}
					break;
			}
		}
	}

	/**
	 * Caches images on disk only, decodes them as RGB_565, and uses one placeholder for loading,
	 * an empty URI and failure.
	 */
	private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.mipmap.zhanwei)
			.showImageOnFail(R.mipmap.zhanwei)
			.showImageOnLoading(R.mipmap.zhanwei).build();

}
