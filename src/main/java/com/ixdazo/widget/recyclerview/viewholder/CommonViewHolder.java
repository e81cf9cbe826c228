/*
 * Wraps one item view and caches child lookups by id in a SparseArray, so repeated binds of a
 * recycled holder skip findViewById.
 */
package com.ixdazo.widget.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView holder for any item layout: looks views up by id once and keeps them.
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
	private final SparseArray<View> views = new SparseArray<>();

	public CommonViewHolder(View itemView) {
		super(itemView);
	}

	public View getConvertView() {
		return itemView;
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			// A missing id gives null, and a stored null reads as absent, so the search repeats on
			// the next call.
			views.put(viewId, view);
		}
		return view;
	}

	public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		// Returns this so calls can be chained.
		return this;
	}
}
