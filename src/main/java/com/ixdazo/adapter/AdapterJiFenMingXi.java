/*
 * Points history rows, with a holder stored in each row's tag so that recycled rows skip the view
 * lookups. The time field is converted from seconds to milliseconds before it is formatted.
 */
package com.ixdazo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdazo.bean.BeanJifenMingXi;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.webshop.R;

import java.util.List;

/**
 * Points history rows: description, points and time (seconds).
 */
public class AdapterJiFenMingXi extends BaseAdapter {
	private List<BeanJifenMingXi> list;

	public AdapterJiFenMingXi(List<BeanJifenMingXi> list) {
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
		JiFenHolder holder;
		// New rows get a holder; recycled rows take theirs from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jifen_mingxi, parent, false);
			holder = new JiFenHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (JiFenHolder) convertView.getTag();
		}
		BeanJifenMingXi bean = list.get(position);
		holder.description.setText(bean.getJifenDescription());
		// The amount is shown as given, with no sign or unit added.
		holder.amount.setText(bean.getJifenAmount());
		// getJifenTime must be a numeric string, or Long.valueOf throws; "1500000000" s becomes
		// 1500000000000 ms for formatDate.
		holder.time.setText(FormatDate.formatDate(Long.valueOf(bean.getJifenTime()) * 1000));
		return convertView;
	}

	private class JiFenHolder extends BaseHolder {
		TextView description;
		TextView amount;
		TextView time;

		public JiFenHolder(View view) {
			super(view);
			description = find(R.id.tv_jifen_description);
			amount = find(R.id.tv_jifen_amount);
			time = find(R.id.tv_jifen_time);
		}
	}
}
