/*
 * Fills a grid of category cells, each an image with a label, from a list of BeanHomeGoodsType.
 * getView inflates and sizes a cell once per new view. It then binds data only when the
 * GridViewInScrollView parent is not measuring, so the parent must be of that type. Relative image
 * URLs get Contants.HOST_IMG prepended, and only the first cell shows the hot badge.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.bean.BeanHomeGoodsType;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.GridViewInScrollView;

import java.util.List;

public class AdapterHomeGoodsType extends BaseAdapter{

	private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true)
			.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.mipmap.zhanwei).showImageOnFail(R.mipmap.zhanwei)
			.showImageOnLoading(R.mipmap.zhanwei).build();

	private List<BeanHomeGoodsType> list;
	private Context context;
	public AdapterHomeGoodsType(Context context, List<BeanHomeGoodsType> list) {
		this.list = list;
		this.context  = context;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_goods_type, parent,false);
			//设置item的大小，正方形,底部文字高度 .2 * 宽度
			Contants.initiScreenParam((Activity) context);
			// The cell height comes from a third of the screen width minus 2dp, and the width is
			// left to the grid column. On a 1080px screen at density 3 that is 360 - 6 = 354,
			// times 1.2 = 424.8, truncated to 424px.
			int width = Contants.WIDTH_SCREEN / 3 - Contants.dip2px(context,  2);
			int len = (int) (width * 1.2);
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, len);
			convertView.setLayoutParams(param);

			 holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.hotView = (TextView) convertView.findViewById(R.id.hot);
			convertView.setTag(holder);
		}
		//不是测量过程才执行
		if (!((GridViewInScrollView)parent).isOnMeasure()) {

			holder = (ViewHolder) convertView.getTag();

			BeanHomeGoodsType bean = list.get(position);
			if (bean != null) {
				// The tag holds the unprefixed URL last requested. Comparing it with
				// bean.getImgUrl() lets a recycled cell showing the same picture skip the reload.
				if(holder.imageView.getTag() == null || !holder.imageView.getTag().equals(bean.getImgUrl())){
					String imgUrl = bean.getImgUrl();
					if (bean.getImgUrl() != null && !bean.getImgUrl().contains("http://") && !bean.getImgUrl().contains("https://")) {
						imgUrl = Contants.HOST_IMG + bean.getImgUrl();
					}

					ImageLoader.getInstance().displayImage(imgUrl, holder.imageView, headOptions);
					holder.imageView.setTag(bean.getImgUrl());
				}
				holder.textView.setText(bean.getText());
			}
			// Set on every bind, so a recycled first cell does not keep its badge at another
			// position.
			holder.hotView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}
	private static class ViewHolder{
		TextView textView;
		ImageView imageView;
		TextView hotView;
	}
}
