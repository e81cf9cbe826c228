/*
 * RecyclerView adapter that holds a context and a list of BeanGoodsFucos. Because getItemCount
 * reports zero, a RecyclerView using it shows no rows and never asks it to create or bind holders.
 * PublicHolder just wraps an item view.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixdazo.bean.BeanGoodsFucos;

import java.util.List;

public class AdapterPublicDynamicDialogReceler extends
		RecyclerView.Adapter<AdapterPublicDynamicDialogReceler.PublicHolder> {
	private Context context;
	private List<BeanGoodsFucos> list;

	public AdapterPublicDynamicDialogReceler(Context context,
			List<BeanGoodsFucos> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public PublicHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		return null;
	}

	@Override
	public void onBindViewHolder(PublicHolder holder, int position) {
		BeanGoodsFucos bean = list.get(position);

	}

	@Override
	public int getItemCount() {

		return 0;
	}

	class PublicHolder extends RecyclerView.ViewHolder {

		public PublicHolder(View itemView) {
			super(itemView);
		}

	}

}
