/*
 * Feeds a RecyclerView with goods beans laid out as two-column cards, each a square picture with
 * name and price below, plus a link to a shop. onCreateViewHolder sizes each card from the screen
 * width. onBindViewHolder fills the texts, loads the picture depending on which screen hosts the
 * adapter, and stores the position in the holder. The holder's click handler uses that position to
 * open either the goods details or the shop screen.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.bean.BeanGoodsList;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterGuessYouLikeRecycle extends RecyclerView.Adapter<AdapterGuessYouLikeRecycle.GuessViewHolder> {
    private List<BeanGoodsList> list;
    private Activity context;
    private Map<Integer, GuessViewHolder> map;

    public AdapterGuessYouLikeRecycle(Activity context, List<BeanGoodsList> guessYouLikeList) {
        this.list = guessYouLikeList;
        this.context = context;
        map = new HashMap<>();
    }

    @Override
    public GuessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_goods_list, parent, false);
        // initiScreenParam is called for every new holder, ahead of the width sum that reads
        // WIDTH_SCREEN.
        Contants.initiScreenParam(context);
        // The cast applies to the difference, then integer division halves it. If dip2px(15) is 45
        // on a 1080 px screen, the card is (1080 - 45) / 2 = 517 px wide and 517 * 1.4 = 723 px
        // tall after truncation, and the picture is a 517 px square.
        int width = (int) (Contants.WIDTH_SCREEN - Contants.dip2px(context, 15)) / 2;
        int len = (int) (width * 1.4);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, len);
        view.setLayoutParams(param);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        GuessViewHolder holder = new GuessViewHolder(view);
        holder.imageView.setLayoutParams(params);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(GuessViewHolder holder, int position) {
        BeanGoodsList bean = list.get(position);
        if (bean != null) {
            holder.moneyView.setText("¥" + ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getMoney())));
            holder.nameView.setText(bean.getName());
            // Outside MainActivity the picture always loads. Inside it, only while the current tab
            // is 2 or 3 (chosen by MainActivity.isFromAimao) does the picture load, the shop link
            // hide and the name keep to one line. On any other tab neither the picture nor these
            // views are touched.
            if(!( context instanceof MainActivity )){
                ImageLoader.getInstance().displayImage(bean.getImgUrl(), holder.imageView, headOptions);
            }else if(((MainActivity)context).getTabHost().getCurrentTab() == (MainActivity.isFromAimao?2:3)){
                ImageLoader.getInstance().displayImage(bean.getImgUrl(), holder.imageView, headOptions);
                holder.gotoShop.setVisibility(View.GONE);
                holder.nameView.setMaxLines(1);
            }

        }
        // Stored even for a null bean, so a click reads the position this holder shows now.
        holder.setPostion(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<BeanGoodsList> getList() {
        return list;
    }

    public Map<Integer, GuessViewHolder> getMap() {
        return map;
    }

    public class GuessViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView moneyView;
        public ImageView imageView;
        public View gotoShop;
        public int postion;
        public View view;

        public GuessViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            moneyView = (TextView) itemView.findViewById(R.id.money);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            gotoShop = itemView.findViewById(R.id.goto_shop);
            imageView.setOnClickListener(this);
            gotoShop.setOnClickListener(this);
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View v) {
            // Reads the bean at the position from the latest bind; a null bean makes both cases do
            // nothing.
            BeanGoodsList bean = list.get(postion);
            switch (v.getId()) {
                case R.id.image:
                    // Only opening the goods details checks for a network connection; the shop
                    // link case does not.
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

    /**
     * The same drawable resource is shown while loading, on failure and for an empty URI. Images
     * are cached on disk but not in memory, and decoded as RGB_565.
     */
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
