/*
 * List adapter that shows one title row per bean. Taps are forwarded to the InfoClick set by the
 * caller with the row's position. The list is held by reference and read on every call.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdazo.bean.BeanServiceRebackTwo;
import com.ixdazo.webshop.R;

import java.util.List;

/**
 * Article titles of one service topic; a tap is handed to the InfoClick with the row's position.
 * Lives beside MyServiceRebackDetailTwo, which uses it without an import.
 */
public class AdapterServiceRebackTwo extends BaseAdapter {
	private List<BeanServiceRebackTwo> list;
	private InfoClick infoClick;

	public AdapterServiceRebackTwo(List<BeanServiceRebackTwo> list) {
		this.list = list;
	}

	public void setInfoClick(InfoClick infoClick) {
		this.infoClick = infoClick;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_reback, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_service_title)).setText(list.get(position).getTitle());
		// A new listener on every bind, so a recycled row reports the position it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until setInfoClick has been called.
				if (infoClick != null) {
					infoClick.infoClick(position);
				}
			}
		});
		return convertView;
	}

	public interface InfoClick {
		void infoClick(int position);
	}
}
