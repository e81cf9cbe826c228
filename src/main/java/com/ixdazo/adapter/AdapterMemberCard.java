/*
 * Lists member cards in a ListView. Each row shows the card's level, shop and validity span, plus
 * a background that marks whether the card can still be used. Rows are sized from the screen
 * height, so the constructor fills in the Contants screen sizes if they are not yet set. getView
 * reuses convertView through a ViewHolder kept in the view's tag. It stores the current holder in
 * a field that adapterScreen then reads, so adapterScreen must run after the holder for the same
 * view has been fetched.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.bean.BeanMemberCard;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterMemberCard extends BaseAdapter{
    private List<BeanMemberCard> list;
    ViewHolder holder;
    public AdapterMemberCard(Activity context, List<BeanMemberCard> list){
        this.list = list;
        this.context = context;
        // The screen is measured only while HEIGHT_SCREEN is still zero or below, so the
        // measurement normally happens once.
        if(Contants.HEIGHT_SCREEN<=0){
            Contants.initiScreenParam(context);
        }
    }
    @Override
    public int getCount() {
        return list ==null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    private Activity context;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            // Inflating with a null parent drops the layout params from the XML; adapterScreen
            // sets them again afterwards.
            view = LayoutInflater.from(context).inflate(R.layout.item_member_card,null);
            holder = new ViewHolder();
            holder.userName=(TextView)view.findViewById(R.id.user_name);
            holder.cardNumber=(TextView)view.findViewById(R.id.card_number);
            holder.storeName=(TextView)view.findViewById(R.id.store_name);
            holder.state=(TextView)view.findViewById(R.id.state);
            holder.all=view.findViewById(R.id.all);
            view.setTag(holder);
        }
        // The holder field is reset from the tag on every call, for new and recycled views alike,
        // so it always belongs to the view being bound.
        holder = (ViewHolder) view.getTag();
        final BeanMemberCard beanMemberCard = list.get(i);
        if(beanMemberCard!=null){
            //级别
            holder.userName.setText("级别："+beanMemberCard.getUserName());
            //店铺
            holder.storeName.setText(beanMemberCard.getStoreName());
            //过期时间
            String s1 = FormatDate.formatDate(Long.valueOf(beanMemberCard.getStartTime())*1000);
            String s2 = FormatDate.formatDate(Long.valueOf(beanMemberCard.getUsedTime())*1000);
              // State 0 means usable. Any other value is shown as expired, both in this text and
              // in the background chosen below.
              holder.state.setText(s1+"—"+s2+(beanMemberCard.getState()==0?"（可使用）":"（已过期）"));
            //是否过期
            if(beanMemberCard.getState()==0){
                //可用
                holder.all.setBackgroundResource(R.mipmap.member_card_background);
            }else{
                //已过期
                holder.all.setBackgroundResource(R.mipmap.pic_vipbg_grey_aaa);
            }
            //根据屏幕调整布局位置用
            adapterScreen(view);
        }
        return view;
    }

    private static  class ViewHolder {
        /**
         * 用户名
         */
        TextView userName;
        /**
         * 会员卡号
         */
        TextView cardNumber;
        /**
         * 店铺名称
         */
        TextView storeName;
        /**
         * 卡的状态
         */
        TextView state;
        /**
         * 整个Item的布局
         */
        View all;
    }

    private void adapterScreen(View view) {
        // The card is 90% of the screen width and one fifth of the screen height. For example, a
        // 1080x1920 screen gives 972x384.
        int imgWidth = (int)(Contants.WIDTH_SCREEN*0.9);
        int imgHeight = (int)(Contants.HEIGHT_SCREEN/12.1*11.1*0.23);
        //adapter
        AbsListView.LayoutParams params0 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,Contants.HEIGHT_SCREEN/5);
        view.setLayoutParams(params0);
        //item的布局
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth,Contants.HEIGHT_SCREEN/5);
        // The card is centred horizontally and pinned to the top of a row of the same height, so
        // it fills the row vertically.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        holder.all.setLayoutParams(params);
    }

}
