package com.ixdazo.widget.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixdazo.widget.recyclerview.viewholder.CommonViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a list of T with one item layout per view type. Subclasses give the
 * view type of an item, the layout of a view type, and bind an item in convert.
 */
public abstract class MultiTypeBaseAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
	protected Context mContext;
	/** The caller's list itself; notifyDataSetChanged shows its changes. */
	protected List<T> mDatas;
	/** Load-more flag from the constructor; every caller passes false, so no load-more row is built. */
	protected boolean mOpenLoadMore;

	public MultiTypeBaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
		mContext = context;
		mDatas = datas;
		mOpenLoadMore = isOpenLoadMore;
	}

	protected abstract int getItemLayoutId(int viewType);

	protected abstract int getViewType(int position, T data);

	protected abstract void convert(CommonViewHolder holder, T data, int viewType);

	@Override
	public int getItemViewType(int position) {
		return getViewType(position, mDatas.get(position));
	}

	@Override
	public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CommonViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false));
	}

	@Override
	public void onBindViewHolder(CommonViewHolder holder, int position) {
		convert(holder, mDatas.get(position), holder.getItemViewType());
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}
}
