/*
 * Lists the goods of one shop inside an order-confirmation row, showing each item's name, "X" plus
 * quantity, "¥" plus unit price, set meal name and picture. Pictures load through Universal Image
 * Loader with one shared options object, and each row's views are found once and kept in a
 * ViewHolder tag.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.bean.BeanCartGoodsItem;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterShoppingOrderSureGoodsDisplay extends BaseAdapter{
	private Context context;
	private List<BeanCartGoodsItem> list;
	/**
	 * Shared by all instances: it caches on disk but not in memory, decodes as RGB_565, and shows
	 * the same placeholder while loading, on failure and for an empty URI.
	 */
	private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
	.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.showImageForEmptyUri(R.mipmap.zhanwei)
	.showImageOnFail(R.mipmap.zhanwei).showImageOnLoading(R.mipmap.zhanwei).build();
	/**
	 * Reassigned from the view's tag on each getView, so it holds the holder of the row bound
	 * last.
	 */
	ViewHolder holder;
	
	public AdapterShoppingOrderSureGoodsDisplay(Context context,List<BeanCartGoodsItem> list) {
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		// The list must be non-null here, because size is called without a check.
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
		View view = convertView;
		if (view == null) {
			view=LayoutInflater.from(context).inflate(R.layout.content_cart_shopping_order_sure_list_view, parent, false);
			holder=new ViewHolder();
			holder.goodsPic=(ImageView) view.findViewById(R.id.goods_pic);
			holder.goodsName=(TextView) view.findViewById(R.id.goods_name);
			holder.goodsNum=(TextView) view.findViewById(R.id.buy_goods_number);
			holder.goodsPrice=(TextView) view.findViewById(R.id.goods_price);
			holder.goodsStyle=(TextView) view.findViewById(R.id.goods_style);
			// Sized from the screen width, which AdapterShoppingOrderSure initialises: a quarter
			// of the width wide and width/3.8 tall. For example, 1080 gives 270 by 284.
			holder.goodsPic.setLayoutParams(new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN/4, (int) (Contants.WIDTH_SCREEN/3.8)));
			view.setTag(holder);
		}
		
		holder=(ViewHolder) view.getTag();
		BeanCartGoodsItem bean=list.get(position);
		holder.goodsName.setText(bean.getGoodsName());
		holder.goodsNum.setText("X"+bean.getGoodsNum());
		holder.goodsPrice.setText("¥"+bean.getGoodsMoney());
		holder.goodsStyle.setText(bean.getSetMealName());
		
		// Called on every bind, so a recycled row's image view is pointed at the current item's
		// image.
		ImageLoader.getInstance().displayImage(bean.getGoodsImg(), holder.goodsPic,headOptions);
		return view;
	}

	class ViewHolder{
		ImageView goodsPic;//图片
		TextView goodsName;//品名
		TextView goodsNum;//数量
		TextView goodsPrice;//单价
		TextView goodsStyle;//样式
	}
}
