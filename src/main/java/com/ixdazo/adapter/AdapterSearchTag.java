/*
 * Binds each BeanSearch of the list to a cell inflated from item_search_flat, showing only its
 * keyword in tv_distribute. Recycled views are reused, and the text view is looked up again on
 * each bind.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdazo.bean.BeanSearch;
import com.ixdazo.webshop.R;

import java.util.List;

/**
 * Hot keyword tags in the search grid; taps are handled by the grid's item listener.
 */
public class AdapterSearchTag extends BaseAdapter {
	private Context context;
	private List<BeanSearch> list;

	public AdapterSearchTag(Context context, List<BeanSearch> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reads as zero items, so getView is never asked for a position and never
		// indexes into it.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_flat, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_distribute)).setText(list.get(position).getKeyword());
		return convertView;
	}
}
