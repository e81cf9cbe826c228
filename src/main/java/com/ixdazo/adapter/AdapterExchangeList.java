/*
 * Binds a list of points-exchange records to rows. For each row, getView inflates a new view or
 * reuses a recycled one, sizes it to the screen, and fills in the picture, name, points, time and
 * a status label from one BeanExchangeList. The confirm view is shown only for status "20". Its
 * clicks go through the ViewHolder, which keeps the row's current position, to the MyOnItemClick
 * callback given to the constructor.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.bean.BeanExchangeList;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterExchangeList extends BaseAdapter {

    List<BeanExchangeList> list;
    private Context context;
    /**
     * Shared by every row: pictures are cached on disk only, decoded as RGB_565 (2 bytes per
     * pixel), and turned to match their EXIF data. One placeholder is shown while loading, on
     * failure and for an empty URI.
     */
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.mipmap.zhanwei)
            .showImageOnFail(R.mipmap.zhanwei)
            .showImageOnLoading(R.mipmap.zhanwei).build();
    MyOnItemClick myOnItemClick;
    /**
     * Holds the label for the row being bound; every branch in getView rewrites it before use, so
     * no value carries over between rows.
     */
    String status = "";

    public AdapterExchangeList(Context context, List<BeanExchangeList> list, MyOnItemClick myOnItemClick) {
        this.context = context;
        this.list = list;
        this.myOnItemClick = myOnItemClick;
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

    /**
     * Rows take the full screen width and a fifth of the screen height, so a 1080x1920 screen
     * gives 1080x384 rows. The params are set only when a row is inflated, and recycled rows keep
     * them.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int width = Contants.WIDTH_SCREEN;
        int height = Contants.HEIGHT_SCREEN;
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange_list, parent, false);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height / 5);
            convertView.setLayoutParams(params);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is refreshed on every bind, so a recycled row's confirm click reports the
        // item it now shows.
        holder.setPosition(position);

        BeanExchangeList beanExchangeList = list.get(position);
        if (beanExchangeList.getGoodsPic() != null) {
            ImageLoader.getInstance().displayImage(beanExchangeList.getGoodsPic(), holder.ivPic, headOptions);
        } else {
            ImageLoader.getInstance().displayImage(null, holder.ivPic, headOptions);
        }
        holder.tvGoodsName.setText(beanExchangeList.getGoodsName());
        holder.tvGoodsPoints.setText("消耗积分：" + beanExchangeList.getPoint());
        // The time is a string of seconds scaled to milliseconds, so "60" becomes 60000.
        // Non-numeric text makes Long.valueOf throw.
        holder.tvGoodsTime.setText("兑换时间：" + FormatDate.formatDate(Long.valueOf(beanExchangeList.getTime()) * 1000));
        // "10" means awaiting shipment, "20" awaiting receipt and "30" completed; anything else
        // gets an empty label. Each branch sets the confirm view's visibility, so a recycled row
        // never keeps the previous item's state.
        if (beanExchangeList.getStatus().equals("10")) {
            status = "待发货";
            holder.tvGoodsSure.setVisibility(View.GONE);
        } else if (beanExchangeList.getStatus().equals("20")) {
            status = "待收货";
            holder.tvGoodsSure.setVisibility(View.VISIBLE);
        } else if (beanExchangeList.getStatus().equals("30")) {
            status = "已完成";
            holder.tvGoodsSure.setVisibility(View.GONE);
        } else {
            status = "";
            holder.tvGoodsSure.setVisibility(View.GONE);
        }
        holder.tvGoodsStatus.setText(status);
        return convertView;
    }

    class ViewHolder implements View.OnClickListener {

        ImageView ivPic;
        TextView tvGoodsName;
        TextView tvGoodsPoints;
        TextView tvGoodsStatus;
        TextView tvGoodsSure;
        TextView tvGoodsTime;
        private int position;

        public ViewHolder(View view) {
            ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            tvGoodsPoints = (TextView) view.findViewById(R.id.tv_goods_point);
            tvGoodsStatus = (TextView) view.findViewById(R.id.tv_goods_status);
            tvGoodsSure = (TextView) view.findViewById(R.id.tv_goods_sure);
            tvGoodsTime = (TextView) view.findViewById(R.id.tv_goods_time);
            ivPic.setOnClickListener(this);
            tvGoodsSure.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only clicks on the confirm view reach the callback.
            switch (v.getId()) {
                case R.id.tv_goods_sure:
                    myOnItemClick.myItemClick(position);
                    break;
            }
        }
    }

    /**
     * The owner implements this to act on a confirm click, and receives the list position of that
     * row.
     */
    public interface MyOnItemClick {
        void myItemClick(int position);
    }
}
