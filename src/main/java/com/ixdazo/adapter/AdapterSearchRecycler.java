/*
 * Shows search keywords as fixed-size tags in a RecyclerView. Tapping a tag first appends its
 * keyword to the "input_name" preferences and then opens the goods list screen filtered by that
 * keyword. Saved keywords are stored under string keys "0", "1", "2" and so on, and the entry
 * under NUM holds the next free index.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.activity.shopping_browes.GoodsShowActivity;
import com.ixdazo.bean.BeanSearch;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterSearchRecycler extends RecyclerView.Adapter<AdapterSearchRecycler.HolderTag> {
    private Activity context;
    private List<BeanSearch> list;
    /**
     * Preference key of the counter that gives the next index for a saved keyword.
     */
    public static final String NUM="num";

    public AdapterSearchRecycler(Activity context, List<BeanSearch> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public HolderTag onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_flat, parent, false);
        // Sizes come from Contants.WIDTH_SCREEN, which this adapter never initialises. For a 1080
        // px width, the item is 186 × 83 px and the text is 180 × 77 px.
        view.setLayoutParams(new RelativeLayout.LayoutParams((int) (Contants.WIDTH_SCREEN / 5.8), Contants.WIDTH_SCREEN / 13));
        HolderTag holderTag = new HolderTag(view);
        holderTag.mTextView.setLayoutParams(new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 6, Contants.WIDTH_SCREEN / 14));
        return holderTag;
    }

    @Override
    public void onBindViewHolder(HolderTag holder, int position) {
        BeanSearch beanSearch = list.get(position);
        holder.mTextView.setText(beanSearch.getKeyword());
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, because the size is read directly.
        return list.size();
    }


    class HolderTag extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTextView;
        SharedPreferences shareCun;
        SharedPreferences.Editor ed;


        public HolderTag(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_distribute);
            mTextView.setOnClickListener(this);
            // Each holder opens its own handle and editor on the same preference file.
            shareCun = context.getSharedPreferences("input_name", Context.MODE_PRIVATE|Context.MODE_APPEND);
            ed = shareCun.edit();
            ed.apply();
        }

        @Override
        public void onClick(View v) {
            BeanSearch beanSearch = list.get(getLayoutPosition());
                // Example: if NUM is 2, the keyword is stored under key "2" and NUM becomes 3.
                // Tapping the same keyword again stores a duplicate under a new key.
                int num = shareCun.getInt(NUM, 0);
                ed.putString("" + num, beanSearch.getKeyword());
                ++num;
                ed.putInt(NUM, num);
                ed.apply();
                /*点击跳转到商品列表*/
                Intent intent = new Intent(context, GoodsShowActivity.class);
                // The flag tells the goods list screen that it should read the keyword from the
                // "have_keyword" extra.
                intent.putExtra("goods_list_flag", "have_keyword");
                intent.putExtra("have_keyword", beanSearch.getKeyword());
                context.startActivity(intent);
        }
    }
}
