/*
 * News rows bound through an InfoHolder tagged on each row. Pictures load through the shared
 * display options, and the row click reports the bound position to the caller's InfoClick. Any
 * view without an InfoHolder tag is inflated anew rather than reused.
 */
package com.ixdazo.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.bean.BeanInfo;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.webshop.R;

import java.util.List;

/**
 * News rows (picture, title, summary, date, view count); a tap is handed to the InfoClick set by
 * the caller with the row's position.
 */
public class AdapterInfo extends BaseAdapter {
	private List<BeanInfo> list;
	private InfoClick infoClick;
	/**
	 * One set of options for all instances: disk cache only, RGB_565 (2 bytes a pixel instead of 4
	 * for ARGB_8888), and the same placeholder for an empty URL, a failure and while loading.
	 */
	private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.showImageForEmptyUri(R.mipmap.zhanwei)
			.showImageOnFail(R.mipmap.zhanwei)
			.showImageOnLoading(R.mipmap.zhanwei).build();

	public AdapterInfo(List<BeanInfo> list) {
		this.list = list;
	}

	public void setInfoClick(InfoClick infoClick) {
		this.infoClick = infoClick;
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
		InfoHolder holder;
		// the list is filled on the request's worker thread, so a layout pass may hand over the
		// list's own footer as the view to reuse
		if (convertView == null || !(convertView.getTag() instanceof InfoHolder)) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info, parent, false);
			holder = new InfoHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (InfoHolder) convertView.getTag();
		}
		// Set before binding, so a tap on a recycled row reports the row now shown.
		holder.setPosition(position);
		// getDate must be a numeric string of seconds, or Long.valueOf throws; "1600000000"
		// becomes 1600000000000 ms.
		BeanInfo bean = list.get(position);
		ImageLoader.getInstance().displayImage(bean.getImg(), holder.img, headOptions);
		holder.title.setText(bean.getTitle());
		holder.content.setText(bean.getContent());
		// uptime is in seconds, like the other uptime fields.
		holder.time.setText(FormatDate.formatDate(Long.valueOf(bean.getDate()) * 1000));
		holder.viewNum.setText("浏览 " + bean.getViewNum());
		return convertView;
	}

	private class InfoHolder extends BaseHolder implements View.OnClickListener {
		ImageView img;
		TextView title;
		TextView content;
		TextView time;
		TextView viewNum;
		int position;

		public InfoHolder(View view) {
			super(view);
			img = find(R.id.info_img);
			title = find(R.id.info_title);
			content = find(R.id.info_content);
			time = find(R.id.info_time);
			viewNum = find(R.id.info_view_num);
			// The whole row, not one child view, takes the tap.
			view.setOnClickListener(this);
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (infoClick != null) {
				infoClick.infoClick(position);
			}
		}
	}

	/**
	 * Implemented by the caller to open the item at the given position.
	 */
	public interface InfoClick {
		void infoClick(int position);
	}
}
