/*
 * Shows friends as rows with an avatar and a name, and opens a RongIM private chat when a row is
 * tapped. Each row's FriendHolder keeps the position from the last bind, so its click handler can
 * look up the friend in the same list. The constructor also reads the user id, logo and name from
 * the "user_info" preferences, and each defaults to an empty string.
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

import io.rong.imkit.RongIM;

import java.util.List;

public class AdapterFriendsList extends BaseAdapter {

    private List<BeanFriends> lists;
    private Context context;
    private String userId;
    private String userName;
    private String userImg;

    public AdapterFriendsList(List<BeanFriends> list, Context context) {
        this.lists = list;
        this.context = context;
        userId = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_id", "");
        userImg = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_logo", "");
        userName = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_name", "");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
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
        FriendHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_friends_list_item, viewGroup, false);
            holder = new FriendHolder(view);
            view.setTag(holder);
        } else {
            holder = (FriendHolder) view.getTag();
        }
        // An empty image string falls back to the default head image, which is passed to the
        // loader as its resource id turned into a string.
        if (!lists.get(i).getFriendImg().equals("")) {
            ImageLoadProvider.loadStringRes(holder.ivAvatar, lists.get(i).getFriendImg(), AllImageConfig.getSmallImageConfig(), null);
        } else {
            ImageLoadProvider.loadStringRes(holder.ivAvatar, String.valueOf(R.mipmap.my_head_default), AllImageConfig.getSmallImageConfig(), null);
        }
        holder.tvName.setText(lists.get(i).getCompanyName());
        // The checkbox in this layout is always hidden in this list.
        holder.checkBox.setVisibility(View.GONE);
        holder.setPosition(i);
        return view;
    }

    private class FriendHolder implements View.OnClickListener {

        TextView tvName;
        ImageView ivAvatar;
        CheckBox checkBox;
        private int position;

        public FriendHolder(View view) {
            tvName = view.findViewById(R.id.tv_account);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            checkBox = view.findViewById(R.id.cv_choose);
            // The whole row is the click target and is set once, when the row is created. The
            // position updated on each bind decides which friend is opened.
            view.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens when RongIM has no instance. The friend's id is the chat target, and
            // the company name is passed as the title.
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().startPrivateChat(context, lists.get(position).getFriendId(), lists.get(position).getCompanyName());
            }
        }
    }
}
