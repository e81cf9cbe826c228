/*
 * Feeds a RecyclerView with at most four goods beans, each shown as a picture with its name and
 * price at a quarter of the screen width. Tapping a picture starts the goods details screen with
 * the goods and member ids. The constructor makes sure the screen size in Contants is filled
 * before onCreateViewHolder uses it. onBindViewHolder then fills the holder from the bean, and the
 * holder's click handler looks the bean up again by its layout position.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.bean.BeanGoodsList;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterGuessYouLike extends RecyclerView.Adapter<AdapterGuessYouLike.HolderGuessYouLike> {
    private List<BeanGoodsList> list;
    private Activity context;

    public AdapterGuessYouLike(Activity context, List<BeanGoodsList> list) {
        this.list = list;
        this.context = context;
        // A height of zero or less means the screen size has not been read yet, so it is loaded
        // here; later width sums then use real values.
        if (Contants.HEIGHT_SCREEN <= 0)
            Contants.initiScreenParam(context);
    }

    @Override
    public void onBindViewHolder(HolderGuessYouLike holder, int position) {
        BeanGoodsList bean = list.get(position);
        if (bean != null) {
            // The tag records the URL last sent to this image view, so re-binding the same goods
            // picture skips a second load.
            if (holder.goodsImg.getTag() == null || !holder.goodsImg.getTag().equals(bean.getImgUrl())) {
                holder.goodsImg.setTag(bean.getImgUrl());
                ImageLoader.getInstance().displayImage(bean.getImgUrl(), holder.goodsImg, headOptions);
            }
            holder.goodsMoney.setText("¥ " + ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getMoney())));
            holder.goodsName.setText(bean.getName());
        }
    }

    @Override
    public HolderGuessYouLike onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guess_you_like, parent, false);
        // Each item takes a quarter of the screen width less an 8dp margin. If dip2px(8) is 24 on
        // a 1080 px screen, each item is (1080 - 24) * 0.25 = 264 px wide.
        int width = (int) ((Contants.WIDTH_SCREEN - Contants.dip2px(context, 8)) * 0.25);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);

        view.setLayoutParams(params);
        HolderGuessYouLike holder = new HolderGuessYouLike(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Caps the count at four: a list of 7 shows 4, a list of 3 shows 3, and a null list shows
        // nothing.
        return list == null ? 0 : list.size() > 4 ? 4 : list.size();
    }


    class HolderGuessYouLike extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView goodsImg;
        TextView goodsName;
        TextView goodsMoney;
        public HolderGuessYouLike(View itemView) {
            super(itemView);
            goodsImg = (ImageView) itemView.findViewById(R.id.goods_img);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            goodsMoney = (TextView) itemView.findViewById(R.id.goods_money);

            goodsImg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            BeanGoodsList bean = list.get(getLayoutPosition());
            Intent intent = new Intent(
                    AdapterGuessYouLike.this.context, GoodsDetailsVertical_New.class);
            intent.putExtra("goods_id", bean.getId());
            intent.putExtra("goods_member_id", bean.getMemberId());
            context.startActivity(intent);
        }
    }
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(
                    R.mipmap.zhanwei)
            .showImageOnFail(
                    R.mipmap.zhanwei)
            .showImageOnLoading(
                    R.mipmap.zhanwei)
            .build();
}
