/*
 * Lists the goods lines of one order, showing each line's image, name, spec, price with "¥" and
 * quantity with "X". The refund area's visibility depends on both the order status and the goods
 * status, and its label text is derived from the goods status alone. The holder's click handler
 * reads that label to choose between opening BackMoneyActivity, which also finishes the host
 * activity, and showing a toast. A tap on the return button with goods status 2 posts a refund
 * request. On success, OrderHandler sets the bound item to status 4 and refreshes the list.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.user_shopping_info.BackMoneyActivity;
import com.ixdazo.bean.BeanOrder;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterOrderDetail extends BaseAdapter {
	/**
	 * Kept as an Activity rather than a plain Context, because onClick calls finish() on it after
	 * starting the refund screen.
	 */
	private Activity context;
	private List<BeanOrder> orderList;

	public AdapterOrderDetail(Activity context,
			List<BeanOrder> list) {
		this.context = context;
		this.orderList = list;
	}

	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_order_goods, parent, false);
			ViewHolder itemHolder = new ViewHolder(convertView);
			convertView.setTag(itemHolder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.setPosition(position);
		BeanOrder bean = orderList.get(position);
		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.getGoodsImgUrl(),
					holder.goodsImg, headOptions);
			holder.goodsName.setText(bean.getGoodsName());
			holder.goodsStyle.setText(bean.getSpec());
			holder.goodsPrice.setText("¥" + bean.getGoodsMoney());
			holder.goodsNum.setText("X" + bean.getGoodsNum());
			// The return-goods layout is hidden on every bind, whatever the statuses are.
			holder.backGoodsLayout.setVisibility(View.GONE);
			// Order statuses 0, 4 and 10 show the refund area only when the goods status is 4 or
			// 5. Statuses 2 and 3 always show it, and any other status hides it. For example,
			// order 0 with goods status 1 stays hidden, while order 3 is always shown.
			switch (bean.getOrderStatus()) {
			case 0:
			case 4:
			case 10:
				if (bean.getGoodsStatus() == 5 || bean.getGoodsStatus() == 4) {
					holder.waitSendLayout.setVisibility(View.VISIBLE);
				} else {
					holder.waitSendLayout.setVisibility(View.GONE);
				}
				break;
			case 2:
			case 3:
				holder.waitSendLayout.setVisibility(View.VISIBLE);
				break;
			default:
				holder.waitSendLayout.setVisibility(View.GONE);
				break;
			}
			// Goods statuses 1 and 2 read as refund/return, 4 as in progress, 5 as succeeded and 6
			// as refused by the seller. Any other status gives an empty label.
			holder.returnMoney
					.setText(bean.getGoodsStatus() == 1 ? "退款/退货"
							: bean.getGoodsStatus() == 2 ? "退款/退货"
									: bean.getGoodsStatus() == 4 ? "退款/退货中"
											: bean.getGoodsStatus() == 5 ? "退款/退货成功"
													: bean.getGoodsStatus() == 6 ? "卖家拒绝退款/退货"
															: "");
		}

		return convertView;
	}

	private class ViewHolder implements View.OnClickListener {
		int position;
		/**
		 * The initializer runs while position is still 0, so bean starts as the first order item
		 * until setPosition rebinds it.
		 */
		BeanOrder bean = orderList.get(position);
		TextView goodsName, goodsStyle, goodsPrice, goodsNum;
		ImageView goodsImg;
		TextView returnMoney;
		View waitSendLayout, goodsBottom, all, backGoodsLayout;
		TextView backGoods;

		public ViewHolder(View itemView) {
			goodsName = (TextView) itemView.findViewById(R.id.goods_name);
			goodsStyle = (TextView) itemView.findViewById(R.id.goods_style);
			goodsPrice = (TextView) itemView.findViewById(R.id.goods_price);
			goodsNum = (TextView) itemView.findViewById(R.id.goods_num);
			goodsImg = (ImageView) itemView.findViewById(R.id.goods_img);
			returnMoney = (TextView) itemView.findViewById(R.id.return_money);
			waitSendLayout = itemView.findViewById(R.id.wait_send_layout);
			goodsBottom = itemView.findViewById(R.id.goods_bootom);
			all = itemView.findViewById(R.id.all);
			backGoodsLayout = itemView.findViewById(R.id.back_goods_layout);
			backGoods = (TextView) itemView.findViewById(R.id.back_goods);
			waitSendLayout.setOnClickListener(this);
			all.setOnClickListener(this);
			backGoods.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wait_send_layout:

				// This branch matches the exact label strings set in getView, so the two must be
				// changed together.
				if (returnMoney.getText().toString().equals("退款/退货")) {
					Intent intent = new Intent(context,
							BackMoneyActivity.class);
					intent.putExtra("key", bean);
					context.startActivity(intent);
					// The hosting activity is closed right after the refund screen is launched.
					context.finish();
				} else if (returnMoney.getText().toString()
						.equals("退款/退货中")) {
					Contants.showToast(context, "已申请退款/退货");
				}

				break;
			case R.id.all:
				Intent intentGoodsDetail = new Intent(context,
						GoodsDetailsVertical_New.class);
				intentGoodsDetail.putExtra("goods_id", bean
						.getGoodsId());
				context.startActivity(intentGoodsDetail);
				break;
			case R.id.back_goods:
				// A refund request is posted only for goods status 2; every other status just
				// shows a toast that the return was already applied for.
				if (orderList.get(position).getGoodsStatus() == 2) {
					Map<String, String> backMap = new HashMap<String, String>();
					backMap.put("orderid", orderList.get(position)
							.getOrderId());
					backMap.put("proid", orderList.get(position).getPid());
					HttpPostMap backPost = new HttpPostMap(context,
							"api.php?ctl=Trade&met=OrderRefund&typ=json",
							backMap);
					// The server response reaches OrderHandler, which reads the response text from
					// the message data under Contants.DATA_ON_NET.
					backPost.postBackInMain(new OrderHandler());
				} else {
					Contants.showToast(context, "已申请退货");
				}

				break;
			default:
				break;
			}
		}

		public void setPosition(int position) {
			this.position = position;
			// keep the bound item in step with the row's position
			this.bean = orderList.get(position);
		}

		/**
		 * When ParseJson.parseStatus accepts the response, this sets the shared pending-order flag
		 * and moves the bound item to goods status 4. It then relabels the button and calls
		 * notifyDataSetChanged, so getView redraws the label as in progress.
		 */
		private class OrderHandler extends Handler {
			@Override
			public void handleMessage(Message msg) {
				if (ParseJson.parseStatus(msg.getData().getString(
						Contants.DATA_ON_NET))) {
					Contants.NUM_WAIT_RECEIVE_ORDER = true;
					bean.setGoodsStatus(4);
					backGoods.setText("退货中");
					notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Shared by all rows: images go to the disk cache but not the memory cache, are decoded as
	 * RGB_565, and show one placeholder while loading, for an empty URI and on failure.
	 */
	private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.mipmap.zhanwei)
			.showImageOnFail(R.mipmap.zhanwei)
			.showImageOnLoading(R.mipmap.zhanwei).build();

	public interface NotiItem {
		public void noti();
	}

	private NotiItem notiItem;
}
