/*
 * Shows BeanServiceReback entries as title rows inflated from item_service_reback, reusing
 * recycled rows. Each bind puts a new click listener on the row, so a reused row opens the entry
 * at its current position, not the one it showed before.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdazo.activity.user_account_info_manage.MyServiceRebackDetailTwo;
import com.ixdazo.bean.BeanServiceReback;
import com.ixdazo.webshop.R;

import java.util.List;

/**
 * Service and feedback topics; a tap opens the topic's articles (MyServiceRebackDetailTwo) with
 * its id and title.
 */
public class AdapterServiceReback extends BaseAdapter {
	private Context context;
	private List<BeanServiceReback> list;

	public AdapterServiceReback(Context context, List<BeanServiceReback> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is built and no listener reads from it.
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

	/**
	 * position is final because the anonymous click listener captures it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_service_reback, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_service_title)).setText(list.get(position).getTitle());
		// The listener reads list when the click happens, not at bind time; if the list changed in
		// between, it uses whatever entry now sits at that index.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expects context to be an Activity: the intent carries no FLAG_ACTIVITY_NEW_TASK,
				// which the platform requires when starting an activity from other contexts.
				Intent intent = new Intent(context, MyServiceRebackDetailTwo.class);
				// The keys "id" and "title" must match the keys the receiving activity reads.
				intent.putExtra("id", list.get(position).getId());
				intent.putExtra("title", list.get(position).getTitle());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
