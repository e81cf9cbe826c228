/*
 * Fills a ListView with featured shops, where each row shows a logo, a shop name and a preference
 * text. Views are reused through convertView, with a ViewHolder kept in each view's tag. The
 * nested RecyclerView in each row only receives a vertical LinearLayoutManager when the row is
 * inflated; this adapter gives it no items.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.bean.BeanSelectGoodShop;
import com.ixdazo.webshop.R;

import java.util.List;

/**
 * 精选推荐  列表适配器
 */

public class AdapterSelectGoodShop extends BaseAdapter {
    /**
     * This one field is reassigned on each getView call, so it always points at the holder of the
     * view currently being bound.
     */
    ViewHolder holder;
    View itemView = null;

    private Context context;
    private List<BeanSelectGoodShop> list;

    public AdapterSelectGoodShop(Context context, List<BeanSelectGoodShop> list) {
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
        // The list position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view=convertView;
        if (view == null) {
            // Inflated without a parent, so the ListView supplies the row's layout params instead
            // of the XML root.
            view = LayoutInflater.from(context).inflate(R.layout.item_select_good_shop, null);
            holder = new ViewHolder();
            holder.shopLogo = (ImageView) view.findViewById(R.id.shop_logo);
            holder.shopName = (TextView) view.findViewById(R.id.goodshop_name);
            holder.guessPreference = (TextView) view.findViewById(R.id.guess_preference);
            holder.recyclerView = (RecyclerView) view.findViewById(R.id.recylerview_select);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            holder.recyclerView.setLayoutManager(layoutManager);
            view.setTag(holder);
        }
        // The holder is read back from the tag for both new and recycled views, so the binding
        // below works the same way in either case.
        holder = (ViewHolder) view.getTag();
        BeanSelectGoodShop bean = list.get(position);
        if (bean != null) {
            holder.shopName.setText(bean.getShopname());
            holder.guessPreference.setText(bean.getPreference());
            // No display options and no tag check are used here, so the loader's defaults apply
            // and every bind requests the logo again.
            ImageLoader.getInstance().displayImage(bean.getImgUrl(), holder.shopLogo);

        }
        return view;
    }

    class ViewHolder {
        ImageView shopLogo;
        TextView shopName;
        TextView guessPreference;
        LinearLayout shopgoodsshow;
        RecyclerView recyclerView;
    }
}
