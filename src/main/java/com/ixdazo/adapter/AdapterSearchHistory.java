/*
 * Shows each string of the given list as a text row inflated from item_search_history, reusing the
 * recycled view when one is passed in. No holder is kept, so tv_history is looked up again on
 * every bind.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdazo.webshop.R;

import java.util.List;

/**
 * Past search keywords, newest first as given; taps are handled by the grid's item listener.
 */
public class AdapterSearchHistory extends BaseAdapter {
	private Context context;
	private List<String> list;

	public AdapterSearchHistory(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before any history is loaded;
		// getItem and getView are only called for positions below this count.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_history)).setText(list.get(position));
		return convertView;
	}
}
