/*
 * Binds a list of goods beans to list rows that show a picture, name, current price,
 * struck-through original price and a sales value, and opens the goods details screen with the
 * item's id when a row is tapped. getView inflates a row only when no recycled view is given,
 * stores a ViewHolder in the view's tag and then fills it from the bean at the position. The
 * holder remembers that position, so its click handler reads the matching bean. Pictures go
 * through the shared ImageLoader with the class-wide display options.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.bean.BeanGoodsShow;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterGoodsShowListLv extends BaseAdapter {

    private List<BeanGoodsShow> list;
    private Context context;

    public AdapterGoodsShowListLv(
            Context context, List<BeanGoodsShow> list) {
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list widget does not call getItem or getView for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shared by every getView call; it only matters as the holder of the view currently being
     * bound, which is read back from that view's tag.
     */
    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_goodsshow_lv, parent, false);
            holder = new ViewHolder(view);

            /*GridView/ListView中条目固定尺寸*/
            int width = Contants.WIDTH_SCREEN;
            int height = Contants.HEIGHT_SCREEN;
            // The picture gets a fixed size from the screen size kept in Contants. With a 1080 x
            // 1920 screen that is 1080 / 2.6 = 415 px wide (truncated) and 1920 / 5 = 384 px high.
            // This runs once per inflated row, so recycled rows keep the size.
            int wid = (int) (width / 2.6);
            int hei = height / 5;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wid, hei);
            holder.imgShow.setLayoutParams(params);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        // Updated on every bind because a recycled row may now show a different position, and the
        // click handler reads this value.
        holder.setPosition(position);

        BeanGoodsShow bean = list.get(position);
        if (bean != null) {
            holder.goodsprice.setText("¥"+ ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getPrice())));
            holder.goodsname.setText(bean.getName());
            holder.origin.setText("¥"+ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getOriginPrice())));
            holder.salas.setText(bean.getMonthSales());
            // The image view's tag holds the URL last requested for it, so a recycled row already
            // showing the same picture is not asked to load it again.
            Object tag = holder.imgShow.getTag();
            if (tag == null || (tag != null && !bean.getPic().equals(tag))) {
                ImageLoader.getInstance().displayImage(bean.getPic(), holder.imgShow, headOptions);
                holder.imgShow.setTag(bean.getPic());
            }
        }

        return view;
    }

    private class ViewHolder implements View.OnClickListener {
        ImageView imgShow;
        TextView salas;
        TextView origin;
        TextView goodsname;
        TextView goodsprice;
        View rlListview;
        int position;

        public ViewHolder(View view) {
            imgShow = (ImageView) view.findViewById(R.id.img_show_url);
            goodsname = (TextView) view.findViewById(R.id.goods_name);
            goodsprice = (TextView) view.findViewById(R.id.tv_goods_price);
            salas = (TextView) view.findViewById(R.id.tv_salas);
            origin = (TextView) view.findViewById(R.id.origin_price);
            origin.getPaint().setFlags(origin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//横线
            rlListview= view.findViewById(R.id.rl_listview);
            rlListview.setOnClickListener(this);
        }
        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(
                    context, GoodsDetailsVertical_New.class);
            intent.putExtra("goods_id", list.get(position).getGoodsId());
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
