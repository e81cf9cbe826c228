/*
 * Shows one order-confirmation row per shop, with the shop name, goods count, coupon label,
 * delivery type and fee, the row total and a nested list of that shop's goods. Money is handled as
 * strings through Caculate: the goods sum plus the per-item delivery fees, minus the coupon unless
 * it is still the placeholder "请选择". Edits flow back into the beans. Text watchers store the buyer
 * message and invoice title, a DialogList choice stores the delivery type and fee and then asks
 * the activity to recompute costs, and the coupon tap starts CouponSelect for a result.
 */
package com.ixdazo.adapter;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdazo.activity.shopping_cart.CartShoppingOrderSure;
import com.ixdazo.activity.shopping_cart.CouponSelect;
import com.ixdazo.bean.BeanCartGoodsItem;
import com.ixdazo.bean.BeanCartShopItem;
import com.ixdazo.bean.BeanOrderSure;
import com.ixdazo.dialog.DialogList;
import com.ixdazo.utils.Caculate;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatStr;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.ListViewInScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结算页面
 * 
 */
public class AdapterShoppingOrderSure extends BaseAdapter {
	/**
	 * Rows to show; getCount treats null as empty, but getItem and getView index it directly.
	 */
	private List<BeanOrderSure> list;
	/**
	 * Kept as the concrete activity because the holder calls startActivityForResult and setAllCost
	 * on it.
	 */
	private CartShoppingOrderSure context;
	/**
	 * One goods adapter per order bean, built on that bean's first bind and reused afterwards, so
	 * rebinding a row does not create a new adapter.
	 */
	private Map<BeanOrderSure, AdapterShoppingOrderSureGoodsDisplay> adapterMap = new HashMap<>();// 记录已有实例
	private int tag;
	/**
	 * FIRST is the type passed to the send-type DialogList; freshDialogList switches on the chosen
	 * text and not on this type.
	 */
	private final int FIRST = 0, SECOND = 1, THIRD = 2;

	private final int LEAVE_WORDS = 0;// 留言
	private final int BILL_NAME = 1;// 发票

	public AdapterShoppingOrderSure(CartShoppingOrderSure context,
			List<BeanOrderSure> list) {
		this.context = context;
		this.list = list;

		// When the screen width is still zero or below, it is initialised here from the activity;
		// the goods adapter divides WIDTH_SCREEN to size its images.
		if (Contants.WIDTH_SCREEN <= 0)
			Contants.initiScreenParam(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_order_sure, parent, false);
			ViewHolder holder = new ViewHolder(view, position);
			view.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		// The holder may be recycled for another row, so its position and bean are refreshed on
		// every bind. The send-type dialog, the coupon intent and the text watchers read them.
		holder.setPostion(position);
		BeanOrderSure bean = list.get(position);
		holder.beanOrderSure = bean;
		// holder.beanOrderSure is set first because setText fires the text watchers, which write
		// back into the holder's current bean; this way they rewrite the same value into the same
		// bean.
		holder.leaveMsg.setText(bean.getBeanShop().getBuyerMsg());
		holder.billHead.setText(bean.getBeanShop().getInvoiceTitle());
		List<BeanCartGoodsItem> itemList = bean.getBeanGoodsList();
		BeanCartShopItem shopItem = bean.getBeanShop();

		holder.shopName.setText(shopItem.getShopName());// 店铺名
		holder.chooseGoodsNum.setText("共" + itemList.size() + "件商品");// 选择商品数
		// The placeholder "请选择" is shown as it is; any other amount, for example "5", becomes
		// "优惠5元".
		holder.couponStr.setText(shopItem.getCouponMoney().equals("请选择") ? shopItem
				.getCouponMoney() : "优惠" + shopItem.getCouponMoney() + "元");// 优惠金额
		// Each known logistics type shows its own label. Unknown values show as 快递.
		String logisticsTypeStr = getLogisticsTypeStr(shopItem.getLogisticsType());
		holder.logisticsType
				.setText(TextUtils.isEmpty(logisticsTypeStr) ? "快递" : logisticsTypeStr);// 配送方式
		// The fee is the sum over goods of the per-item delivery fee times quantity, for example 3
		// × 2 = 6 for one item bought twice.
		holder.logisticsMoney.setText("+ ¥"
				+ getLogisticsMoney(bean.getBeanGoodsList()));// 配送费
		holder.totalMoney.setText("¥" + getTotal(bean));// 总价

		if (adapterMap.get(bean) == null) {
			// 第一次加载时才new 之后刷新用原来的new
			AdapterShoppingOrderSureGoodsDisplay adapter = new AdapterShoppingOrderSureGoodsDisplay(
					context, itemList);
			holder.goodsDisplayListView.setAdapter(adapter);
			adapterMap.put(bean, adapter);
		} else
			holder.goodsDisplayListView.setAdapter(adapterMap.get(bean));

		// The hint is always set, whatever the invoice flag holds.
		shopItem.getIsInvoice();
		holder.billHead.setHint("店铺提供发票,请输入抬头");

		return view;
	}

	/**
	 * Goods money plus delivery money minus coupon, where the placeholder counts as "0". For
	 * example, goods 30, delivery 6 and coupon 5 give 31, which is formatted with keep2AfterPoint.
	 */
	public String getTotal(BeanOrderSure beanOrderSure) {
		BeanCartShopItem shopItem = beanOrderSure.getBeanShop();
		return FormatStr.keep2AfterPoint(new BigDecimal(Caculate.subStr(Caculate
				.addStr(getGoodsMoney(beanOrderSure.getBeanGoodsList()),
						getLogisticsMoney(beanOrderSure.getBeanGoodsList())),
				shopItem.getCouponMoney().equals("请选择") ? "0" : shopItem
						.getCouponMoney())));
	}

	/**
	 * Adds price times quantity for each item onto a running string that starts at "0", so an
	 * empty list gives "0". For example, 12.50 × 2 and 5 × 1 add up to 30. The same value is sent
	 * to CouponSelect as "limit_money".
	 */
	private String getGoodsMoney(List<BeanCartGoodsItem> list) {
		String cost = "0";
		for (BeanCartGoodsItem beanGoods : list)
			cost = Caculate.addStr(
					Caculate.multiply(beanGoods.getGoodsMoney(),
							beanGoods.getGoodsNum()), cost);
		return cost;
	}

	/**
	 * Same accumulation as getGoodsMoney, but it uses each item's per-unit delivery fee.
	 */
	private String getLogisticsMoney(List<BeanCartGoodsItem> list) {
		String logistics = "0";
		for (BeanCartGoodsItem beanGoods : list)
			logistics = Caculate.addStr(
					Caculate.multiply(beanGoods.getLogisticsOneMoney(),
							beanGoods.getGoodsNum()), logistics);
		return logistics;
	}

	/**
	 * The holder is also the click listener for its row and the callback for the send-type dialog.
	 */
	private class ViewHolder implements View.OnClickListener,
			DialogList.FreshDialogList {
		TextView logisticsType;
		EditText leaveMsg;
		TextView logisticsMoney;
		TextView totalMoney;
		View logisticsTypeLayout;
		View couponSelect;
		TextView couponStr;
		/**
		 * Row index, used to build the send-type list and sent to CouponSelect as the "postion"
		 * extra.
		 */
		int postion;
		BeanOrderSure beanOrderSure;
		TextView shopName;
		EditText billHead;
		TextView chooseGoodsNum;
		ListViewInScrollView goodsDisplayListView;

		/**
		 * The bean is taken from the position given at construction and refreshed on each bind; the
		 * text watchers below write into the holder's current bean.
		 */
		public ViewHolder(View itemView, int postion) {
			this.postion = postion;
			beanOrderSure = AdapterShoppingOrderSure.this.list
					.get(postion);
			logisticsType = (TextView) itemView.findViewById(R.id.send_type);
			leaveMsg = (EditText) itemView.findViewById(R.id.leave_words);
			logisticsMoney = (TextView) itemView.findViewById(R.id.send_cost);
			totalMoney = (TextView) itemView.findViewById(R.id.goods_cost);
			logisticsTypeLayout = itemView.findViewById(R.id.send_type_layout);
			couponSelect = itemView.findViewById(R.id.coupon_select);
			couponStr = (TextView) itemView.findViewById(R.id.coupon_str);
			shopName = (TextView) itemView.findViewById(R.id.shop_name);
			billHead = (EditText) itemView.findViewById(R.id.bill_name);
			chooseGoodsNum = (TextView) itemView
					.findViewById(R.id.choose_goods_number);

			leaveMsg.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Goes through ViewHolder.this.beanOrderSure, so after a rebind the text lands
					// in the new row's bean.
					ViewHolder.this.beanOrderSure.getBeanShop().setBuyerMsg(
							s.toString());
				}
			});
			billHead.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The invoice flag becomes "1" for a non-empty title and "0" for an empty one;
					// the title is stored in both cases.
					if (TextUtils.isEmpty(s.toString()))
						ViewHolder.this.beanOrderSure.getBeanShop().setInvoice(
								"0");
					else
						ViewHolder.this.beanOrderSure.getBeanShop().setInvoice(
								"1");
					ViewHolder.this.beanOrderSure.getBeanShop()
							.setInvoiceTitle(s.toString());
				}
			});

			couponSelect.setOnClickListener(this);
			logisticsTypeLayout.setOnClickListener(this);
			// Gives the row AbsListView params with full width and content height.
			adapter(itemView);
			goodsDisplayListView = (ListViewInScrollView) itemView
					.findViewById(R.id.goods_display_list_view);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_type_layout:
				List<String> sendTypeList = getSendTypeList(postion);
				// The dialog opens only when there are at least two delivery options; with one or
				// none, a toast is shown.
				if (sendTypeList.size() > 1) {
					DialogList dialogList = new DialogList(context, this,
							sendTypeList, FIRST);
					dialogList.show();
				} else
					Contants.showToast(context, "该商品无其他配送方式");
				break;
			case R.id.coupon_select:
				Intent intentCoupon = new Intent(context, CouponSelect.class);
				intentCoupon.putExtra("shop_id", beanOrderSure.getBeanShop()
						.getShopId());
				intentCoupon.putExtra(
						"limit_money",
						getGoodsMoney(beanOrderSure.getBeanGoodsList()));
				intentCoupon.putExtra("postion", postion);
				// The activity receives the coupon result under request code 13.
				context.startActivityForResult(intentCoupon, 13);
				break;

			default:
				break;
			}
		}

		/** 获取配送方式列表 */
		private List<String> getSendTypeList(int postion) {
			List<String> strList = new ArrayList<>();
			BeanOrderSure bean = AdapterShoppingOrderSure.this.list
					.get(postion);
			BeanCartShopItem beanShop = bean.getBeanShop();

			if (!beanShop.getEms().equals("0"))
				strList.add("EMS");
			if (!beanShop.getExpress().equals("0"))
				strList.add("快递");
			if (!beanShop.getMail().equals("0"))
				strList.add("平邮");
			return strList;
		}

		@Override
		public void freshDialogList(String content, int type) {
			switch (content) {
			case "EMS":
				beanOrderSure.getBeanShop().setLogisticsType(1);
				beanOrderSure.getBeanShop().setLogisticsMoney(
						beanOrderSure.getBeanShop().getEms());
				break;
			case "快递":
				beanOrderSure.getBeanShop().setLogisticsType(2);
				beanOrderSure.getBeanShop().setLogisticsMoney(
						beanOrderSure.getBeanShop().getExpress());
				break;
			case "平邮":
				beanOrderSure.getBeanShop().setLogisticsType(0);
				beanOrderSure.getBeanShop().setLogisticsMoney(
						beanOrderSure.getBeanShop().getMail());
				break;
			default:
				break;
			}

			notifyDataSetChanged();
			context.setAllCost();
		}

		private void adapter(View itemView) {
			int height = (int) (Contants.HEIGHT_SCREEN * 0.6);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(params);
		}

		public void setPostion(int postion) {
			this.postion = postion;
		}
	}

	/**
	 * Codes 0 to 3 map to labels; any other code gives "", which getView shows as 快递.
	 */
	public String getLogisticsTypeStr(int logisticsType) {
		String s = "";
		switch (logisticsType) {
		case 0:
			s = "平邮";
			break;
		case 1:
			s = "EMS";
			break;
		case 2:
			s = "快递";
			break;
		case 3:
			s = "免邮";
			break;
		default:
			break;
		}
		return s;
	}
}
