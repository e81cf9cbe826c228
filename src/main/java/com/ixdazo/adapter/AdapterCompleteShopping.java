/*
 * Binds completed-order rows in a RecyclerView. Each row shows the order number and order time
 * behind fixed Chinese labels, the goods picture, the goods name and count, and an apply-service
 * view. Each bind attaches a fresh ApplyListener that carries that row's BeanCompleteShopping, so
 * the view refers to the bean captured at bind time rather than to a position.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.bean.BeanCompleteShopping;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterCompleteShopping extends RecyclerView.Adapter<AdapterCompleteShopping.CompleteShoppingViewHolder> {
    private List<BeanCompleteShopping> list;
    /**
     * Disk-only caching in RGB_565, with the placeholder shown while loading, on failure and for
     * an empty URL.
     */
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.mipmap.zhanwei).showImageOnFail(R.mipmap.zhanwei).showImageOnLoading(R.mipmap.zhanwei).build();
    private Context context;

    public AdapterCompleteShopping(Context context, List<BeanCompleteShopping> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public CompleteShoppingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params.
        return new CompleteShoppingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_complete_shopping, parent, false));
    }

    @Override
    public void onBindViewHolder(CompleteShoppingViewHolder holder, int position) {
        BeanCompleteShopping beanCompleteShopping = list.get(position);
        // A null entry leaves the holder's texts, image and listener exactly as the recycled row
        // last had them.
        if (beanCompleteShopping != null) {
            holder.orderNumber.setText("订单编号：" + beanCompleteShopping.getOrderNumber());
            holder.orderTime.setText("下单时间：" + beanCompleteShopping.getOrderTime());
            ImageLoader.getInstance().displayImage(beanCompleteShopping.getImgUrl(), (holder.goodsImg), headOptions);
            holder.goodsName.setText(beanCompleteShopping.getGoodsName());
            holder.goodsNum.setText(beanCompleteShopping.getGoodsNum());

            // A new listener on each bind replaces the one from the holder's previous row, so the
            // bean it carries always matches the displayed order.
            holder.applyService.setOnClickListener(new ApplyListener(beanCompleteShopping));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }


    class CompleteShoppingViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumber;
        TextView orderTime;
        ImageView goodsImg;
        TextView goodsName;
        TextView goodsNum;
        View applyService;

        public CompleteShoppingViewHolder(View itemView) {
            super(itemView);
            orderNumber = (TextView) itemView.findViewById(R.id.order_number);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            goodsImg = (ImageView) itemView.findViewById(R.id.goods_img);
            goodsName = (TextView) itemView.findViewById(R.id.goods_name);
            goodsNum = (TextView) itemView.findViewById(R.id.goods_num);
            applyService = itemView.findViewById(R.id.apply_service);
        }
    }

    /**
     * Keeps the bean of the row it was attached to, so a click can act on that order without
     * looking up a position.
     */
    private class ApplyListener implements View.OnClickListener {
        private BeanCompleteShopping beanCompleteShopping;

        public ApplyListener(BeanCompleteShopping beanCompleteShopping){
            this.beanCompleteShopping = beanCompleteShopping;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
