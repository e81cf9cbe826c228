/*
 * Shows a shop's goods as list rows, where each row has a name, a price, a sales text, an image
 * and an original price drawn struck through. Rows reuse convertView with a ViewHolder kept in the
 * tag. The image is requested again on every bind, and its size is reset each time from the stored
 * screen dimensions.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.bean.BeanShopStore;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterShopGoods extends BaseAdapter{
    private Context context;
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)// 不将下载的图片存储在内存中
            .cacheOnDisk(true)// 将下载的图片存储在硬盘上
            .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
            .showImageForEmptyUri(R.mipmap.zhanwei)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.zhanwei) //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.mipmap.zhanwei) //设置图片在下载期间显示的图片
            .build();
     /**
      * Reassigned from the view's tag on each getView call.
      */
     ViewHolder holder;
    private List<BeanShopStore> list;
    public AdapterShopGoods(Context context, List<BeanShopStore> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        // The list must be non-null, because the constructor stores it unchecked.
        return list.size();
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
        View view=convertView;
        if (view==null){
            // Inflated without a parent, so the ListView supplies the row's layout params.
            view=LayoutInflater.from(context).inflate(R.layout.item_shop_goods_details,null);
            holder=new ViewHolder();
            holder.imgShow= (ImageView) view.findViewById(R.id.img_show_url);
            holder.goodsname= (TextView) view.findViewById(R.id.goods_name);
            holder.goodsprice= (TextView) view.findViewById(R.id.tv_goods_price);
            holder.salas= (TextView) view.findViewById(R.id.tv_salas);
            holder.originePrice= (TextView) view.findViewById(R.id.origine_price);
            view.setTag(holder);
        }
        // Reading the holder from the tag covers both freshly inflated and recycled rows.
        holder= (ViewHolder) view.getTag();
        BeanShopStore bean=list.get(position);
        if (bean!=null){
            holder.goodsname.setText(bean.getGoodsname());
            // Both prices must parse as doubles. Each is formatted by setIntOrPointValue and shown
            // after a ¥ sign.
            holder.goodsprice.setText("¥"+ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getPrice())));
            holder.salas.setText(bean.getSalas());
            // No tag check is done here, unlike in the sibling adapters, so every bind starts a
            // new load.
            ImageLoader.getInstance().displayImage(bean.getImgUrl(),holder.imgShow,headOptions);
            holder.originePrice.setText("¥"+ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getOriginePrice())));
            // Strike-through is added to the paint's existing flags.
            holder.originePrice.getPaint().setFlags(holder.originePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
       // This runs outside the null check, so the image is resized even when the bean is null. For
       // a 1080 × 1920 px screen, width = (int)(540 / 1.4) = 385 and height = 342.
       int width= (int) (Contants.WIDTH_SCREEN/2/1.4); int height= (int) (Contants.HEIGHT_SCREEN/5.6);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,height);
              holder.imgShow.setLayoutParams(params);
        return view;
    }
    class ViewHolder{
        ImageView imgShow;
        TextView goodsname;
        TextView goodsprice;
        TextView salas,originePrice;
    }
}
