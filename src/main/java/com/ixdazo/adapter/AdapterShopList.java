/*
 * Binds a list of shops to list rows, each showing a store image, name, sales count, new-goods
 * count with the number in red, a positive-rating percentage, and a horizontal strip of the shop's
 * goods drawn by AdapterShopListGoods. getView inflates a row once, keeps its child views in a
 * ViewHolder stored as the view's tag, and on every bind records the row's position in that holder
 * and rebuilds the goods strip's adapter. The holder's click handler reads the stored position to
 * open that shop's store screen. The constructor fills in Contants' screen parameters if they are
 * unset, because the holder sizes the strip from Contants.WIDTH_SCREEN.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.bean.BeanGoods;
import com.ixdazo.bean.BeanShopList;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatStr;
import com.ixdazo.webshop.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AdapterShopList extends BaseAdapter {
    private Activity context;
    private List<BeanShopList> list;
    /**
     * Shared by every instance: images are cached on disk but not in memory and decoded as RGB_565
     * (two bytes per pixel, no alpha), and the same placeholder shows while loading, on failure
     * and for an empty URL.
     */
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.mipmap.zhanwei)
            .showImageOnFail(R.mipmap.zhanwei)
            .showImageOnLoading(R.mipmap.zhanwei)
            .build();

    public AdapterShopList(Activity context, List<BeanShopList> list) {
        this.context = context;
        this.list = list;
        // Must run before any row is inflated, since ViewHolder computes the strip size from
        // WIDTH_SCREEN.
        if (Contants.HEIGHT_SCREEN <= 0) {
            Contants.initiScreenParam(context);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested from it.
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_store_list, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        // A holder moves between positions as rows are recycled, so the position is reset on each
        // bind for onClick to pick the right shop.
        holder.setPostion(position);
        //更新数据
        final BeanShopList bean = list.get(position);
        if (bean != null) {
            // The tag remembers the URL last requested for this reused image view, so a load
            // starts only when the URL has changed and rebinding the same shop does not restart
            // it; a null URL leaves a null tag, so that row reloads on every bind.
            if ((holder.storeImg.getTag() == null || !holder.storeImg.getTag().equals(bean.getStoreImgUrl()))){
                holder.storeImg.setTag(bean.getStoreImgUrl());
                ImageLoader.getInstance().displayImage(bean.getStoreImgUrl(),holder.storeImg,headOptions);
            }
            holder.storeName.setText(bean.getStoreName());//店铺名称
            holder.goodsSales.setText("销量"+bean.getGoodsSales());//销量
            // Html.fromHtml turns the font tag into a styled span, so only the count is coloured.
            holder.newGoods.setText(Html.fromHtml("上新<font color='#FF002E'>"+bean.getNewGoods()+"</font>件商品"));//上新
            // The rating goes through FormatStr.keep1AfterPoint and gets a "%" suffix; whatever
            // getFavorablerate returns must be accepted by the BigDecimal constructor.
            holder.favorablerate.setText("好评率"+ FormatStr.keep1AfterPoint(new BigDecimal(bean.getFavorablerate()))+"%");//好评率
            //绑定商品信息
            lists = bean.getBeanGoodsList();
            // A new child adapter is created on every bind, so the strip shows the current shop
            // even when the row view is reused.
            holder.adapterShopListGoods = new AdapterShopListGoods(lists);
            holder.recyclerView.setAdapter(holder.adapterShopListGoods);
        }

        return view;
    }

    /**
     * Holds the goods list of the most recently bound row and is overwritten by each getView.
     */
    List<BeanGoods> lists = new ArrayList<>();

    /**
     * Keeps one row's child views and handles taps on its top area and enter button; the goods
     * RecyclerView gets its horizontal layout manager once per inflated row.
     */
    private class ViewHolder implements View.OnClickListener {
        int postion;
        AdapterShopListGoods adapterShopListGoods;
        TextView favorablerate,newGoods,goodsSales;
        View top,enter;
        ImageView storeImg;
        TextView storeName;
        View goodsShow;
        RecyclerView recyclerView;

        public ViewHolder(View view) {
            favorablerate = (TextView) view.findViewById(R.id.favorablerate);
            newGoods = (TextView) view.findViewById(R.id.new_goods);
            goodsSales = (TextView) view.findViewById(R.id.goods_sales);
            top = view.findViewById(R.id.top);
            enter = view.findViewById(R.id.enter);
            storeImg = (ImageView) view.findViewById(R.id.store_img);
            storeName = (TextView) view.findViewById(R.id.store_name);
            goodsShow = view.findViewById(R.id.goods_show);
            recyclerView = (RecyclerView) view.findViewById(R.id.shop_status_iv);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(),LinearLayoutManager.HORIZONTAL,false));
            // Each goods picture is the screen width divided by 3.3, e.g. 1080 px gives 327 px, so
            // about three and a third pictures fit across; the strip height is that plus dip2px of
            // 20.
            int pic = (int) (Contants.WIDTH_SCREEN/3.3);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Contants.WIDTH_SCREEN,Contants.dip2px(view.getContext(),20)+pic);
            view.findViewById(R.id.goods_show).setLayoutParams(params);
            enter.setOnClickListener(this);
            top.setOnClickListener(this);

            adaptation();
        }

        @Override
        public void onClick(View v) {
            // The shop is looked up by the position set at the last bind, not by the clicked view.
            BeanShopList bean = list.get(postion);
            List<BeanGoods> listGoods = bean.getBeanGoodsList();
            BeanGoods beanGoods = null;
            boolean isGoto = false;
            switch (v.getId()) {
                // The top area and the enter button both open the store screen, passing the shop's
                // user id under "goods_member_id".
                case R.id.top:
                case R.id.enter:
                    Intent intentShop = new Intent(context, ShopStoreActivity.class);
                    intentShop.putExtra("goods_member_id", bean.getUserId());
                    context.startActivity(intentShop);
                    break;
            }

            if (isGoto){
                Intent intent = new Intent(context,GoodsDetailsVertical_New.class);
                intent.putExtra("goods_id",beanGoods.getId());
                context.startActivity(intent);
            }
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        private void adaptation() {

        }

    }
}
