/*
 * Displays a user's orders in a list where each row is one goods item and every order is a
 * contiguous run of rows. setList flattens the nested order list into beanList and records each
 * order's first and last flat index. getView uses those indexes to show a store header and status
 * on an order's first row and a totals and action footer on its last row. The row's view holder
 * handles clicks by starting order screens or posting order requests. The responses come back
 * through OrderHandler or AddLotGoods2CartHandler, which dismiss the shared progress dialog, show
 * a toast and raise static refresh flags.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.activity.shopping_cart.CartBuyAgain;
import com.ixdazo.activity.shopping_cart.CartSelectPayMethod;
import com.ixdazo.activity.user_shopping_info.BackMoneyActivity;
import com.ixdazo.activity.user_shopping_info.OrderCommentActivity;
import com.ixdazo.activity.user_shopping_info.OrderDetail;
import com.ixdazo.activity.user_shopping_info.OrderViewLogistics;
import com.ixdazo.activity.user_shopping_info.ViewTdCode;
import com.ixdazo.bean.BeanOrder;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.fragment.fragment_order.FragmentOrderAll;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Caculate;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatStr;
import com.ixdazo.utils.L;
import com.ixdazo.webshop.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class AdapterOrder extends BaseAdapter {
	private Activity context;
	/**
	 * Orders as supplied by the caller; each inner list holds the goods rows of one order.
	 */
	private List<ArrayList<BeanOrder>> list = new ArrayList<ArrayList<BeanOrder>>();
	/**
	 * Shared by every goods image: cached on disk but not in memory, decoded as RGB_565, with the
	 * same placeholder while loading, on failure and for an empty URL.
	 */
	private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.mipmap.zhanwei).showImageOnFail(R.mipmap.zhanwei)
			.showImageOnLoading(R.mipmap.zhanwei).build();
	private FragmentOrderAll fragmentOrderAll;
	/**
	 * Flattened rows of all orders, in order; list positions index into this list.
	 */
	private List<BeanOrder> beanList = new ArrayList<BeanOrder>();
	/**
	 * Flat index of each order's first row, one entry per order, ascending.
	 */
	private List<Integer> itemStartList = new ArrayList<Integer>();
	/**
	 * Flat index of each order's last row, parallel to itemStartList.
	 */
	private List<Integer> itemEndList = new ArrayList<Integer>();
	/**
	 * Maps each order's first index to its last, kept in insertion order so the entry's ordinal
	 * equals the order's index in list.
	 */
	private Map<Integer, Integer> startAndEndMap = new LinkedHashMap<Integer, Integer>();
	private DialogProgress progress;
	/**
	 * Result codes that line up with the literal cases 0 to 3 in AddLotGoods2CartHandler.
	 */
	public static final int ALL_SUCESS = 0;
	public static final int ALL_FAILURE = 1;
	public static final int PART_FAILURE = 2;
	public static final int OTHER_FAILURE = 3;
	/**
	 * Request kinds given to OrderHandler to pick its toast text and which refresh flag to raise.
	 */
	public static final int DELETE_ORDER = 0;
	public static final int CANCLE_ORDER = 1;
	public static final int SURE_OBTAIN_GOODS = 2;
	public static final int BACK_MONEY = 3;

	public AdapterOrder(Activity context, FragmentOrderAll fragmentOrderAll, List<ArrayList<BeanOrder>> list) {
		this.context = context;
		this.fragmentOrderAll = fragmentOrderAll;
		// setStoreView and adaptation size views from the screen dimensions, so these must be
		// known before any row is built.
		if (Contants.WIDTH_SCREEN <= 0) {
			Contants.initiScreenParam(context);
		}
		// Copies only the outer list; the inner order lists stay shared with the caller.
		this.list.clear();
		this.list.addAll(list);
		// The constructor rebuilds the indexes directly because notifyDataSetChanged is not called
		// here.
		setList();
	}

	/**
	 * No explicit setList call is needed, because the overridden notifyDataSetChanged rebuilds the
	 * indexes.
	 */
	public void refreshList(List<ArrayList<BeanOrder>> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	private void clear() {
		itemStartList.clear();
		itemEndList.clear();
		beanList.clear();
		startAndEndMap.clear();
	}

	/**
	 * Example: orders of 2, 3 and 1 goods give starts 0, 2, 5, ends 1, 4, 5, and 6 flat rows.
	 * Indexes are cleared first, so repeated calls do not accumulate.
	 */
	public void setList() {
		clear();
		int pos = 0;
		for (List<BeanOrder> listItem : list) {
			itemStartList.add(pos);
			pos += listItem.size();
			itemEndList.add(pos - 1);
			beanList.addAll(listItem);
			startAndEndMap.put(itemStartList.get(itemStartList.size() - 1), itemEndList.get(itemEndList.size() - 1));
		}

	}

	@Override
	public void notifyDataSetChanged() {
		// The indexes must be rebuilt before the super call, so that getCount and getView see the
		// new rows when the list redraws.
		setList();
		super.notifyDataSetChanged();
	}

	/**
	 * 设置订单状态文字及二维码布局
	 * 
	 * @param holder
	 * @param status 
	 */
	private void setStoreView(OrderViewHolder holder, int status) {
		// Status codes map to: 1 awaiting payment, 2 paid, 3 shipped, 10 awaiting review, 4
		// completed, 0 closed. Any other code gives empty text.
		holder.orderStatusStr
				.setText(status == 1 ? "等待买家付款"
						: status == 2 ? "买家已付款"
								: status == 3 ? "卖家已发货"
										: status == 10 ? "等待买家评价"
												: status == 4 ? "交易成功"
														: status == 0 ? "交易关闭"
																: "");
		int len = Contants.dip2px(context, 30);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(len, len);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Right margin of the code image is 19% of screen width, or 8% when shipped. On a
		// 1080-pixel-wide screen that is 205 or 86 pixels.
		int left = (int) (Contants.WIDTH_SCREEN * 0.19);
		if(status==3){
			left = (int) (Contants.WIDTH_SCREEN * 0.08);
		}
		params.setMargins(0, Contants.dip2px(context, 10), left, 0);
		holder.tdCode.setLayoutParams(params);
		holder.tdCode.setVisibility(View.GONE);
	}

	/**
	 * Assumes getView has already hidden every action layout. This method only reveals the one
	 * that matches the status, and statuses 2 or unknown show none.
	 */
	private void setBottomView(OrderViewHolder holder, int status) {
		holder.seperate.setVisibility(View.VISIBLE);
		holder.bottom.setVisibility(View.VISIBLE);
		holder.goodsBottom.setVisibility(View.GONE);
		switch (status) {
		case 1:	//待付款 可立即付款
			holder.payLayout.setVisibility(View.VISIBLE);
			break;
		case 3://等待买家收货  可查看物流
			holder.receiveLayout.setVisibility(View.VISIBLE);
			break;
		case 10:
			holder.commentLayout.setVisibility(View.VISIBLE);
			// Awaiting-review orders hide the logistics button inside the review layout.
			holder.viewLogisticsJudge.setVisibility(View.GONE);
			break;
		case 4://交易成功 可删除/再次购买/查看物流
			holder.completeLayout.setVisibility(View.VISIBLE);
			break;
		case 0:
			holder.cancleLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public int getCount() {
		return beanList == null ? 0 : beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the flat positions and carry no order identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder holder = null;
		if (convertView == null) {
			// The holder is built only once per inflated view, so the sizing in adaptation and the
			// listener registration happen once per view, not per bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
			holder = new OrderViewHolder(convertView, position);
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}
		// Recycled holders must be repointed at the current row, or their clicks would act on the
		// row they were first built for.
		holder.setPostion(position);
		BeanOrder bean = beanList.get(position);
		if (bean != null && holder != null) {
			// 设置隐藏所有可隐藏控件
			holder.seperate.setVisibility(View.GONE);
			holder.store.setVisibility(View.GONE);
			holder.bottom.setVisibility(View.GONE);
			holder.tdCode.setVisibility(View.GONE);

			holder.goodsBottom.setVisibility(View.VISIBLE);

			holder.cancleLayout.setVisibility(View.GONE);
			holder.commentLayout.setVisibility(View.GONE);
			holder.completeLayout.setVisibility(View.GONE);
			holder.receiveLayout.setVisibility(View.GONE);
			holder.payLayout.setVisibility(View.GONE);
			holder.sendLayout.setVisibility(View.GONE);
			holder.backGoodslayout.setVisibility(View.GONE);
			// An order with a single goods row is both a start and an end, so it gets both a
			// header and a footer.
			if (itemStartList.contains(position)) {
				// 填充订单头
				holder.store.setVisibility(View.VISIBLE);
				holder.storeName.setText(bean.getStoreName());
				setStoreView(holder, bean.getOrderStatus());
				holder.storeName.setText(bean.getStoreName());
				Object tag = holder.tdCode.getTag();
				// The image tag remembers the URL already shown. The code image is reloaded only
				// when the URL changed and is neither empty nor the literal text null.
				if ((tag == null || ((tag != null && !tag.equals(bean.getCodeImg()))))
						&& !bean.getCodeImg().equals("")&& !bean.getCodeImg().equals("null"))
				{
					holder.tdCode.setTag(bean.getCodeImg());
					ImageLoader.getInstance().displayImage(bean.getCodeImg(), holder.tdCode);
				}
			}
			if (itemEndList.contains(position)) {
				setBottomView(holder, bean.getOrderStatus());
				//填充订单尾
				if(Double.valueOf(bean.getDeduction())<=0){
					holder.deductionLayout.setVisibility(View.GONE);
				}else {
					holder.deductionLayout.setVisibility(View.VISIBLE);
					holder.deduction.setText(bean.getDeduction());
					
				}
				// getAllGoodsNum sums the quantities of all rows in this order, not only this row.
				holder.allGoodsNum.setText("共" + getAllGoodsNum(position) + "件商品");
				// Expects the price string to contain a point. For example, "128.50" shows 128
				// enlarged followed by .50.
				String[] allCost = bean.getOrderPrice().split("\\.");
				holder.allCost.setText(Html.fromHtml("合计：¥<big>" + allCost[0] + "</big>." + allCost[1] + "（含运费 ¥"
						+ FormatStr.keep2AfterPoint(new BigDecimal(bean.getLogisticsPrice())) + "）"));

			}

			// The list's final row drops the separator even though setBottomView just made it
			// visible.
			if (position == beanList.size() - 1) {
				holder.seperate.setVisibility(View.GONE);
			}

			holder.goodsName.setText(bean.getGoodsName());
			holder.goodsMoney.setText("¥" + bean.getGoodsMoney());
			holder.goodsNum.setText("X" + bean.getGoodsNum());
			holder.spec.setText(bean.getSpec());
			L.i("gggggg", "=================ordertype===" + fragmentOrderAll.getType() + "-----" + bean.getGoodsStatus());
			// Rows of orders with status 2 or 3 always show sendLayout. Statuses 0, 4 and 10 show
			// it only when the goods status is 4 or 5.
			switch (bean.getOrderStatus()) {
			case 0:
			case 4:
			case 10:
				if (bean.getGoodsStatus() == 5 || bean.getGoodsStatus() == 4) {
					holder.sendLayout.setVisibility(View.VISIBLE);
				} else {
					holder.sendLayout.setVisibility(View.GONE);
				}

				break;
			case 2:
			case 3:
				holder.sendLayout.setVisibility(View.VISIBLE);
				break;
			default:
				holder.sendLayout.setVisibility(View.GONE);
				break;
			}

			// 设置退货退款状态
			holder.returnMoney.setText(bean.getGoodsStatus() == 1 ? "退款/退货" : bean
					.getGoodsStatus() == 2 ? "退款/退货" : bean.getGoodsStatus() == 4 ? "退款/退货中"
					: bean.getGoodsStatus() == 5 ? "退款/退货成功" : bean.getGoodsStatus() == 6 ? "卖家拒绝退款/退货" : "");

			Object tag2 = holder.goodsImg.getTag();
			// Skips reloading when a recycled image view already holds this row's URL.
			if (tag2 == null || ((tag2 != null && !tag2.equals(bean.getGoodsImgUrl())))) {
				holder.goodsImg.setTag(bean.getGoodsImgUrl());
				ImageLoader.getInstance().displayImage(bean.getGoodsImgUrl(), holder.goodsImg, headOptions);
			}
		}
		return convertView;
	}

	/**
	 * Example: screen height 1920 gives a goods row 345 high. The image side is the smaller of 224
	 * (65% of the row) and 337 (for a 1080 width divided by 3.2), so it is 224, with a 15dp left
	 * margin.
	 */
	private void adaptation(OrderViewHolder holder) {
		int len = (int) (Contants.HEIGHT_SCREEN * 0.18);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, len);
		holder.goods.setLayoutParams(params);
		int height = (int) (len * 0.65);
		int width = (int) (Contants.WIDTH_SCREEN / 3.2);
		len = (height < width) ? height : width;
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(len, len);
		imgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		imgParams.setMargins(Contants.dip2px(context, 15), 0, 0, 0);
		holder.goodsImg.setLayoutParams(imgParams);
	}

	/**
	 * One per inflated row view. It caches the child views and serves as the click listener for
	 * all of its buttons, dispatching on the view id.
	 */
	class OrderViewHolder implements View.OnClickListener {
		View store;
		TextView storeName;
		View storeMore;
		ImageView tdCode;
		TextView orderStatusStr;
		View goods;
		TextView goodsMoney;
		TextView goodsNum;
		ImageView goodsImg;
		TextView goodsName;
		TextView spec;
		View goodsBottom;
		View bottom;
		View cancleLayout;
		View commentLayout;
		View completeLayout;
		View receiveLayout;
		View payLayout;
		View sendLayout;
		TextView allCost;
		TextView allGoodsNum;
		TextView deduction;
		View deductionLayout;
		View deleteCancle;
		View buyAgainCancle;
		View deleteJudge;
		View viewLogisticsJudge;
		View comment;
		View deleteComplete;
		View viewLogisticsComplete;
		View viewLogisticsReceive;
		View sureObtainGoods;
		View backGoodslayout;
		TextView backGoods;
		View cancleOrder;
		View gotoPay;
		TextView returnMoney;
		View seperate;
		int postion;

		public OrderViewHolder(View view, int postion) {
			// This initial position is overwritten by setPostion on every bind.
			this.postion = postion;
			store = view.findViewById(R.id.store);
			storeName = (TextView) view.findViewById(R.id.store_name);
			storeMore = view.findViewById(R.id.store_more);
			tdCode = (ImageView) view.findViewById(R.id.td_code);
			orderStatusStr = (TextView) view.findViewById(R.id.order_status_str);
			goods = view.findViewById(R.id.goods);
			goodsMoney = (TextView) view.findViewById(R.id.goods_money);
			goodsNum = (TextView) view.findViewById(R.id.goods_num);
			goodsImg = (ImageView) view.findViewById(R.id.goods_img);
			goodsName = (TextView) view.findViewById(R.id.goods_name);
			spec = (TextView) view.findViewById(R.id.spec);
			goodsBottom = view.findViewById(R.id.goods_bootom);
			bottom = view.findViewById(R.id.bottom);
			cancleLayout = view.findViewById(R.id.cancle_layout);
			commentLayout = view.findViewById(R.id.wait_comment_layout);
			completeLayout = view.findViewById(R.id.complete_layout);
			receiveLayout = view.findViewById(R.id.wait_receive_layout);
			payLayout = view.findViewById(R.id.wait_pay_layout);
			sendLayout = view.findViewById(R.id.wait_send_layout);
			allCost = (TextView) view.findViewById(R.id.all_cost);
			allGoodsNum = (TextView) view.findViewById(R.id.all_goods_num);
			deduction=((TextView)view.findViewById(R.id.deduction));
			deductionLayout=view.findViewById(R.id.deduction_layout);
			deleteCancle = view.findViewById(R.id.delete_cancle);
			buyAgainCancle = view.findViewById(R.id.buy_again_cancle);
			deleteJudge = view.findViewById(R.id.delete_comment);
			viewLogisticsJudge = view.findViewById(R.id.view_logistics_comment);
			comment = view.findViewById(R.id.comment);
			deleteComplete = view.findViewById(R.id.delete_complete);
			viewLogisticsComplete = view.findViewById(R.id.view_logistics_complete);
			viewLogisticsReceive = view.findViewById(R.id.view_logistics_receive);
			sureObtainGoods = view.findViewById(R.id.sure_obtain_goods);
			backGoodslayout = view.findViewById(R.id.back_goods_layout);
			backGoods = (TextView) view.findViewById(R.id.back_goods);
			cancleOrder = view.findViewById(R.id.cancle_order_pay);
			gotoPay = view.findViewById(R.id.goto_pay);
			returnMoney = (TextView) view.findViewById(R.id.return_money);
			seperate = view.findViewById(R.id.seperate);
			adaptation(this);
			tdCode.setOnClickListener(this);
			store.setOnClickListener(this);
			deleteCancle.setOnClickListener(this);
			buyAgainCancle.setOnClickListener(this);
			deleteJudge.setOnClickListener(this);
			viewLogisticsJudge.setOnClickListener(this);
			comment.setOnClickListener(this);
			viewLogisticsReceive.setOnClickListener(this);
			sureObtainGoods.setOnClickListener(this);
			backGoods.setOnClickListener(this);
			cancleOrder.setOnClickListener(this);
			gotoPay.setOnClickListener(this);
			returnMoney.setOnClickListener(this);
			seperate.setOnClickListener(this);
			goods.setOnClickListener(this);
			deleteComplete.setOnClickListener(this);
			viewLogisticsComplete.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Resolved at click time from the position last bound, so it reflects the row
			// currently displayed.
			BeanOrder bean = beanList.get(postion);
			switch (v.getId()) {
			case R.id.store:
				Intent intentShop = new Intent(context, ShopStoreActivity.class);
				intentShop.putExtra("goods_member_id", bean.getShopId());
				context.startActivity(intentShop);
				break;
			case R.id.buy_again_cancle:
				// Buy-again applies to the whole order, so all rows sharing this order are
				// collected.
				List<BeanOrder> byeList = getSameOrderGoodsList(postion);
				Map<String, String> byeMap = new HashMap<String, String>();
				for (BeanOrder beanOrder : byeList) {
					String pid = byeMap.get("pid");
					String num = byeMap.get("quantity");
					String sid = byeMap.get("sid");
					// Builds comma-joined parallel fields. For two goods with ids 11 and 12 and
					// quantities 1 and 3, this gives pid "11,12" and quantity "1,3". The first
					// item has no leading comma because the map value is still null.
					byeMap.put("pid", (pid == null ? "" : pid + ",") + beanOrder.getGoodsId());
					byeMap.put("quantity", (num == null ? "" : num + ",") + beanOrder.getGoodsNum());
					byeMap.put("sid", (sid == null ? "" : sid + ",") + beanOrder.getSetmeal());
				}
				progress = new DialogProgress(context);
				progress.show();
				HttpPostMap postByeMap = new HttpPostMap(context, "api.php?ctl=Trade&met=cartAdd&typ=json", byeMap);
				// The handler gets the requested count so it can compare it with what the server
				// reports. It also gets the dialog, since a static class cannot reach the
				// adapter's field.
				postByeMap.postBackInMain(new AddLotGoods2CartHandler(context, byeList.size(), byeList, progress));
				break;
			case R.id.comment:
				// 待评价
				Intent intentComment = new Intent(context, OrderCommentActivity.class);
				intentComment.putParcelableArrayListExtra("judge", getSameOrderGoodsList(postion));
				context.startActivity(intentComment);

				break;
			case R.id.view_logistics_comment:
				// 待评价
			case R.id.view_logistics_complete:
				// 已完成
			case R.id.view_logistics_receive:
				// 物流/待收货
				Intent intentReceive = new Intent(context, OrderViewLogistics.class);
				intentReceive.putExtra("view_logistics", bean);
				context.startActivity(intentReceive);
				break;
			case R.id.sure_obtain_goods:

				List<BeanOrder> obtainList = getSameOrderGoodsList(postion);
				// Confirming receipt is refused while any goods row of the order is in refund
				// (goods status 4).
				for (int i = 0; i < obtainList.size(); i++) {
					if (obtainList.get(i).getGoodsStatus() == 4) {
						Contants.showToast(context, "需等待退款/退货完成");
						return;
					}
				}
				progress = new DialogProgress(context);
				progress.show();
				Map<String, String> sureMap = new HashMap<String, String>();
				sureMap.put("id", bean.getOrderId());
				HttpPostMap postSureMap = new HttpPostMap(context, "api.php?ctl=Trade&met=orderFirm&typ=json", sureMap);
				postSureMap.postBackInMain(new OrderHandler(SURE_OBTAIN_GOODS));
				break;
			// Delete buttons from the closed, awaiting-review and completed footers send the same
			// request.
			case R.id.delete_cancle:
			case R.id.delete_comment:
			case R.id.delete_complete:
				progress = new DialogProgress(context);
				progress.show();
				Map<String, String> deleteMap = new HashMap<String, String>();
				deleteMap.put("id", bean.getOrderId());
				HttpPostMap deletePost = new HttpPostMap(context, "api.php?ctl=Trade&met=orderDelete&typ=json", deleteMap);
				deletePost.postBackInMain(new OrderHandler(DELETE_ORDER));
				break;
			case R.id.cancle_order_pay:
				progress = new DialogProgress(context);
				progress.show();
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", bean.getOrderId());
				map.put("state_info", "");
				// The user id comes from the user_info preferences and defaults to an empty
				// string.
				map.put("user_id", context.getSharedPreferences("user_info", Context.MODE_APPEND).getString(
						"user_id", ""));
				HttpPostMap postMap = new HttpPostMap(context, "api.php?ctl=Trade&met=orderCancel&typ=json", map);
				postMap.postBackInMain(new OrderHandler(CANCLE_ORDER));
				break;
			case R.id.goto_pay:
				// 付款
				Intent intentPay = new Intent(context, CartSelectPayMethod.class);
				// The amount is passed in hundredths of the price. For example, "12.50" becomes
				// 1250.0 before FormatStr.keep0AfterPoint formats it.
				intentPay.putExtra(
						"order_money",
						FormatStr
								.keep0AfterPoint(new BigDecimal(Double.valueOf(bean.getOrderPrice()).doubleValue() * 100)));
				intentPay.putExtra("order_number", bean.getOrderId());
				context.startActivity(intentPay);
				break;
			case R.id.return_money:
				// The action is chosen from the label set in getView. Only the text for goods
				// status 1 or 2 opens the refund screen; the in-progress text only shows a toast.
				if (returnMoney.getText().toString().equals("退款/退货")) {
					Intent intent = new Intent(context, BackMoneyActivity.class);
					intent.putExtra("key", bean);
					context.startActivity(intent);

				} else if (returnMoney.getText().toString().equals("退款/退货中")) {
					Contants.showToast(context, "已申请退款/退货");
				}

				break;
			case R.id.goods:
				// The order's rows are handed to the detail screen through a static field, not
				// through the intent.
				Contants.orderList = getSameOrderGoodsList(postion);
				Intent intent2OrderDetail = new Intent(context, OrderDetail.class);
				context.startActivity(intent2OrderDetail);
				break;
			case R.id.back_goods:
				// 退款退货

				L.i("gggggg", "===退货相关数据======" + beanList.get(postion).getGoodsStatus());
				// A refund request is posted only when the goods status is 2. Otherwise the user
				// is told the return was already requested.
				if (("2").equals("" + beanList.get(postion).getGoodsStatus())) {
					progress = new DialogProgress(context);
					progress.show();
					Map<String, String> backMap = new HashMap<String, String>();
					backMap.put("orderid", beanList.get(postion).getOrderId());
					backMap.put("proid", beanList.get(postion).getPid());
					HttpPostMap backPost = new HttpPostMap(context, "api.php?ctl=Trade&met=OrderRefund&typ=json", backMap);
					backPost.postBackInMain(new OrderHandler(BACK_MONEY));
				} else {
					Contants.showToast(context, "已申请退货");
				}

				break;
			case R.id.td_code:
				Intent intentCode = new Intent(context, ViewTdCode.class);
				intentCode.putExtra("code_img_url", bean.getCodeImg());
				context.startActivity(intentCode);
				break;

			}
		}

		public void setPostion(int postion) {
			this.postion = postion;
		}

	}

	/**
	 * Walks the order ranges in insertion order, counting entries until one contains the position.
	 * Example: ranges 0..1 and 2..4 with position 3 give index 1. Returns null when there are no
	 * orders.
	 */
	private ArrayList<BeanOrder> getSameOrderGoodsList(int postion) {
		int i = 0;
		for (Map.Entry<Integer, Integer> entry : startAndEndMap.entrySet()) {
			int start = entry.getKey();
			int end = entry.getValue();
			boolean isFind = false;
			for (int j = start; j <= end; j++) {
				if (j == postion) {
					isFind = true;
					break;
				}
			}
			if (isFind) {
				break;
			}
			i++;
		}
		return list.isEmpty() ? null : list.get(i);
	}

	/**
	 * Adds quantities as strings via Caculate.addStr, starting from "0". If an exception is
	 * thrown, including when the order lookup returns null, the sum reached so far is returned.
	 */
	private String getAllGoodsNum(int postion) {
		List<BeanOrder> list = getSameOrderGoodsList(postion);
		String allGoodsNum = "0";
		try {
			for (BeanOrder beanOrder : list) {
				allGoodsNum = Caculate.addStr(allGoodsNum, beanOrder.getGoodsNum());
			}
		} catch (Exception e) {

		}
		return allGoodsNum;
	}

	/**
	 * Non-static, so it dismisses the adapter's progress field, which is the dialog most recently
	 * created by a click.
	 */
	public class OrderHandler extends Handler {
		private int type;

		public OrderHandler(int type) {
			this.type = type;
		}

		@Override
		public void handleMessage(Message msg) {
			if (progress != null)
				progress.dismiss();
			L.i("gggggg", "-----++++++" + msg.getData().getString(Contants.DATA_ON_NET));
			// Success is judged by ParseJson.parseStatus on the raw response text stored under
			// Contants.DATA_ON_NET.
			if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
				Contants.showToast(context, type == DELETE_ORDER ? "删除成功" : type == SURE_OBTAIN_GOODS ? "确认收货成功"
						: type == CANCLE_ORDER ? "取消订单成功" : type==BACK_MONEY?"退货成功": "");
				// Posts the event "freshOrder" with tag "freshOrderData" so that subscribers can
				// reload the orders.
				EventBus.getDefault().post("freshOrder", "freshOrderData");
				switch (type) {
				case CANCLE_ORDER:
					// Deletion raises no flag. Cancelling marks the awaiting-payment count, and
					// both receipt confirmation and refund mark the awaiting-receipt count.
					Contants.NUM_WAIT_PAY_ORDER = true;
					break;
				case SURE_OBTAIN_GOODS:
					Contants.NUM_WAIT_RECEIVE_ORDER = true;
					break;
				case BACK_MONEY:
					Contants.NUM_WAIT_RECEIVE_ORDER = true;
					break;
				default:
					break;
				}

			} else {
				Contants.showToast(context, type == DELETE_ORDER ? "删除失败" : type == SURE_OBTAIN_GOODS ? "确认收货失败"
						: type == CANCLE_ORDER ? "取消订单失败" : type==BACK_MONEY?"退货失败":"");
			}
		}

	}

	/**
	 * Static so it holds no adapter reference. Everything it needs is passed in through the
	 * constructor.
	 */
	public static class AddLotGoods2CartHandler extends Handler {
		private Activity context;
		private int initiSize;
		private DialogProgress progress;
		private List<BeanOrder> byeList;

		public AddLotGoods2CartHandler(Activity context, int initiSize, List<BeanOrder> byeList,
				DialogProgress progress) {
			this.progress = progress;
			this.initiSize = initiSize;
			this.byeList = byeList;
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			String data = msg.getData().getString(Contants.DATA_ON_NET);
			// The parser compares the response against the number of goods requested and returns
			// one of the codes 0 to 3 defined at the top of the adapter.
			int flag = new ParseJson(data).parseAddLotGoods2Cart(initiSize);
			progress.dismiss();
			// Codes 0 and 2 continue to checkout and mark both cart flags stale; code 2 first
			// tells the user that unavailable goods were dropped. Codes 1 and 3 only show a toast.
			switch (flag) {
			case 0:
				startSubmitOrderActivity(context, byeList);
				Contants.NUM_ADD_2_CART = true;
				Contants.NUM_MAIN_ACTIVITY_CART = true;
				break;
			case 1:
				Contants.showToast(context, "订单内商品已下架");
				break;
			case 2:
				Contants.showToast(context, "已去除下架商品");
				startSubmitOrderActivity(context, byeList);
				Contants.NUM_ADD_2_CART = true;
				Contants.NUM_MAIN_ACTIVITY_CART = true;
				break;
			case 3:
				Contants.showToast(context, "出现未知错误");
				break;
			}
		}
	}

	/**
	 * Replaces the static cartSubmitOrderList with the goods ids of the order, then opens
	 * CartBuyAgain with IS_NEED_SPECIAL_DATA set, so the ids travel through that static list
	 * rather than the intent.
	 */
	public static void startSubmitOrderActivity(Activity context, List<BeanOrder> selectOrderList) {
		Contants.cartSubmitOrderList = new ArrayList<String>();
		for (BeanOrder beanOrder : selectOrderList) {
			Contants.cartSubmitOrderList.add(beanOrder.getGoodsId());
		}
		Intent intent = new Intent(context, CartBuyAgain.class);
		intent.putExtra(CartBuyAgain.IS_NEED_SPECIAL_DATA, true);
		context.startActivity(intent);
	}
}
