/*
 * Binds coupon records into list rows and, depending on which screen hosts the list, either opens
 * the coupon's shop or hands the picked coupon back to that screen. getView reuses a ViewHolder
 * kept in each row's tag, stores the row position in it, and styles the row from the coupon's
 * state. The holder sizes the coupon card from the screen width once per inflated row, and its
 * click handler uses the stored position to find the coupon. The host activity's type decides
 * behaviour: MyCoupon hides the use area, while CouponSelect hides the go-to-shop link and turns a
 * click into a returned result.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.activity.shopping_cart.CouponSelect;
import com.ixdazo.activity.user_shopping_tool_service.MyCoupon;
import com.ixdazo.bean.BeanCoupon;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.L;
import com.ixdazo.webshop.R;

import java.io.Serializable;
import java.util.List;

public class AdapterCoupon extends BaseAdapter {
	private List<BeanCoupon> list;
	/**
	 * Host activity; the holder checks its concrete type to choose which controls show and what a
	 * click does.
	 */
	private Activity context;

	public AdapterCoupon(Activity context, List<BeanCoupon> list) {
		// Called before any row exists; ViewHolder.adapter() later sizes every row from
		// Contants.WIDTH_SCREEN.
		Contants.initiScreenParam(context);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_coupon, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// The holder is always read back from the tag, whether just created or recycled; the
		// position is reset on every bind so a recycled holder's clicks resolve to the coupon now
		// shown, not the old one.
		holder = (ViewHolder) convertView.getTag();
		holder.setPosition(position);

		BeanCoupon beanCoupon = list.get(position);
		if (beanCoupon != null) {
			// The nested small tags shrink only the yen sign three steps; the amount after it
			// stays at full size.
			holder.couponMoney.setText(Html.fromHtml("<small><small><small>¥</small></small></small>"+beanCoupon.getCouponMoney()));
			holder.timeAviable.setText(beanCoupon.getTimeAviable());
			holder.useCondition.setText("（满" + beanCoupon.getLimit() + "元可用）");
			holder.storeName.setText(beanCoupon.getStoreName());
			// 0: not used, 1: overdue, 2: used
			switch (beanCoupon.getState()) {
			case BeanCoupon.NOT_USED:
				holder.all.setBackgroundResource(R.mipmap.coupon_not_used);
				// INVISIBLE rather than GONE keeps the link's space in the layout.
				holder.tvGoShop.setVisibility(context instanceof CouponSelect ? View.INVISIBLE
						: View.VISIBLE);
				holder.iconOverDue.setVisibility(View.GONE);
				holder.iconHasUsed.setVisibility(View.GONE);
				break;
			case BeanCoupon.OVER_DUE:
				holder.iconOverDue.setVisibility(View.VISIBLE);
				holder.iconHasUsed.setVisibility(View.GONE);
				holder.tvGoShop.setVisibility(View.INVISIBLE);
				// Over-due and used coupons share this background and differ only in which icon
				// shows.
				holder.all.setBackgroundResource(R.mipmap.coupon_has_used);
				break;
			case BeanCoupon.HAS_USED:
				holder.all.setBackgroundResource(R.mipmap.coupon_has_used);
				holder.iconHasUsed.setVisibility(View.VISIBLE);
				holder.iconOverDue.setVisibility(View.GONE);
				holder.tvGoShop.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}

		return convertView;
	}

	/**
	 * Holds the row's views, applies per-host visibility once when the row is inflated, and is the
	 * click listener for the check box, card, row and shop link.
	 */
	private class ViewHolder implements View.OnClickListener {
		private int position;

		TextView couponMoney;
		TextView timeAviable;
		TextView useCondition;
		TextView storeName;
		ImageView iconHasUsed;
		ImageView iconOverDue;
		TextView tvGoShop;
		View use;
		View all;
		CheckBox check;

		public ViewHolder(View convertView) {
			couponMoney = (TextView) convertView.findViewById(R.id.coupon_money);
			timeAviable = (TextView) convertView.findViewById(R.id.time_aviable);
			useCondition = (TextView) convertView.findViewById(R.id.use_condition);
			storeName = (TextView) convertView.findViewById(R.id.store_name);
			iconHasUsed = (ImageView) convertView.findViewById(R.id.icon_has_used);
			iconOverDue = (ImageView) convertView.findViewById(R.id.icon_overdue);
			use = convertView.findViewById(R.id.use);
			all = convertView.findViewById(R.id.all);
			check = (CheckBox) convertView.findViewById(R.id.check);
			tvGoShop=(TextView)convertView.findViewById(R.id.tv_goshop);
			// MyCoupon hides the use area entirely; the check box starts hidden for every host.
			use.setVisibility(context instanceof MyCoupon ? View.GONE
					: View.VISIBLE);
			check.setVisibility(View.GONE);
			tvGoShop.setVisibility(context instanceof CouponSelect ? View.INVISIBLE
					: View.VISIBLE);
			check.setOnClickListener(this);
			all.setOnClickListener(this);
			convertView.setOnClickListener(this);
			tvGoShop.setOnClickListener(this);

			adapter();
		}

		@Override
		public void onClick(View v) {
			// Only the shop link has an action of its own: outside CouponSelect it opens
			// ShopStoreActivity with the coupon's shop id under goods_member_id.
			switch (v.getId()) {
			case R.id.tv_goshop:
				if(!(context instanceof CouponSelect)){
					String shopId = list.get(position).getShopId();
					L.i("=================","==========="+shopId);
					Intent intentShop = new Intent(v.getContext(), ShopStoreActivity.class);
					intentShop.putExtra("goods_member_id", shopId);
					v.getContext().startActivity(intentShop);
				}
				break;
			default:
				break;
			}
			// Every clicked view, the shop link included, reaches this step. If CouponSelect has
			// an order position other than -1, the coupon goes back under coupon_info with that
			// position under postion, result code 9, and the screen closes; with -1 a click does
			// nothing here.
			if (context instanceof CouponSelect) {
				CouponSelect cs = (CouponSelect) context;
				if (cs.getOrderPostion() != -1) {
					if (v.getId() == R.id.all) {
						check.setChecked(true);
					}
					Intent intent = new Intent();
					// The cast needs the BeanCoupon object to be Serializable at runtime, or a
					// ClassCastException is thrown.
					intent.putExtra("coupon_info", (Serializable) list.get(position));
					intent.putExtra("postion", cs.getOrderPostion());
					cs.setResult(9,
							intent);
					cs.finish();
				}
			}
		}

		/**
		 * Sizes the card and status icons from the screen width. With a 1080 px screen: card 1015
		 * x 292 (factors 0.94 and 0.2885), icons 277 px square (0.95 of the card height), right
		 * margin (int)(1015 / 2.891 * 0.65) = 228.
		 */
		private void adapter() {
			int width = (int) (Contants.WIDTH_SCREEN * 0.94);
			int height = (int) (width * 0.2885);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					width, height);
			params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params1.addRule(RelativeLayout.BELOW, R.id.check);
			all.setLayoutParams(params1);

			// height is reused here for the square icon size; params1 has already taken the
			// earlier card height.
			height = (int) (height * 0.95);
			int margin = (int) (width / 2.891 * 0.65);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					height, height);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 0, margin, 0);
			iconHasUsed.setLayoutParams(params);
			iconOverDue.setLayoutParams(params);
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}
}
