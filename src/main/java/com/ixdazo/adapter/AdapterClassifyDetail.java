/*
 * Lists second-level category titles, each row holding a grid of the third-level categories stored
 * under that title in a LinkedHashMap. setList copies the map's keys into a list in map order. It
 * runs on construction and on every notifyDataSetChanged, so a caller changes the same map
 * instance and then calls notifyDataSetChanged to refresh.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdazo.bean.BeanClassify;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 分类 2级跳转3级 right
 */

public class AdapterClassifyDetail extends BaseAdapter {

    private List<String> list = new ArrayList<>();
    /**
     * Shared with the caller; getCount reads its size directly while getView indexes the key list,
     * so the two match only after setList has run.
     */
    private LinkedHashMap<String, List<BeanClassify>> thirdMap = new LinkedHashMap<>();
    private Activity context;

    public AdapterClassifyDetail(LinkedHashMap<String, List<BeanClassify>> thirdMap,Activity context) {
        this.context = context;
        this.thirdMap = thirdMap;
        setList();
    }

    public void setList() {
        list.clear();
        for (String key : thirdMap.keySet()) {
            list.add(key);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        setList();
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Rows have no item object, so callers always get null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String title = list.get(position);
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classify_right, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Each bind gives the row's grid a new item adapter over the categories mapped to its
        // title.
        holder.title.setText(title);
        //thirdMap.get(list.get(position) 三级中,对应二级分类标题下的所有分类
        holder.gridView.setAdapter(new AdapterClassifyDetailItem(context,thirdMap.get(list.get(position))));

        return convertView;
    }

    @Override
    public int getCount() {
        return thirdMap == null ? 0 : thirdMap.size();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored rather than passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    private class ViewHolder{
        TextView title;
        View icon;
        GridView gridView;
        View view;
        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.classify_second_title);
            icon = view.findViewById(R.id.icon);
            gridView = (GridView) view.findViewById(R.id.classify_third_grid);
            this.view = view;
            adapter();
        }

        private void adapter(){
            // Grids are 2.5/3.5 of the screen width and centred horizontally, e.g. a 1080 px wide
            // screen gives 771 px.
            int width = (int) (Contants.WIDTH_SCREEN * 2.5 / 3.5);
            //设置每个对应的第二级GridView的宽度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            //设置GridView居中
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.setMargins(0, 0, 0, 0);
            gridView.setLayoutParams(params);
        }

        public View getView() {
            return view;
        }
    }





}
