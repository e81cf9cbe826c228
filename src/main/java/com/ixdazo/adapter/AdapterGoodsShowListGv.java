/*
 * Fills a two-column goods grid. Each cell shows a picture, name, current price, struck-through
 * original price and monthly sales from a BeanGoodsShow, and tapping a cell opens
 * GoodsDetailsVertical_New for that goods id. Cell and picture sizes are computed from the screen
 * only when a cell is inflated, and recycled cells keep them. A ViewHolder in each cell's tag
 * holds the position of the goods shown, and its click handler uses that position to find the
 * goods in the list.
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
import com.ixdazo.bean.BeanGoodsShow;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterGoodsShowListGv extends BaseAdapter {

    private List<BeanGoodsShow> list;
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.mipmap.zhanwei)
            .showImageOnFail(R.mipmap.zhanwei)
            .showImageOnLoading(R.mipmap.zhanwei).build();
    ViewHolder holder;
    private Context context;

    public AdapterGoodsShowListGv(Context context, List<BeanGoodsShow> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_details_goods_show_list, viewGroup, false);

            // Called before the screen constants are read below. Because of the cast, the context
            // must be an Activity, or a ClassCastException is thrown.
            Contants.initiScreenParam((Activity) context);
            // Two cells share the screen width less 10dp, and each cell is 1.4 times as tall as it
            // is wide. With a 1080px screen and 10dp = 30px, cells are 525 wide and 735 tall.
            int width = (Contants.WIDTH_SCREEN - Contants.dip2px(context, 10)) / 2;
            int len = (int) (width * 1.4);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, len);
            convertView.setLayoutParams(param);

            holder = new ViewHolder(convertView);

            int height = Contants.HEIGHT_SCREEN;

            // The picture is the cell width / 1.1 by a quarter of the screen height. With the
            // 525px cell above and a 1920px screen, that gives 477x480.
            int wid = (int) (width / 1.1);
            int hei = (height / 4);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wid, hei);
            holder.imageView.setLayoutParams(params);

            convertView.setTag(holder);
        }

        // The holder is read from the tag for new and recycled cells alike. The position is set on
        // each bind, so a tap opens the goods now shown.
        holder = (ViewHolder) convertView.getTag();
        holder.setPositon(i);
        BeanGoodsShow bean = list.get(i);
        if (bean != null) {
            // Both prices go through Double.valueOf before formatting, so price text that is not
            // numeric throws here.
            holder.moneyView.setText("¥" + ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getPrice())));
            holder.nameView.setText(bean.getName());
            holder.oldMoney.setText("¥" + ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getOriginPrice())));
            // Strike-through is added to the paint's existing flags of the old price.
            holder.oldMoney.getPaint().setFlags(holder.oldMoney.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            holder.monthSales.setText("月销量: " + bean.getMonthSales() + "");

            // The ImageView's tag holds the last URL requested for it. The load is skipped when a
            // cell is rebound to the same picture, and a new cell or a changed URL loads the
            // picture and updates the tag.
            Object tag = holder.imageView.getTag();
            if (tag == null) {
                ImageLoader.getInstance().displayImage(bean.getPic(), holder.imageView, headOptions);
                holder.imageView.setTag(bean.getPic());
            } else if (tag != null && !bean.getPic().equals(tag)) {
                ImageLoader.getInstance().displayImage(bean.getPic(), holder.imageView, headOptions);
                holder.imageView.setTag(bean.getPic());
            }

        }

        return convertView;
    }

    private class ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView moneyView;
        ImageView imageView;
        TextView monthSales;
        TextView oldMoney;
        View rlGridView;
        int position;

        public ViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.name);
            moneyView = (TextView) convertView.findViewById(R.id.money);
            imageView = (ImageView) convertView.findViewById(R.id.image);
            monthSales = (TextView) convertView.findViewById(R.id.monthly_sales);
            oldMoney = (TextView) convertView.findViewById(R.id.month_sales);
            rlGridView = convertView.findViewById(R.id.ll_commodity_layout);
            // Only the commodity layout listens for clicks, and the listener is set once per
            // inflated cell.
            rlGridView.setOnClickListener(this);
        }

        public void setPositon(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The goods id is read from the list when the tap happens, at the position set by the
            // last bind.
            switch (v.getId()) {
                case R.id.ll_commodity_layout:
                    Intent intent = new Intent(context, GoodsDetailsVertical_New.class);
                    intent.putExtra("goods_id", list.get(position).getGoodsId());
                    context.startActivity(intent);
                    break;
            }
        }
    }
}
