/*
 * Feeds a category grid in which each cell shows one BeanClassify's name and picture and, when
 * tapped while the network is up, opens GoodsShowActivity filtered by that entry's cat id. getView
 * reuses convertView through a ViewHolder that is also the cell's click listener. The holder's
 * position is therefore reset on every bind, and onClick reads the bean from the shared list at
 * that position. Cell and image sizes come from the screen width once per inflated view. The
 * parent must be a GridViewInScrollView, and its measuring passes skip data binding.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.GoodsShowActivity;
import com.ixdazo.bean.BeanClassify;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.GridViewInScrollView;

import java.util.List;

public class AdapterClassifyDetailItem extends BaseAdapter {
    private Activity context;
    /**
     * Held by reference: notifyData refills this same object instead of replacing it, so the list
     * handed to the constructor changes along with the adapter.
     */
    private List<BeanClassify> list;
    // 图片加载的显示配置
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.mipmap.zhanwei).showImageOnFail(R.mipmap.zhanwei).showImageOnLoading(R.mipmap.zhanwei).build();

    public AdapterClassifyDetailItem(Activity context, List<BeanClassify> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Empties the held list, copies the given beans into it in order, then asks the grid to
     * redraw; a null argument throws at the loop.
     */
    public void notifyData(List<BeanClassify> list) {
        this.list.clear();
        for (BeanClassify bean : list) {
            this.list.add(bean);
        }
        notifyDataSetChanged();//数据复制到list后通知刷新，会重新走getCount和getView来更新UI
    }

    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return list == null ? 0 : list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        //首先判断convertView是否为空，如果为空，新建一个ViewHolder，载入inflate的组件，第一个参数必须是要加载的layout组件，第二个参数是需要加载到的容器，第三个参数表示是否加载到第二个参数的容器，一般为false；
        // 如果不为空，则取出这个tag，避免资源浪费。
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_classify_right_grid, parent, false);
            // The position passed here only covers the first bind; it is overwritten below on
            // every later bind of this view.
            ViewHolder holder = new ViewHolder(view, position);
            view.setTag(holder);
        }
        // 取出View的Tag,重用这个View，其中的holder在构造方法中已经设定了。
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.setPostion(position);
        // gridView处于测量阶段时不绑定数据，避免反复加载图片
        GridViewInScrollView grid = (GridViewInScrollView) parent;
        if (!grid.isOnMeasure()) {
            BeanClassify bean = list.get(position);
            if (bean != null) {
                holder.textView.setText(bean.getName());
                // getPic must not be null. An empty URL skips loading and shows the placeholder
                // instead of the image the recycled view last showed.
                if (!bean.getPic().equals("")) {
                    //这里直接获取imageLoader单例模式，然后用display方法从网上（硬盘）下载图片。
                    ImageLoader.getInstance().displayImage(bean.getPic(), holder.imageView, headOptions);
                } else {
                    // Cancelling first stops a load still pending for the recycled view's previous
                    // bean from landing on top of the placeholder.
                    ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
                    holder.imageView.setImageResource(R.mipmap.zhanwei);
                }
            }
        }
        return view;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Only non-null observers reach the base class, so a null unregister is silently ignored.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * One holder per inflated cell caches its child views and also handles the cell's clicks,
     * using the position last set by getView.
     */
    private class ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView imageView;
        RelativeLayout itemView;
        int postion;

        public ViewHolder(View view, int postion) {
            textView = ((TextView) view.findViewById(R.id.text));
            imageView = ((ImageView) view.findViewById(R.id.image));
            itemView = ((RelativeLayout) view.findViewById(R.id.classify_right_item_layout));
            this.postion = postion;
            itemView.setOnClickListener(this);
            adapter(view);//按屏幕宽度设置item和图片的尺寸
        }

        public void onClick(View v) {
            // Because getView refreshes postion on every bind, a recycled cell opens the entry it
            // currently shows; without network the tap does nothing.
            BeanClassify bean = list.get(postion);
            switch (v.getId()) {
                case R.id.classify_right_item_layout:
                    if (Contants.isNetworkAvailable(context)) {
                        String id = bean.getCatId();
                        Intent intent = new Intent(context, GoodsShowActivity.class);
                        intent.putExtra("goods_list_flag", "cat_id");
                        intent.putExtra("cat_id", id);
                        context.startActivity(intent);
                    }
                    break;
            }
        }

        /**
         * Three cells share 2.8/3.8 of the screen width, and each cell is 1.3 times as tall as it
         * is wide. For a 1080 px screen: 1080 * 2.8 / 3.8 / 3 = 265 px wide, and 265 * 1.3 = 344
         * px tall.
         */
        private void adapter(View view) {
            Contants.initiScreenParam(context);
            // 根据屏幕宽度适配各种尺寸的机型，Contants.WIDTH_SCREEN 就是包含了屏幕宽度的静态变量
            int width = (int) ((Contants.WIDTH_SCREEN * 2.8) / 3.8 / 3);
            int len = (int) (width * 1.3);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(width, len);
            view.setLayoutParams(param);

            // The picture takes 90% of the cell width and 75% of its height (238 x 258 px for the
            // cell above), centred at the top so the name fits below.
            width = (int) (width * 0.9);
            len = (int) (len * 0.75);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, len);//利用RelativeLayout.LayoutParams，针对imageView设置
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imageView.setLayoutParams(params);
            // 7 dp, converted to pixels for the device density, insets the picture on both sides.
            int padding = Contants.dip2px(context, 7);
            imageView.setPadding(padding, 0, padding, 0);
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }
    }
}
