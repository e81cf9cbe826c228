/*
 * Builds a product card for each BeanGoodsList entry in a two-column grid, using one layout for
 * every position. convert sizes the card from the screen width and fills in the price and name. It
 * loads the image only when the URL differs from the one stored on the image view. The shop button
 * opens ShopStoreActivity and the image opens GoodsDetailsVertical_New. The context must be an
 * Activity, because convert and the image click listener both cast it to one.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.bean.BeanGoodsList;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.glide.image.AllImageConfig;
import com.ixdazo.widget.glide.image.ImageLoadProvider;
import com.ixdazo.widget.recyclerview.adapter.MultiTypeBaseAdapter;
import com.ixdazo.widget.recyclerview.viewholder.CommonViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterHomeGoodsListNew extends MultiTypeBaseAdapter<BeanGoodsList> {

    /**
     * Universal Image Loader options: disk cache only, RGB_565 bitmaps, and the zhanwei
     * placeholder while loading, for an empty URI and on failure.
     */
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true)
            .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.mipmap.zhanwei).showImageOnFail(R.mipmap.zhanwei)
            .showImageOnLoading(R.mipmap.zhanwei).build();

    /**
     * Holder map that getMap hands out by reference.
     */
    private Map<Integer, CommonViewHolder> map = new HashMap<>();

    public AdapterHomeGoodsListNew(Context context, List<BeanGoodsList> datas, boolean isOpenLoadMore) {
        super(context, datas, isOpenLoadMore);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_home_goods_list;
    }

    @Override
    protected int getViewType(int position, BeanGoodsList data) {
        // Always 0, so every item shares one view type and the one layout from getItemLayoutId.
        return 0;
    }

    @Override
    protected void convert(final CommonViewHolder holder, final BeanGoodsList data, int viewType) {
        final View view = holder.getConvertView();
        //设置item的大小，正方形,底部文字高度 .4 * 标准宽度
        Contants.initiScreenParam((Activity) mContext);
        // Card width is half of the screen minus 15dp. On a 1080px screen at density 3 that is
        // (1080 - 45) / 2 = 517px, and the height is 517 * 1.4 = 723.8, truncated to 723px.
        int width = (Contants.WIDTH_SCREEN - Contants.dip2px(mContext, 15)) / 2;
        int len = (int) (width * 1.4);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, len);
        view.setLayoutParams(param);
        // The image is square at the card width, which leaves the extra 0.4 * width below it for
        // the text.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        holder.getView(R.id.image).setLayoutParams(params);
        // The holder is stored as the item view's tag, so code that has only the view can reach
        // it.
        view.setTag(holder);
        if (data != null) {
            ((TextView) holder.getView(R.id.money)).setText("¥" + ValueFormatUtils.setIntOrPointValue(Double.valueOf(data.getMoney())));
            ((TextView) holder.getView(R.id.name)).setText(data.getName());

            // The URL last loaded is kept under the R.id.image tag key, so a recycled holder that
            // already shows this URL skips the reload.
            Object tag = holder.getView(R.id.image).getTag(R.id.image);
            //图片地址未变时不重复加载
            if (tag == null || (tag != null && !data.getImgUrl().equals(tag))) {
                ImageLoadProvider.loadStringRes((ImageView) holder.getView(R.id.image), data.getImgUrl(), AllImageConfig.getBigImageConfig(), null);
                holder.getView(R.id.image).setTag(R.id.image, data.getImgUrl());
            }
            // Applies only inside MainActivity, when its current tab is 2 if isFromAimao is set
            // and 3 otherwise.
            if((Activity) mContext instanceof MainActivity && ((MainActivity) mContext).getTabHost().getCurrentTab() ==(MainActivity.isFromAimao?2:3)){
                holder.getView(R.id.goto_shop).setVisibility(View.GONE);
                ((TextView) holder.getView(R.id.name)).setMaxLines(1);
            }
            // The shop click passes only the member id, under the key goods_member_id.
            holder.setOnClickListener(R.id.goto_shop, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null) {
                        Intent intentShop = new Intent(mContext, ShopStoreActivity.class);
                        intentShop.putExtra("goods_member_id", data.getMemberId());
                        mContext.startActivity(intentShop);
                    }
                }
            });

        }
        // This listener is registered even when data is null; the click then does nothing. It also
        // does nothing when Contants.isNetworkAvailable returns false.
        holder.setOnClickListener(R.id.image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Contants.isNetworkAvailable((Activity) mContext)) {
                    if (data != null) {
                        Intent intent = new Intent(mContext, GoodsDetailsVertical_New.class);
                        intent.putExtra("goods_id", data.getId());
                        intent.putExtra("goods_member_id", data.getMemberId());
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Returns the base adapter's mDatas reference itself, not a copy, so edits made through it
     * change the adapter's data.
     */
    public List<BeanGoodsList> getList() {
        return mDatas;
    }

    public Map<Integer, CommonViewHolder> getMap() {
        return map;
    }
}
