/*
 * Lists comments on a goods item. Each row shows the reviewer name, a formatted time, the content
 * and a star image taken from one BeanGoodsDetailDiscuss. The holder field is read back from the
 * row's tag on every call, so it always refers to the row being bound.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdazo.bean.BeanGoodsDetailDiscuss;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterGoodsDetailsDiscuss extends BaseAdapter {

    private Context context;
    private List<BeanGoodsDetailDiscuss> list;
    ViewHolder holder;

    public AdapterGoodsDetailsDiscuss(Context contexts, List<BeanGoodsDetailDiscuss> list) {
        this.context = contexts;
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
        // A new row is inflated without a parent, and its four views are looked up once into a
        // ViewHolder. A recycled row reuses the holder stored in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_discuss,null);
            holder = new ViewHolder();
            holder.discussname = (TextView) view.findViewById(R.id.discuss_name);
            holder.discussdate = (TextView) view.findViewById(R.id.discuss_time);
            holder.discusscontent = (TextView) view.findViewById(R.id.discuss_content);
            holder.xinghao = (ImageView) view.findViewById(R.id.img_xinghao);
            view.setTag(holder);
        }
        holder = (ViewHolder) view.getTag();
        BeanGoodsDetailDiscuss bean = list.get(position);
        // A null entry leaves the row's views as they were.
        if (bean != null){
            holder.discussname.setText(bean.getDiscussname());
            // The date is a string of seconds scaled to milliseconds before formatting, so "3600"
            // becomes 3600000. Non-numeric text makes Long.valueOf throw.
            holder.discussdate.setText(FormatDate.formatDate(Long.valueOf(bean.getDate())*1000));
            holder.discusscontent.setText(bean.getContent());
            // BAD, MIDDLE and GOOD choose the one-, two- and three-star images. Any other state
            // sets no image.
            if (bean.getState() == BeanGoodsDetailDiscuss.BAD){
                holder.xinghao.setImageResource(R.mipmap.discuss_xing_one_small);
            }else if (bean.getState() == BeanGoodsDetailDiscuss.MIDDLE){
                holder.xinghao.setImageResource(R.mipmap.discuss_xing_two_small);
            }else if (bean.getState() == BeanGoodsDetailDiscuss.GOOD){
                holder.xinghao.setImageResource(R.mipmap.discuss_xing_three_small);
            }
        }
        return view;
    }

    private class ViewHolder{
        TextView discussname;
        TextView discussdate;
        TextView discusscontent;
        ImageView xinghao;
    }
}
