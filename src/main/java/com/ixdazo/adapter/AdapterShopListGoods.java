/*
 * Shows one shop's goods as a horizontal strip of square pictures, each opening
 * GoodsDetailsVertical_New with that goods id when tapped. The list is passed once to the
 * constructor and read directly by onBindViewHolder and getItemCount, so it must not be null.
 */
package com.ixdazo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.bean.BeanGoods;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterShopListGoods extends RecyclerView.Adapter<AdapterShopListGoods.GoodsViewHolder>{
    List<BeanGoods> goodsList;
    /**
     * Disk-only caching, RGB_565 decoding, and one placeholder for loading, failure and an empty
     * URL.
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
    public AdapterShopListGoods(List<BeanGoods> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_shop_in_find_goods_list,parent,false);
        GoodsViewHolder holder = new GoodsViewHolder(view);
        // The square side is the screen width divided by 3.3 (1080 px gives 327 px); FIT_XY
        // stretches each picture to fill the square whatever its aspect ratio.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (Contants.WIDTH_SCREEN/3.3), (int) (Contants.WIDTH_SCREEN/3.3));
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.imageView.setLayoutParams(params);

        return holder;
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        BeanGoods beanGoods = goodsList.get(position);
        // getImgUrl must not return null, because equals is called on the result.
        String goodsPic = beanGoods.getImgUrl();
        final String goodsId = beanGoods.getId();
        // For an empty URL nothing is loaded; the placeholder is shown instead.
        if (!goodsPic.equals("")){
            ImageLoader.getInstance().displayImage(goodsPic,holder.imageView,headOptions);
        } else {
            // The view may come from an item whose load is still running; cancelling it stops that
            // older image from arriving later and replacing the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageResource(R.mipmap.zhanwei);
        }
        // The listener is replaced on every bind and captures this item's id, so a recycled view
        // opens the goods it now shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), GoodsDetailsVertical_New.class);
                i.putExtra("goods_id", goodsId);
                v.getContext().startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.goods_pic);
        }
    }
}
