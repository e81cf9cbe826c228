/*
 * Shows mall coupons in a RecyclerView. Each coupon is drawn from a BeanMallTop and shows its shop
 * name, image, face value, minimum spend, expiry date and points cost. onCreateViewHolder sizes
 * each cell and its image once, so that three cells fit across the screen width. onBindViewHolder
 * fills the text and starts the image load. The buy button, wired in TopHolder, opens an exchange
 * dialog for the tapped row, but only after a login check. The list is kept by reference, so
 * whoever passed it in must notify the adapter when it changes.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.bean.BeanMallTop;
import com.ixdazo.dialog.DialogExchange;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AdapterMallTop extends RecyclerView.Adapter<AdapterMallTop.TopHolder> {
    private List<BeanMallTop> list;
    public AdapterMallTop(List<BeanMallTop> list){
        this.list = list;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return list==null ? 0 : list.size();
    }

    @Override
    public TopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflater加载网格布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_top_item,parent,false);
        TopHolder holder = new TopHolder(view);
        //设定高度和宽度
        int w = Contants.WIDTH_SCREEN-Contants.dip2px(parent.getContext(),5f);
        w/=3;
        int h = (int)(w*1.5);
        view.setLayoutParams(new RecyclerView.LayoutParams(w, h));
        //设置图片大小
        int imgW = (int)(w*0.85);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgW,imgW);
        holder.shopImg.setLayoutParams(params);
        holder.shopImg.setScaleType(ImageView.ScaleType.FIT_XY);
        return holder;
    }



    @Override
    public void onBindViewHolder(TopHolder holder, int position) {
        BeanMallTop bean = list.get(position);
        if(bean!=null){
            // points is overwritten on every bind, so it holds the value from the last row bound,
            // not from any particular row.
            points = bean.getTotalJifen();
            //店铺名
            holder.shopName.setText(bean.getShopName());
            //价格名
           holder.name.setText(bean.getName());
            //图片
            Object tag = holder.shopImg.getTag();
            // The image is loaded only when the view's tag differs from this row's image URL. A
            // null tag always starts a load.
            if(tag==null || !tag.equals(bean.getShopImg())){
                ImageLoader.getInstance().displayImage(bean.getShopImg(), holder.shopImg, headOptions);
            }
            //券面值
            holder.money.setText("¥"+ ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getMoney())));
            //说明
            holder.useCondition.setText("满"+ ValueFormatUtils.setIntOrPointValue(Double.valueOf(bean.getUseCondition()))+"可用");
            //到期时间，秒转化成毫秒
            String time = bean.getTimeLimit();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // timeLimit is a count of seconds as a decimal string, and BigDecimal multiplies it by
            // 1000 exactly, e.g. "1700000000" becomes 1700000000000 ms. A fractional value would
            // leave a decimal point in the string and make Long.valueOf throw. The date is
            // formatted in the device's default time zone.
            String timeEnd = df.format(new Date(Long.valueOf((new BigDecimal(time).multiply(new BigDecimal("1000"))).toString())));
            holder.timeLimit.setText("有效期至"+ timeEnd);
            //点数
            holder.pointLimit.setText("需"+bean.getPointLimit()+"积分");
        }
    }
    /**
     * Shared by all instances of the adapter. Images are cached on disk but not in memory and
     * decoded as RGB_565, which uses 2 bytes per pixel instead of 4. The same placeholder shows
     * while loading, when the URI is empty, and when loading fails.
     */
    private static DisplayImageOptions headOptions= new DisplayImageOptions.Builder()
            .cacheInMemory(false)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)
            .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .showImageForEmptyUri(R.mipmap.zhanwei)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.zhanwei) //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.mipmap.zhanwei) //设置图片在等待加载过程中显示的图片
            .build();
    String points;

    //利用子View重写Holder
    class TopHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        View view;
        //泛型T可以让调用者不用强转
        <T>T find(int id){
            // The cast is unchecked, so the type of the field being assigned decides it. A field
            // declared with the wrong view type fails with ClassCastException at the assignment.
            return (T)view.findViewById(id);
        }

        TextView shopName, name, money, useCondition, timeLimit, pointLimit;
        ImageView shopImg;
        View buy;
        public TopHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            //店铺名
            shopName = find(R.id.shop_name);
            //价格名
            name = find(R.id.name);
            //图片
            shopImg = find(R.id.shop_img);
            //券面值
            money = find(R.id.money);
            //说明
            useCondition  = find(R.id.use_condition);
            //有效期
            timeLimit = find(R.id.time_limit);
            //点数
            pointLimit = find(R.id.point_limit);
            //购买按钮
            buy = find(R.id.buy);
            // Only the buy button gets this listener; taps elsewhere in the cell are not handled
            // here.
            buy.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            //获取点击的下标
            int p = getLayoutPosition();
            switch (v.getId()){
                case R.id.buy:

                    // The view's context is cast to Activity for the login check, so the
                    // RecyclerView must be inflated from an Activity context.
                    if(Contants.isLogIn((Activity) v.getContext())){
                        //弹出兑换对话框
                        String shopid = list.get(p).getShopId();
                        String tempid = list.get(p).getId();
                        String limitcounts = list.get(p).getPointLimit();
                        String count0 = list.get(p).getGiveNums();
                        String count1 = list.get(p).getTotalNums();
                        // The dialog gets the tapped row's points limit, shop id and coupon id, in
                        // that order.
                        DialogExchange dialogExchange = new DialogExchange(v.getContext(),limitcounts,shopid,tempid);
                        dialogExchange.show();
                    }
                    break;
            }
        }
    }
}
