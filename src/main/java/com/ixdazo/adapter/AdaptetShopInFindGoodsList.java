/*
 * Shows goods as square image cells in a RecyclerView, each sized from the screen width and loaded
 * through Universal Image Loader. Tapping an image opens GoodsDetailsVertical_New with the item's
 * goods_id as an extra.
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
import com.ixdazo.bean.BeanFindShopGoodsList;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.List;

/**
 * 说明: RecyclerView 适配器
 *
 */
public class AdaptetShopInFindGoodsList extends RecyclerView.Adapter<AdaptetShopInFindGoodsList.GoodsViewHolder> {

    List<BeanFindShopGoodsList> goodsList;
    /**
     * Shared by all instances: skips the memory cache but caches on disk, decodes as RGB_565 at
     * two bytes per pixel, and shows the placeholder while loading, on failure and for an empty
     * URI.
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

    public AdaptetShopInFindGoodsList(List<BeanFindShopGoodsList> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_shop_in_find_goods_list,
                parent, false);
        GoodsViewHolder goodsViewHolder = new GoodsViewHolder(view);
        //设置ImageView的宽和高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (Contants.WIDTH_SCREEN / 3.3),
                (int) (Contants.WIDTH_SCREEN / 3.3));
        // FIT_XY stretches the picture to fill the square, ignoring its aspect ratio.
        goodsViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The size is set once per created holder, not per bind. Example: a screen width of 1080
        // gives 1080 / 3.3 ≈ 327.27, truncated to a 327 by 327 cell.
        goodsViewHolder.imageView.setLayoutParams(params);
        return goodsViewHolder;
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        final BeanFindShopGoodsList bean = goodsList.get(position);
        String pic = bean.getGoodsPic();
        final String id = bean.getGoodsId();
        if (pic != null) {
            ImageLoader.getInstance().displayImage(pic, holder.imageView, headOptions);
        } else {
            // For a null picture, the pending load for this recycled view is cancelled first, so
            // an older image cannot arrive and replace the placeholder.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageResource(R.mipmap.zhanwei);
        }
        // Set on every bind so the captured id belongs to the item now shown.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), GoodsDetailsVertical_New.class);
                i.putExtra("goods_id", id);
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
