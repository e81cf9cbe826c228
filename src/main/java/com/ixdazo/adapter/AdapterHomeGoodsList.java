/*
 * Supplies a GridViewInScrollView with goods cards sized as in AdapterGuessYouLikeRecycle: two
 * columns, a square picture, name, price and a shop link, with clicks opening the goods details or
 * the shop screen. Instead of reusing convertView, getView keeps one ViewHolder per position in
 * map and returns its view whenever that position is asked for again. A newly inflated card is
 * bound and cached only outside the parent's measure pass. Once more than twenty holders are
 * cached, those far from the visible range are dropped. Inside OrderViewLogistics only the first
 * two items are counted.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.activity.user_shopping_info.OrderViewLogistics;
import com.ixdazo.bean.BeanGoodsList;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.L;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.GridViewInScrollView;
import com.ixdazo.widget.glide.image.AllImageConfig;
import com.ixdazo.widget.glide.image.ImageLoadProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterHomeGoodsList extends BaseAdapter {
    private List<BeanGoodsList> list;
    private Activity context;
    /**
     * Maps a position to the holder whose view already shows it; getView returns that view as is,
     * so a cached entry is not bound again.
     */
    private Map<Integer, ViewHolder> map;

    public AdapterHomeGoodsList(Activity context, List<BeanGoodsList> list) {
        this.list = list;
        this.context = context;
        map = new HashMap<Integer, AdapterHomeGoodsList.ViewHolder>();
    }

    @Override
    public int getCount() {
        // In OrderViewLogistics the count is capped at two (a list of 5 gives 2, a list of 1 gives
        // 1). Elsewhere it is the full size, and a null list gives 0 in both cases.
        return context instanceof OrderViewLogistics ? list == null ? 0
                : list.size() > 2 ? 2 : list.size() : list == null ? 0 : list
                .size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView moneyView;
        public ImageView imageView;
        public View gotoShop;
        public int postion;
        public View view;

        /**
         * The position passed here is replaced by setPostion when the card is bound.
         */
        public ViewHolder(View view, int postion) {
            this.postion = postion;
            this.view = view;
            nameView = (TextView) view.findViewById(R.id.name);
            moneyView = (TextView) view.findViewById(R.id.money);
            imageView = (ImageView) view.findViewById(R.id.image);
            gotoShop = view.findViewById(R.id.goto_shop);
            imageView.setOnClickListener(this);
            gotoShop.setOnClickListener(this);
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View v) {
            // Uses the position stored at creation or binding; a null bean leaves both cases
            // without action.
            BeanGoodsList bean = list.get(postion);
            switch (v.getId()) {
                case R.id.image:
                    if (!Contants.isNetworkAvailable(context)) {
                        return;
                    }
                    if (bean != null) {
                        Intent intent = new Intent(context,
                                GoodsDetailsVertical_New.class);
                        intent.putExtra("goods_id", bean.getId());
                        intent.putExtra("goods_member_id", bean.getMemberId());
                        context.startActivity(intent);
                    }
                    break;
                case R.id.goto_shop:
                    if (bean != null) {
                        Intent intentShop = new Intent(
                                context, ShopStoreActivity.class);
                        intentShop.putExtra("goods_member_id", bean.getMemberId());
                        context.startActivity(intentShop);
                    }
                    break;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // convertView is ignored: a cached holder's view is returned with whatever data it was
        // bound with.
        if (map.get(position) != null) {
            holder = map.get(position);
            view = holder.view;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_goods_list, parent, false);
            Contants.initiScreenParam(context);
            // Same sizing as AdapterGuessYouLikeRecycle. If dip2px(15) is 45 on a 1080 px screen,
            // each card is (1080 - 45) / 2 = 517 px wide and 723 px tall, with a 517 px square
            // picture.
            int width = (int) (Contants.WIDTH_SCREEN - Contants.dip2px(context, 15)) / 2;
            int len = (int) (width * 1.4);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, len);
            view.setLayoutParams(param);
            holder = new ViewHolder(view, position);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            holder.imageView.setLayoutParams(params);
            view.setTag(holder);
            // The parent must be a GridViewInScrollView; any other parent throws
            // ClassCastException here. Data is bound, and the holder cached, only when the parent
            // is not in a measure pass.
            if (!((GridViewInScrollView) parent).isOnMeasure()) {
                map.put(position, holder);
                // Reads back the holder just stored in the tag, so it is the same object created
                // above.
                holder = (ViewHolder) view.getTag();
                holder.setPostion(position);
                BeanGoodsList bean = list.get(position);
                if (bean != null) {
                    holder.moneyView.setText("¥" + ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getMoney())));
                    holder.nameView.setText(bean.getName());

                    // The last loaded URL is kept under the R.id.image tag key; a card whose
                    // stored URL matches skips ImageLoadProvider.
                    Object tag = holder.imageView.getTag(R.id.image);
                    if (tag == null || (tag != null && !bean.getImgUrl().equals(tag))) {
                        ImageLoadProvider.loadStringRes(holder.imageView, bean.getImgUrl(), AllImageConfig.getBigImageConfig(), null);
                        holder.imageView.setTag(R.id.image, bean.getImgUrl());
                    }

                    // Outside MainActivity the card keeps its shop link and name lines. Inside it,
                    // tab 2 or 3 (chosen by MainActivity.isFromAimao) hides the shop link and
                    // limits the name to one line.
                    if (!(context instanceof MainActivity)) {

                    } else if (((MainActivity) context).getTabHost().getCurrentTab() == (MainActivity.isFromAimao ? 2 : 3)) {
                        holder.gotoShop.setVisibility(View.GONE);
                        holder.nameView.setMaxLines(1);
                    }
                }
                if (map.size() > 20 && parent != null) {
                    L.d("**********************走了啊");
                    // drop cached holders that are far outside the visible range
                    synchronized (map) {
                        // For example, with first visible 30, last visible 40 and 100 items, keys
                        // 1 to 26 and 43 to 99 are removed. Key 0 is not removed here because the
                        // first loop starts at 1. Removed positions are inflated and bound again
                        // on their next getView.
                        for (int i = 1; i < ((GridView) parent).getFirstVisiblePosition() - 3; i++) {
                            map.remove(i);
                        }
                        for (int i = ((GridView) parent).getLastVisiblePosition() + 3; i < getCount(); i++) {
                            map.remove(i);
                        }
                    }
                }
            }
        }
        return view;
    }

    public List<BeanGoodsList> getList() {
        return list;
    }

    public Map<Integer, ViewHolder> getMap() {
        return map;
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
