/*
 * Lists followed goods with a picture, name and price, and opens the price-drop notice screen when
 * a row's notice button is tapped. getView reuses a ViewHolder per row and updates its position on
 * every bind. It asks ImageLoader for a picture only when the URL differs from the one remembered
 * in the ImageView's tag. The holder's click handler reads the item from the same list, so the
 * list must not change between bind and tap.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.FallPriceNotice;
import com.ixdazo.bean.BeanGoodsFucos;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.L;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterGoodsFocus extends BaseAdapter {

    ViewHolder holder;
    /**
     * The empty ArrayList is replaced by the list given to the constructor, so the adapter works
     * on the caller's list.
     */
    private List<BeanGoodsFucos> list = new ArrayList<>();
    private Context context;
    /**
     * Disk-only caching, RGB_565 decoding and one placeholder for loading, failure and empty URIs,
     * shared by every row.
     */
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.mipmap.zhanwei)
            .showImageOnFail(R.mipmap.zhanwei)
            .showImageOnLoading(R.mipmap.zhanwei).build();

    public AdapterGoodsFocus(Context context, List<BeanGoodsFucos> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        View view = convertView;
        // Logs the view that was passed in; null means a new row is inflated below.
        L.i("++++", "++++++++" + view);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_focus_goods, null);
            holder = new ViewHolder(view, position);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // recycled rows must point at the item they now show
        holder.position = position;

        BeanGoodsFucos bean = list.get(position);
        if (bean != null) {
            holder.goodsname.setText(bean.getGoodsname());
            // The price is turned into a double before formatting and gets a yuan-sign prefix.
            // Price text that is not numeric makes Double.valueOf throw.
            holder.goodsprice.setText("¥ " + ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getPrice())));

            // The ImageView's tag remembers the URL last requested for it. Rebinding to the same
            // picture skips the load, while a new row or a different URL starts a load and updates
            // the tag.
            Object tag = holder.goodsshow.getTag();
            if (tag == null) {
                ImageLoader.getInstance().displayImage(bean.getImgUrl(), holder.goodsshow, headOptions);
                holder.goodsshow.setTag(bean.getImgUrl());
            } else if (tag != null && !bean.getImgUrl().equals(tag)) {
                ImageLoader.getInstance().displayImage(bean.getImgUrl(), holder.goodsshow, headOptions);
                holder.goodsshow.setTag(bean.getImgUrl());
            }
        }

        return view;
    }

    public class ViewHolder implements View.OnClickListener {
        ImageView goodsshow;
        TextView goodsname;
        TextView goodsprice;
        TextView fallprice;
        int position;

        public ViewHolder(View view, int position) {
            this.position = position;
            goodsshow = (ImageView) view.findViewById(R.id.img_goodsshow);
            goodsname = (TextView) view.findViewById(R.id.tv_goods_name);
            goodsprice = (TextView) view.findViewById(R.id.tv_goods_price);
            fallprice = (TextView) view.findViewById(R.id.tv_goods_fallprice);
            fallprice.setOnClickListener(this);

            // The picture is screen width / 2.9 wide and screen height / 5.5 / 1.1 tall,
            // truncated, so a 1080x1920 screen gives 372x317.
            int width = (int) (Contants.WIDTH_SCREEN / 2.9);
            int height = (int) ((Contants.HEIGHT_SCREEN / 5.5) / 1.1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            goodsshow.setLayoutParams(params);
        }

        @Override
        public void onClick(View v) {
            // The item is looked up when the tap happens, using the position from the last bind,
            // so it is the goods the row currently shows.
            BeanGoodsFucos beanGoodsFucos = list.get(position);
            switch (v.getId()) {
                case R.id.tv_goods_fallprice:
                    //降价通知
                    Intent intent = new Intent(context, FallPriceNotice.class);
                    // FallPriceNotice receives the goods id (the bean's shopId, read from "pid")
                    // and the price, under "goods_id" and "goods_price".
                    intent.putExtra("goods_id", beanGoodsFucos.getShopId());
                    // The price is passed on unformatted, as the bean holds it.
                    intent.putExtra("goods_price", beanGoodsFucos.getPrice());
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
