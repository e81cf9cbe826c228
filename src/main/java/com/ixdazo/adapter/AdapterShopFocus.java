/*
 * Lists followed shops, where each row shows a shop name, a follower count and an image. Rows
 * reuse convertView with a ViewHolder kept in the tag. The image is loaded only when its URL
 * differs from the one last requested for that ImageView.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.bean.BeanShopFucos;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterShopFocus extends BaseAdapter {
    private Context context;
    /**
     * The empty list assigned here is replaced by the constructor argument.
     */
    private List<BeanShopFucos> list = new ArrayList<BeanShopFucos>();
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)// 不将下载的图片存储在内存中
            .cacheOnDisk(true)// 将下载的图片存储在硬盘上
            .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
            .showImageForEmptyUri(R.mipmap.zhanwei)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.zhanwei) //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.mipmap.zhanwei) //设置图片在下载期间显示的图片
            .build();

    public AdapterShopFocus(Context context, List<BeanShopFucos> mList) {
        this.context = context;
        this.list = mList;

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_focus_shop, null);
            holder = new ViewHolder();
            holder.goodsshow = (ImageView) view.findViewById(R.id.img_goodsshow);
            holder.shopname = (TextView) view.findViewById(R.id.tv_shop_name);
            holder.shopperson = (TextView) view.findViewById(R.id.tv_shop_person);
            // Both dimensions are halved before use. For a 1080 × 1920 px screen, width = 372 and
            // height = 317, so the image is 186 × 158 px.
            int width= (int) (Contants.WIDTH_SCREEN/2.9);int height= (int) ((Contants.HEIGHT_SCREEN / 5.5)/1.1);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width/2,height/2);
           holder.goodsshow.setLayoutParams(params);
            view.setTag(holder);
        } else {
            view = convertView;
        }
        holder = (ViewHolder) view.getTag();
        // This field is overwritten on every bind, so it holds whichever item was bound last.
        bean = list.get(position);
        if (bean != null) {
            holder.shopperson.setText("关注：" + bean.getPersion() + "人");
            holder.shopname.setText(bean.getShopname());
            Object tag = holder.goodsshow.getTag();
            // Reloads only when the recycled ImageView last showed a different URL, which saves
            // repeat requests while scrolling.
            if (tag==null||(tag!=null&&!bean.getImgUrl().equals(tag))){
                ImageLoader.getInstance().displayImage(bean.getImgUrl(),holder.goodsshow,headOptions);
               holder.goodsshow.setTag(bean.getImgUrl());
            }
        }

        return view;
    }

    /**
     * Shared field that is reassigned from the view's tag on each getView call.
     */
    ViewHolder holder;

    class ViewHolder {
        ImageView goodsshow;
        TextView shopname;
        TextView shopperson;
    }

    BeanShopFucos bean;
}
