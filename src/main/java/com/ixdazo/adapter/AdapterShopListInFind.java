/*
 * Binds shops for a find list: shop image, name, last update time, description, and a horizontal
 * strip of the shop's goods drawn by AdaptetShopInFindGoodsList, hidden when the shop has none.
 * The adapter keeps its own list, filled by copying in the constructor and in refreshData, which
 * also tells the list view to redraw. Rows are recycled through a tagged ViewHolder whose position
 * is reset on each bind, and tapping the shop image opens ShopStoreActivity for that shop.
 */
package com.ixdazo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.bean.BeanFindShopGoodsList;
import com.ixdazo.bean.BeanShopListFind;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterShopListInFind extends BaseAdapter{

    /**
     * The adapter's own list, never null; entries are copied in, so later changes to the caller's
     * list show only after refreshData.
     */
    private List<BeanShopListFind> list = new ArrayList<>();

    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.mipmap.zhanwei)
            .showImageOnFail(R.mipmap.zhanwei)
            .showImageOnLoading(R.mipmap.zhanwei)
            .build();

    public AdapterShopListInFind(List<BeanShopListFind> list) {
        this.list.clear();
        // Passing a null list throws NullPointerException from addAll.
        this.list.addAll(list);
    }

    public void refreshData(List<BeanShopListFind> list) {
        this.list.clear();
        this.list.addAll(list);
        // Makes the ListView call getView again, so visible rows pick up the new entries.
        notifyDataSetChanged();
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
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list, parent, false);
            // The position given here is overwritten by setPosition just below on every bind,
            // including the first.
            ViewHolder holder = new ViewHolder(view,position);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.setPosition(position);

        BeanShopListFind bean = list.get(position);

        if (bean != null){
            // The URL tag keeps a reused image view from reloading the same picture on every bind.
            if (holder.shopImg.getTag() == null || !holder.shopImg.getTag().equals(bean.getShopImg())){
                holder.shopImg.setTag(bean.getShopImg());
                ImageLoader.getInstance().displayImage(bean.getShopImg(),holder.shopImg,headOptions);
            }
            holder.shopName.setText(bean.getShopName());
            // getDate is turned into a long and multiplied by 1000, so it is read as seconds and
            // handed to FormatDate.formatDate in milliseconds, e.g. 1500000000 becomes
            // 1500000000000.
            holder.date.setText("更新时间:"+ FormatDate.formatDate(Long.valueOf(bean.getDate())*1000));
            holder.describe.setText(bean.getDescribe());
            goodsList = bean.getGoodsList();
            holder.adaptetShopInFindGoodsList = new AdaptetShopInFindGoodsList(goodsList);
            holder.recyclerView.setAdapter(holder.adaptetShopInFindGoodsList);
            // getGoodsList must not return null; an empty list hides the whole strip container
            // instead of showing a blank strip.
            holder.goodsShowView.setVisibility(goodsList.isEmpty()?View.GONE:View.VISIBLE);
        }

        return view;
    }
    /**
     * Holds the goods list of the most recently bound row and is overwritten by each getView.
     */
    private List<BeanFindShopGoodsList> goodsList;
    private class ViewHolder implements View.OnClickListener{
        AdaptetShopInFindGoodsList adaptetShopInFindGoodsList;

        int position;
        ImageView shopImg;
        TextView shopName;
        TextView date;
        TextView describe;
        ViewGroup goodsShowView;

        RecyclerView recyclerView;

        public ViewHolder(View view,int position){
            this.position = position;
            shopImg = find(view,R.id.shop_img);
            shopName = find(view,R.id.shop_name);
            date = find(view,R.id.date);
            describe = find(view,R.id.describe);
            goodsShowView = find(view,R.id.goods_show);
            recyclerView = find(view,R.id.shop_status);

            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(),LinearLayoutManager.HORIZONTAL,false));

            // Each picture is the screen width divided by 3.3, and the strip height is that plus
            // dip2px of 20.
            int pic = (int) (Contants.WIDTH_SCREEN/3.3);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Contants.WIDTH_SCREEN,Contants.dip2px(view.getContext(),20)+pic);
            view.findViewById(R.id.goods_show).setLayoutParams(params);
            shopImg.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        <T> T find(View view,int id){
            // Unchecked cast: the type comes from the assignment target, so a view of another
            // class fails with ClassCastException at the assignment.
            return (T) view.findViewById(id);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.shop_img:
                    // The shop is chosen by the position set at the last bind; its shop id goes
                    // under "goods_member_id", the same key AdapterShopList uses for a user id.
                    String shop_id = list.get(position).getShopId();
                    Intent intentShop = new Intent(v.getContext(), ShopStoreActivity.class);
                    intentShop.putExtra("goods_member_id", shop_id);
                    v.getContext().startActivity(intentShop);
                    break;
            }
        }
    }
}
