/*
 * Shows members of one distribution level with a name and a commission line. Each row's holder is
 * stored as its tag so recycled rows skip the view lookups.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdazo.bean.BeanFenXiao;
import com.ixdazo.webshop.R;

import java.util.List;

/**
 * Rows of one distribution level: member name and the commission earned from that member.
 */
public class AdapterFenXiaoLevel extends BaseAdapter {
	private Context context;
	private List<BeanFenXiao> list;

	public AdapterFenXiaoLevel(Context context, List<BeanFenXiao> list) {
		this.context = context;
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
		FenXiaoHolder holder;
		if (convertView == null) {
			// A holder is created only for new rows and is reused through the tag after that.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fenxiao_level, parent, false);
			holder = new FenXiaoHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FenXiaoHolder) convertView.getTag();
		}
		BeanFenXiao bean = list.get(position);
		holder.userName.setText(bean.getUserName());
		// The commission string is shown as given after the label and currency sign, with no
		// number formatting.
		holder.commition.setText("佣金：¥" + bean.getCommition());
		return convertView;
	}

	private class FenXiaoHolder extends BaseHolder {
		TextView userName;
		TextView commition;

		public FenXiaoHolder(View view) {
			super(view);
			userName = find(R.id.tv_user_name);
			commition = find(R.id.tv_commition);
		}
	}
}
