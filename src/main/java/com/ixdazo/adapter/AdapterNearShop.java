/*
 * Backs a list of nearby shops. Each row shows the shop's name, main goods, address and distance,
 * plus an image loaded from a URL or a built-in store icon when the URL is empty. Rows are
 * recycled through a holder kept in the view's tag, and every bind stores the row's current
 * position in that holder so its click handler reads the right shop. A tap on the route icon
 * passes the shop's coordinates and name to the GuideListener given through setGuideListener. A
 * tap on the shop area opens ShopStoreActivity with the shop id.
 */
package com.ixdazo.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.bean.BeanNearShop;
import com.ixdazo.webshop.R;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterNearShop extends BaseAdapter {
	private List<BeanNearShop> list;
	private GuideListener mGuideListener;
	public void setGuideListener(GuideListener guideListener){
		this.mGuideListener=guideListener;
	}

	public AdapterNearShop(List<BeanNearShop> list) {

		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never reached for it.
		return list == null ? 0 : list.size();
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
		// Inflates and attaches a holder only when there is no recycled view; otherwise the tag
		// already holds this row layout's holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_near_shop, parent, false);
			NearShopHolder mHolder = new NearShopHolder(convertView);
			convertView.setTag(mHolder);
		}
		NearShopHolder mHolder = (NearShopHolder) convertView.getTag();
		// Must run on every bind, because a recycled holder otherwise keeps the old position and
		// its clicks would act on a different shop.
		mHolder.setPosition(position);
		BeanNearShop bean = list.get(position);
		if (bean != null) {
			mHolder.shopMainGoods.setText("主营产品:" + bean.getShopMainGoods());
			mHolder.shopAddr.setText("地址:"+bean.getShopAddr());
			
			mHolder.shopName.setText(bean.getShopName());
			String temp;
			// Double.valueOf throws NumberFormatException for a non-numeric distance string.
			double distance = Double.valueOf(bean.getShopDistance());
			// Distances of 1000 or more are shown in kilometres with one decimal: 1500 becomes
			// 1.5, formatted as "1.5km".
			if (distance >= 1000) {
				distance = distance / 1000;
				DecimalFormat df = new DecimalFormat("0.0");
				temp = df.format(distance) + "km";
			} else {
				// Shorter distances are cut at the decimal point rather than rounded: 356.7 gives
				// "356.7", then "356", then "356m".
				temp = distance + "";
				temp = temp.substring(0, temp.indexOf("."));
				temp += "m";
			}

			mHolder.shopDistance.setText("距离:"+temp);
			// An empty image string falls back to the bundled store icon instead of calling the
			// image loader.
			if (!(bean.getShopImg().equals(""))) {
				ImageLoader.getInstance()
						.displayImage(bean.getShopImg(), mHolder.shopImg);
			} else {
				mHolder.shopImg
						.setImageResource(R.mipmap.store);
			}

		}

		return convertView;
	}

	/**
	 * Holds the row's views and sends taps on both clickable children through one onClick that
	 * switches on the view id.
	 */
	private class NearShopHolder extends BaseHolder implements
			View.OnClickListener {
		ImageView shopImg;
		TextView shopName;
		TextView shopMainGoods;
		TextView shopAddr;
		TextView shopDistance;
		ImageView gotoHere;
		View gotoShop;
		int position;

		public NearShopHolder(View view) {
			super(view);
			shopImg = (ImageView) find(R.id.shop_img);
			shopName = (TextView) find(R.id.shop_name);
			shopMainGoods = (TextView) find(R.id.shop_main_goods);
			shopAddr = (TextView) find(R.id.shop_addr);
			shopDistance = (TextView) find(R.id.shop_distance);
			gotoHere = (ImageView) find(R.id.go_to_here);
			gotoHere.setOnClickListener(this);
			gotoShop=(View) find(R.id.goto_shop);
			gotoShop.setOnClickListener(this);
		}

		public void setPosition(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.go_to_here:
				
				// setGuideListener must have been called before the route icon is tapped, since
				// the listener is used here without a check.
				mGuideListener.guideRoute(list.get(position).getLat(),list.get(position).getLng(),list.get(position).getShopName());
				break;
			case R.id.goto_shop:
				
				Intent intent = new Intent(v.getContext(),
						ShopStoreActivity.class);
				// The shop id travels to ShopStoreActivity under the extra key "goods_member_id".
				intent.putExtra("goods_member_id", list.get(position).getShopId());
				v.getContext().startActivity(intent);
				break;
			default:
				break;
			}
		}
		
		

	}
	/**
	 * Callback that receives a destination as latitude and longitude strings plus a display name.
	 */
	public interface GuideListener{
		public void guideRoute(String lat,String lng,String endName);
	}
}
