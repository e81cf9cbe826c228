/*
 * Friend rows with an avatar, a name and a check box. The checked state lives in each BeanFriends,
 * not in the view, so it survives row recycling and the caller can read the picks from the list.
 * GroupHolder is tagged on each row and remembers the position it was last bound to.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdazo.bean.BeanFriends;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.glide.image.AllImageConfig;
import com.ixdazo.widget.glide.image.ImageLoadProvider;

import java.util.List;

/**
 * Friends with a check box each; tapping a row flips the friend's check status, which the caller
 * reads to build the discussion members.
 */
public class AdapterCreateGroup extends BaseAdapter {

	private List<BeanFriends> lists;
	private Context context;

	public AdapterCreateGroup(List<BeanFriends> list, Context context) {
		this.lists = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int i) {
		return lists.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		GroupHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.activity_friends_list_item, viewGroup, false);
			holder = new GroupHolder(view);
			view.setTag(holder);
		} else {
			holder = (GroupHolder) view.getTag();
		}
		BeanFriends bean = lists.get(i);
		// An empty image string falls back to the default head image, passed to the loader as its
		// resource id in string form.
		if (!bean.getFriendImg().equals("")) {
			ImageLoadProvider.loadStringRes(holder.ivAvatar, bean.getFriendImg(), AllImageConfig.getSmallImageConfig(), null);
		} else {
			ImageLoadProvider.loadStringRes(holder.ivAvatar, String.valueOf(R.mipmap.my_head_default), AllImageConfig.getSmallImageConfig(), null);
		}
		holder.tvName.setText(bean.getCompanyName());
		// Rows always show the check box here.
		holder.checkBox.setVisibility(View.VISIBLE);
		holder.checkBox.setChecked(bean.isCheckStatus());
		// Refreshed on each bind, so a click on a recycled row flips the bean it now shows.
		holder.setPosition(i);
		return view;
	}

	private class GroupHolder implements View.OnClickListener {

		TextView tvName;
		ImageView ivAvatar;
		CheckBox checkBox;
		private int position;

		public GroupHolder(View view) {
			tvName = view.findViewById(R.id.tv_account);
			ivAvatar = view.findViewById(R.id.iv_avatar);
			checkBox = view.findViewById(R.id.cv_choose);
			// Both the row and the box use the same handler. A click on the box first toggles the
			// box itself; the setChecked in onClick then forces it back to the bean's value, so
			// view and bean agree.
			view.setOnClickListener(this);
			checkBox.setOnClickListener(this);
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			BeanFriends bean = lists.get(position);
			// The bean is flipped first, then the box mirrors it.
			bean.setCheckStatus(!bean.isCheckStatus());
			checkBox.setChecked(bean.isCheckStatus());
		}
	}
}
