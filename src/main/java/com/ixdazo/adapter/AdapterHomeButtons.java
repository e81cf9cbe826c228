/*
 * Grid cells for the home shortcuts: each bean supplies an icon resource id and a label. The
 * adapter sets no click handling of its own.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdazo.bean.BeanHomeButtons;
import com.ixdazo.webshop.R;

import java.util.List;

/**
 * The home shortcut buttons (icon over label). Taps are routed by the grid's item listener in
 * PresenterHome.
 */
public class AdapterHomeButtons extends BaseAdapter {
	private Context context;
	private List<BeanHomeButtons> list;

	public AdapterHomeButtons(Context context, List<BeanHomeButtons> list) {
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
		// A recycled cell is reused as is; its icon and text are overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_buttons, parent, false);
		}
		// getImgRes is passed to setImageResource, so it must be a drawable resource id.
		BeanHomeButtons bean = list.get(position);
		((ImageView) convertView.findViewById(R.id.home_button_img)).setImageResource(bean.getImgRes());
		((TextView) convertView.findViewById(R.id.home_button_text)).setText(bean.getText());
		return convertView;
	}
}
