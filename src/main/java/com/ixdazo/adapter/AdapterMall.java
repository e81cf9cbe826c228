/*
 * Lays out a points-exchange mall as a list. The first row holds a horizontal RecyclerView of top
 * items, and each later row shows two bottom items side by side. getCount, getItem and getView
 * share one mapping: row r (r >= 1) holds bottomList entries 2*(r-1) and 2*(r-1)+1. Each bottom
 * holder keeps the left index of its pair, and its image clicks read that index to open
 * ExchangeActivity with the chosen item's details. The top list is also handed to the
 * AdapterMallTop built in the constructor.
 */
package com.ixdazo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.ixdazo.activity.activity_find.ExchangeActivity;
import com.ixdazo.bean.BeanMallBottom;
import com.ixdazo.bean.BeanMallTop;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterMall extends BaseAdapter {

	/**
	 * TOP is both the view type and the position of the carousel row; BOTTOM is the type of every
	 * later row.
	 */
	private final static int TOP = 0;
	private final static int BOTTOM = 1;

	private AdapterMallTop adapterMallTop;

	private List<BeanMallTop> topList;
	private List<BeanMallBottom> bottomList;
	private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.mipmap.zhanwei).showImageOnFail(R.mipmap.zhanwei)
			.showImageOnLoading(R.mipmap.zhanwei).build();

	/**
	 * bottomList must be non-null, since getCount reads its size.
	 */
	public AdapterMall(List<BeanMallTop> topList, List<BeanMallBottom> bottomList) {
		this.topList = topList;
		this.bottomList = bottomList;
		adapterMallTop = new AdapterMallTop(topList);
	}

	@Override
	public int getItemViewType(int position) {
		// Only row 0 is TOP. getViewTypeCount reports 2, so the list recycles the two kinds of row
		// separately.
		return position == TOP ? TOP : BOTTOM;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		// One top row plus the bottom items rounded up to pairs. For example, 5 items give 1 + 2 +
		// 1 = 4 rows, and the last row shows only item 4.
		return 1 + bottomList.size() / 2 + bottomList.size() % 2;
	}

	@Override
	public Object getItem(int position) {
		// A bottom row returns the left item of its pair; row 0 returns the first top item.
		return getItemViewType(position) == TOP ?  topList.get(position) : bottomList.get((position - 1) * 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Each kind of row is built only when no recycled view is passed in. The top row is not
		// rebound later, because its inner adapter already holds topList.
		switch (getItemViewType(position)) {
			case TOP:
				if (view == null) {
					MallTopViewHolder topHolder = new MallTopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_top, parent, false));
					//顶部view的高度根据条目的宽度定的参数作为参考
					int width = (Contants.WIDTH_SCREEN - Contants.dip2px(parent.getContext(), 7));
					// Reads Contants.WIDTH_SCREEN as it stands, since this adapter never calls
					// initiScreenParam. The integer division runs first: 1080px at density 3 gives
					// 1059 / 3 = 353, times 1.3 = 458.9, truncated to 458px.
					int height = (int) ((width / 3) * 1.3);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
					params.setMargins(Contants.dip2px(parent.getContext(), 7),0,0,0);
					topHolder.recyclerView.setLayoutParams(params);
					topHolder.itemView.setTag(topHolder);
					view = topHolder.itemView;
					// Each newly built top row asks the shared inner adapter to rebind.
					adapterMallTop.notifyDataSetChanged();
				}
				break;
			case BOTTOM:
				// Index of this row among the bottom rows; its pair starts at bottomList index 2 *
				// position_bottom.
				int position_bottom = position -1;
				if (view == null) {
					MallBottomViewHolder bottomHolder = new MallBottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_bottom, parent, false), position_bottom);
					//设置item的大小，正方形,底部文字高度 .6 * 宽度
					int width = (Contants.WIDTH_SCREEN - Contants.dip2px(parent.getContext(), 15)) / 2;
					// The computed half-screen width only sets the height, and the row width stays
					// MATCH_PARENT. For example, (1080 - 45) / 2 = 517, times 1.6 = 827.2,
					// truncated to 827px.
					int height = (int) (width * 1.6);
					AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
					bottomHolder.itemView.setLayoutParams(param);
					bottomHolder.itemView.setTag(bottomHolder);
					view = bottomHolder.itemView;
				}
				MallBottomViewHolder bottomHolder = (MallBottomViewHolder) view.getTag();
				// Updated on every bind, because a recycled holder still carries the index of the
				// row it was built for, and onClick reads this value.
				bottomHolder.setPosition(position_bottom * 2);

				BeanMallBottom beanMallBottom0 = bottomList.get(position_bottom * 2);
				BeanMallBottom beanMallBottom1 = null;
				// A right item exists only when the list has an entry after the left one; with an
				// odd count the last row has none.
				if(bottomList.size() > position_bottom * 2 + 1){
					beanMallBottom1 = bottomList.get(position_bottom * 2 + 1);
				}

				// A missing item is hidden with INVISIBLE rather than GONE, so its space in the
				// row stays reserved.
				if(beanMallBottom0 != null){
					bottomHolder.left.setVisibility(View.VISIBLE);
					bottomHolder.moneyView0.setText("所需积分:"+beanMallBottom0.getGoodsMoney());
					bottomHolder.nameView0.setText(beanMallBottom0.getGoodsName());
					Object tag = bottomHolder.imageView0.getTag();
					// The image view's tag holds the last URL loaded into it, so the same picture
					// is not requested again on a rebind.
					if (tag == null || !tag.equals(beanMallBottom0.getGoodsImg())) {
						ImageLoader.getInstance().displayImage(beanMallBottom0.getGoodsImg(), bottomHolder.imageView0, headOptions);
						bottomHolder.imageView0.setTag(beanMallBottom0.getGoodsImg());
					}
				}else
					bottomHolder.left.setVisibility(View.INVISIBLE);

				if(beanMallBottom1 != null){
					bottomHolder.right.setVisibility(View.VISIBLE);
					bottomHolder.moneyView1.setText("所需积分:"+beanMallBottom1.getGoodsMoney());
					bottomHolder.nameView1.setText(beanMallBottom1.getGoodsName());
					Object tag1 = bottomHolder.imageView1.getTag();
					if (tag1 == null || !tag1.equals(beanMallBottom1.getGoodsImg())) {
						ImageLoader.getInstance().displayImage(beanMallBottom1.getGoodsImg(), bottomHolder.imageView1, headOptions);
						bottomHolder.imageView1.setTag(beanMallBottom1.getGoodsImg());
					}
				}else
					bottomHolder.right.setVisibility(View.INVISIBLE);

				// The separator is hidden only on the last bottom row, where position_bottom + 1
				// equals the row count. With 5 items, row index 2 gives 3 == 2 + 1, so it is
				// hidden there.
				bottomHolder.seperate.setVisibility(position_bottom + 1  == bottomList.size() / 2 + bottomList.size() % 2 ? View.GONE : View.VISIBLE);
				break;
		}
		return view;
	}

	private class MallTopViewHolder extends BaseHolder{

		/**
		 * This field initializer runs after super(itemView) returns and before the constructor
		 * body sets the layout manager and the adapter.
		 */
		RecyclerView recyclerView = (RecyclerView) find(R.id.recyclerview);

		public MallTopViewHolder(View itemView) {
			super(itemView);
			recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.HORIZONTAL,false));
			recyclerView.setAdapter(adapterMallTop);
		}
	}

	private class MallBottomViewHolder extends BaseHolder implements View.OnClickListener{

		TextView nameView0;
		TextView moneyView0;
		ImageView imageView0;
		View gotoShop0;
		View left;
		TextView nameView1;
		TextView moneyView1;
		ImageView imageView1;
		View gotoShop1;
		View right;
		View seperate;
		/**
		 * Left index of the pair now shown; image0 uses it and image1 uses the next index.
		 */
		private int position;

		public MallBottomViewHolder(View view , int position) {
			super(view);
			this.position = position;
			nameView0 = (TextView) find(R.id.name0);
			moneyView0 = (TextView) find(R.id.money0);
			imageView0 = (ImageView) find(R.id.image0);
			gotoShop0 = (View) find(R.id.goto_shop0);
			left = (View) find(R.id.left);
			nameView1 = (TextView) find(R.id.name1);
			moneyView1 = (TextView) find(R.id.money1);
			imageView1 = (ImageView) find(R.id.image1);
			gotoShop1 = (View) find(R.id.goto_shop1);
			right = (View) find(R.id.right);
			seperate = (View) find(R.id.seperate);

			imageView0.setOnClickListener(this);
			imageView1.setOnClickListener(this);
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent0 = new Intent(v.getContext(), ExchangeActivity.class);
			switch (v.getId()){
				case R.id.image0:
					intent0.putExtra("shop_goods_id",bottomList.get(position).getId());
					intent0.putExtra("shop_goods_pic",bottomList.get(position).getGoodsImg());
					intent0.putExtra("shop_goods_name",bottomList.get(position).getGoodsName());
					intent0.putExtra("shop_goods_number",bottomList.get(position).getNumber());
					intent0.putExtra("shop_goods_price",bottomList.get(position).getPrice());
					intent0.putExtra("shop_goods_stock",bottomList.get(position).getStock());
					intent0.putExtra("shop_goods_sell",bottomList.get(position).getSellCounts());
					v.getContext().startActivity(intent0);
					break;
				case R.id.image1:
					intent0.putExtra("shop_goods_id",bottomList.get(position + 1).getId());
					intent0.putExtra("shop_goods_pic",bottomList.get(position + 1).getGoodsImg());
					intent0.putExtra("shop_goods_name",bottomList.get(position + 1).getGoodsName());
					intent0.putExtra("shop_goods_number",bottomList.get(position + 1).getNumber());
					intent0.putExtra("shop_goods_price",bottomList.get(position + 1).getPrice());
					intent0.putExtra("shop_goods_stock",bottomList.get(position + 1).getStock());
					intent0.putExtra("shop_goods_sell",bottomList.get(position + 1).getSellCounts());
					v.getContext().startActivity(intent0);
					break;
			}

		}
	}

}
