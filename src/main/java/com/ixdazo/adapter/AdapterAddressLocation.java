/*
 * Shows one text row per region bean of the list it was given.
 */
package com.ixdazo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdazo.bean.BeanAddressLocation;
import com.ixdazo.webshop.R;

import java.util.List;

/**
 * One row per region name of the level being picked; the list is refilled in place by the caller.
 */
public class AdapterAddressLocation extends BaseAdapter {
	/**
	 * Held by reference; getCount and getView read its current contents each time, so changes show
	 * after the adapter is notified.
	 */
	private List<BeanAddressLocation> list;

	public AdapterAddressLocation(List<BeanAddressLocation> list) {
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
		// Only a fresh row is inflated; a recycled one is rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_address_location, parent, false);
		}
		((TextView) convertView.findViewById(R.id.location_name)).setText(list.get(position).getName());
		return convertView;
	}
}
