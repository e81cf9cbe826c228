/*
 * Fills a grid of community entries, each with a small icon and a name, plus a trailing cell that
 * shows an add icon and the label 发现. That trailing cell comes from a null the constructor appends
 * to the caller's own list, so the caller's list grows by one and getCount includes it.
 * setIsShowDelete switches the delete badge on every cell at once and redraws.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.bean.BeanCommunity;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterCommunity extends BaseAdapter {
    private Activity context;
    private List<BeanCommunity> list = new ArrayList<>();
    /**
     * Holds the holder of whichever cell was bound last; getView reassigns it from the view's tag
     * on every call.
     */
    ViewHolder holder;
    private boolean isShowDelete;

    public AdapterCommunity(Activity context, List<BeanCommunity> list) {
        this.context = context;
        this.list = list;
        // Each construction appends one null to the given list; that null entry becomes the
        // trailing add cell.
        list.add(null);
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_community_gv, parent, false);
            holder = new AdapterCommunity.ViewHolder();
            holder.nameApply = (TextView) view.findViewById(R.id.name_apply);
            holder.picApply = (ImageView) view.findViewById(R.id.pic_apply);
            holder.deletePic = (ImageView) view.findViewById(R.id.detele_pic);
            holder.deletePic.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
            // The icon is a square one ninth of the screen width, 120 px on a 1080 px screen,
            // centred horizontally in the cell.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 9, Contants.WIDTH_SCREEN / 9);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            holder.picApply.setLayoutParams(params);
            view.setTag(holder);
        }
        holder = (AdapterCommunity.ViewHolder) view.getTag();
        // Reapplied on every bind, because recycled views keep the visibility they had when the
        // flag last changed.
        holder.deletePic.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        // The last slot holds the null sentinel, so the bean check below skips it and the add icon
        // and label stay.
        if (position == list.size() -1) {
            holder.picApply.setImageResource(R.mipmap.driver_add);
            holder.nameApply.setText("发现");
        }
        BeanCommunity beanCommunity = list.get(position);
        if (beanCommunity != null) {
            // Loaded with the image loader's default display options, unlike the other adapters,
            // which pass placeholder options.
            ImageLoader.getInstance().displayImage((beanCommunity.getPic()), holder.picApply);
            holder.nameApply.setText(beanCommunity.getName());
        }
        return view;
    }

    private class ViewHolder {
        TextView nameApply;
        ImageView picApply;
        ImageView deletePic;
    }
}
