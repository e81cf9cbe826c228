/*
 * Binds browsing-history entries into a RecyclerView, where each row shows a goods name, a price,
 * an image and an optional date header. The constructor measures the screen once if it has not
 * been measured yet, because onCreateViewHolder sizes each row's image from the stored screen
 * height. While binding, a row shows its date header only when its date differs from the row above
 * it, so the entries are expected to arrive grouped by date. Tapping a row opens the goods detail
 * screen with that entry's goods id.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.bean.BeanScanHistory;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterScanHistory extends RecyclerView.Adapter<AdapterScanHistory.ScanHistoryHolder>{
    /**
     * Shared by every instance of this adapter, so image options are built once.
     */
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)// 不将下载的图片存储在内存中
            .cacheOnDisk(true)// 将下载的图片存储在硬盘上
            .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
            .showImageForEmptyUri(R.mipmap.zhanwei)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.zhanwei) //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.mipmap.zhanwei) //设置图片在下载期间显示的图片
            .build();
    private Activity context;
    private List<BeanScanHistory> list;
    public AdapterScanHistory(Activity context, List<BeanScanHistory> list){
        this.context=context;
        this.list=list;
        // Zero or less means the screen has not been measured yet. onCreateViewHolder reads
        // HEIGHT_SCREEN, so it has to be set before any row is created.
        if (Contants.WIDTH_SCREEN <= 0) {
            Contants.initiScreenParam(context);
        }
    }
    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(ScanHistoryHolder holder, int position) {
        BeanScanHistory beanScanHistory=list.get(position);
        if (beanScanHistory != null) {
            holder.goodsName.setText(beanScanHistory.getGoodsName());
            // The price text must parse as a double. For example, "12.50" is passed through
            // setIntOrPointValue and shown after a ¥ sign.
            holder.goodsPrice.setText("¥"+ ValueFormatUtils.setIntOrPointValue(Double.valueOf(beanScanHistory.getGoodsPrice())));
            // The ImageView's tag records the URL last requested for it. When a recycled holder is
            // bound again to the same URL, no new load starts and the image does not flicker.
            Object tag = holder.goodsImg.getTag();
            if (tag == null || (tag != null && !tag.equals(beanScanHistory.getGoodsImgUrl()))) {
                ImageLoader.getInstance().displayImage(beanScanHistory.getGoodsImgUrl(), holder.goodsImg,headOptions);
                holder.goodsImg.setTag(beanScanHistory.getGoodsImgUrl());
            }
            // Holders are recycled, so all three separator lines are hidden first and then only
            // the needed ones are shown again. Without this reset, a row would keep the lines from
            // its previous item.
            holder.lineTopMargin.setVisibility(View.GONE);
            holder.lineTopTop.setVisibility(View.GONE);
            holder.lineTop.setVisibility(View.GONE);
            // Example with dates A, A, B: row 0 shows header A and lineTop; row 1 has the same
            // date as row 0, so it hides the header and shows lineTopMargin; row 2 starts B and
            // shows the header with both lineTopTop and lineTop.
            if (position==0){
                holder.date.setVisibility(View.VISIBLE);
                holder.date.setText(beanScanHistory.getDate());
                holder.lineTop.setVisibility(View.VISIBLE);
            }else {
                    // Each entry's date must be non-null, and the previous entry must be non-null,
                    // for this comparison to work.
                    if (beanScanHistory.getDate().equals(list.get(position-1).getDate())){
                        holder.date.setVisibility(View.GONE);
                        holder.lineTopMargin.setVisibility(View.VISIBLE);
                    }else {
                        holder.date.setVisibility(View.VISIBLE);
                        holder.date.setText(beanScanHistory.getDate());
                        holder.lineTopTop.setVisibility(View.VISIBLE);
                        holder.lineTop.setVisibility(View.VISIBLE);
                    }
            }
        }
    }

    @Override
    public ScanHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scan_history, parent, false);
        // The image side is 80% of len. For a 1920 px screen height, len = (int)(1920 × 11.1 /
        // 12.1 × 0.2) = 352, so the image is 281 px square.
        int len = (int) (Contants.HEIGHT_SCREEN * 11.1 / 12.1*0.2);
        ScanHistoryHolder holder = new ScanHistoryHolder(view);
       RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int) (len*0.8), (int) (len*0.8));
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        holder.goodsImg.setLayoutParams(params1);
        // Adds a 5 dp inset on all sides, so the image sits inside its square frame.
        int padding= Contants.dip2px(context,5);
        holder.goodsImg.setPadding(padding,padding,padding,padding);
        return holder;
    }


    /**
     * Declared as an inner class so the click handler can reach the adapter's list and context.
     */
    class ScanHistoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView goodsImg;
        TextView goodsName;
        TextView goodsPrice;
        TextView date;
        View item;
        View lineTop;
        View lineTopTop;
        View lineTopMargin;
        public ScanHistoryHolder(View itemView) {
            super(itemView);
            goodsImg= (ImageView) itemView.findViewById(R.id.goods_img);
            goodsName= (TextView) itemView.findViewById(R.id.goods_name);
            goodsPrice= (TextView) itemView.findViewById(R.id.goods_price);
            date= (TextView) itemView.findViewById(R.id.date);
            item=itemView.findViewById(R.id.item);
            lineTop=itemView.findViewById(R.id.line_top);
            lineTopTop=itemView.findViewById(R.id.line_top_top);
            lineTopMargin=itemView.findViewById(R.id.line_top_margin);
            item.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The position is read when the click happens, so the list is indexed by where the row
            // sits now rather than where it was first bound.
            BeanScanHistory bean=list.get(getLayoutPosition());
            if (v.getId() == R.id.item) {
                Intent intent=new Intent(context,GoodsDetailsVertical_New.class);
                intent.putExtra("goods_id",bean.getGoodsId());
                context.startActivity(intent);
            }
        }
    }
}
