/*
 * Binds a shop's goods into equal-width cells, with two cells per screen width. Each cell shows a
 * price, a name, monthly sales, an original price drawn struck through, and an image that is
 * reloaded only when its URL changes. Tapping a cell opens the goods detail screen for that cell's
 * good. Cell size is derived from the screen measurement, which is refreshed whenever a new cell
 * view is inflated.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.bean.BeanShopStore;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.R;

import java.util.List;

/**
 * 商铺详情中   商品展示列表适配器
 */

public class AdapterShopDetailsGoodsShow extends BaseAdapter {
    private Context context;
    /**
     * Shared by every instance: images are cached on disk only, with the same placeholder shown
     * while loading, on failure and for an empty URI.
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

    ViewHolder holder;
    private List<BeanShopStore> detailList;

    public AdapterShopDetailsGoodsShow(Context context, List<BeanShopStore> detailList) {
        this.context = context;
        this.detailList = detailList;
    }

    @Override
    public int getCount() {
        // detailList must be non-null.
        return detailList.size();
    }

    @Override
    public Object getItem(int position) {
        return detailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view=convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_shop_details_goods_show_list, parent, false);
            // The context is cast to Activity here, so the adapter only works when it is built
            // with an Activity. The screen is measured again on every new inflation.
            Contants.initiScreenParam((Activity) context);
            // Subtracts 10 dp before halving. If dip2px gives 30 on a 1080 px screen, width = 525
            // and len = 735.
            int width = (Contants.WIDTH_SCREEN - Contants.dip2px(context, 10)) / 2;
            int len = (int) (width * 1.4);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, len);
            view.setLayoutParams(param);
            holder = new ViewHolder();
            holder.layoutView = (LinearLayout) view.findViewById(R.id.ll_commodity_layout);
            holder.salesView = (TextView) view.findViewById(R.id.monthly_sales);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.moneyView = (TextView) view.findViewById(R.id.money);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.oldMoney= (TextView) view.findViewById(R.id.month_sales);
            int height = Contants.HEIGHT_SCREEN;
            // The image is sized separately from the cell. Continuing the example, it is 477 px
            // wide, and on a 1920 px high screen it is 480 px high.
            int wid= (int) (width/1.1);int hei=height/4;
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(wid,hei);
            holder.imageView.setLayoutParams(params);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        final BeanShopStore bean=detailList.get(position);
        if (bean!=null){
            // Both the price and the original price must parse as doubles.
            holder.moneyView.setText("¥"+ValueFormatUtils.setIntOrPointValue(
                    Double.valueOf(bean.getPrice()))
            );
            holder.nameView.setText(bean.getGoodsname());
            holder.salesView.setText("月销量: "+bean.getSalas());
            holder.oldMoney.setText("¥"+ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getOriginePrice())));
            // Strike-through is added to the paint's existing flags.
            holder.oldMoney.getPaint().setFlags(holder.oldMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The tag holds the last URL requested for this ImageView, so rebinding the same URL
            // skips a reload. bean.getImgUrl() must be non-null whenever the tag is set.
            Object tag = holder.imageView.getTag();
       if (tag==null||(tag!=null&&!bean.getImgUrl().equals(tag))){
           ImageLoader.getInstance().displayImage(bean.getImgUrl(),holder.imageView,headOptions);
           holder.imageView.setTag(bean.getImgUrl());
       }

        // A new listener is set on every bind and captures the final bean, so a recycled cell
        // always opens the good it currently shows.
        holder.layoutView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent(context, GoodsDetailsVertical_New.class);
              intent.putExtra("goods_id",bean.getGoodId());
              context.startActivity(intent);
          }
      });
        }


        return view;
    }



    class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView moneyView;
        TextView salesView,oldMoney;
       LinearLayout layoutView;

    }

}
