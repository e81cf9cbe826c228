/*
 * Shows a vertical timeline of logistics steps, one row per BeanLogistics entry in list order. The
 * first row is drawn as the current step, with a large circle, green text and no line above it.
 * Every other row gets a small circle and grey text, and the last row drops the lines below it.
 * The adapter keeps its own copy of the entries, and refresh replaces that copy before notifying
 * the view.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.bean.BeanLogistics;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.Circle;

import java.util.ArrayList;
import java.util.List;

public class AdapterLogisticsImformation extends BaseAdapter {
	
	/**
	 * The adapter's own list. Entries are copied in, so later changes to the caller's list only
	 * show after refresh.
	 */
	private List<BeanLogistics> list = new ArrayList<>();
	private Context context;
	/**
	 * Circle layout params, built on first use by getLayoutParam and then shared by every row of
	 * the same style.
	 */
	private RelativeLayout.LayoutParams paramsBig;
	private RelativeLayout.LayoutParams paramsSmall;
	
	/**
	 * The list passed in must not be null, since its entries are copied with addAll.
	 */
	public AdapterLogisticsImformation(Context context, List<BeanLogistics> list) {
		this.context = context;
		this.list.addAll(list);
	}
	
	public void refresh(List<BeanLogistics> list){
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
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
		HolderLogistics holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_logistics_imformation, parent, false);
			holder = new HolderLogistics(convertView);
			convertView.setTag(holder);
		}
		holder = (HolderLogistics) convertView.getTag();
		BeanLogistics bean = list.get(position);
		if (bean != null) {
			// Both branches set the same attributes, so a recycled view that once showed the first
			// row is fully restyled.
			if (position == 0) {
				holder.lineTop.setVisibility(View.INVISIBLE);
				holder.circle.setStyle(1);
				holder.circle.setLayoutParams(getLayoutParam(1));
				holder.imformation.setTextColor(context.getResources().getColor(R.color.green));
				holder.time.setTextColor(context.getResources().getColor(R.color.green));
			}else{
				holder.lineTop.setVisibility(View.VISIBLE);
				holder.circle.setStyle(0);
				holder.circle.setLayoutParams(getLayoutParam(0));
				holder.imformation.setTextColor(context.getResources().getColor(R.color.text_grey));
				holder.time.setTextColor(context.getResources().getColor(R.color.text_grey));
			}
			// The last row hides the horizontal line with GONE, freeing its space, and the
			// vertical connector with INVISIBLE, keeping its space.
			holder.lineBottom.setVisibility(position == list.size() -1 ? View.GONE : View.VISIBLE);
			holder.lineBottomVer.setVisibility(position == list.size() -1 ? View.INVISIBLE : View.VISIBLE);
			holder.imformation.setText(bean.getImformation());
			holder.time.setText(bean.getTime());
		}
		return convertView;
	}
	
	/**
	 * Style 1 gives a 14dp circle and style 0 a 7dp one, each built once and cached in paramsBig
	 * or paramsSmall. Any other style returns null.
	 */
	private RelativeLayout.LayoutParams getLayoutParam(int style) {
		RelativeLayout.LayoutParams params = null;
		int len = 0;
		switch (style) {
		case 0:
			if(paramsSmall != null) return paramsSmall;
			len = Contants.dip2px(context, 7);
			params = getLayoutParams(len);
			return paramsSmall = params;
		case 1:
			if(paramsBig != null) return paramsBig;
			len = Contants.dip2px(context, 14);
			params = getLayoutParams(len);
			return paramsBig = params;
		}
		return null;
	}
	/**
	 * Builds square params of the given size, placed below the top line and centered horizontally.
	 */
	private RelativeLayout.LayoutParams getLayoutParams(int len) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(len, len);
		params.addRule(RelativeLayout.BELOW, R.id.line_top);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		return params;
	}
	private class HolderLogistics{
		Circle circle;
		View lineTop;
		View lineBottomVer;
		View lineBottom;
		TextView imformation;
		TextView time;
		public HolderLogistics(View itemView) {
			circle = (Circle) itemView.findViewById(io.rong.imkit.R.id.circle);
			lineTop = itemView.findViewById(R.id.line_top);
			lineBottomVer = itemView.findViewById(R.id.line_bottom_ver);
			imformation = (TextView) itemView.findViewById(R.id.imformation);
			time = (TextView) itemView.findViewById(R.id.time);
			lineBottom = itemView.findViewById(R.id.line_bottom);
		}
		
	}
	

}
