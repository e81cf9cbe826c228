/*
 * Drives a single-column list of top-level categories in which exactly one row, selectItem, is
 * drawn as selected with a white background, red text and a visible marker line. Calling
 * setSelectItem stores the index and redraws, so getView repaints every visible row against the
 * new selection. Row height comes from the screen height, which the constructor loads through
 * Contants if it has not been set yet.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdazo.bean.BeanClassify;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.List;

public class AdapterClassifyFirst extends BaseAdapter {
    private Activity context;
    private List<BeanClassify> list;
    /**
     * Index of the highlighted row, 0 by default so the first category starts selected.
     */
    private int selectItem = 0;
    private LayoutInflater inflater;

    public AdapterClassifyFirst(Activity context, List<BeanClassify> list) {
        this.context = context;
        this.list = list;
        if (Contants.WIDTH_SCREEN <= 0) {
            Contants.initiScreenParam(context);
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * No bounds check: an index outside the list simply leaves every row unselected.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int postion, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        //因为这个view已经缓存了一个对象，就不需要调用findviewById每次获取view然后再holder记录下来了，直接通过view.setTag获取holder就好。
        if (view == null || ((ViewHolder) view.getTag()).text.getGravity() != Gravity.CENTER_HORIZONTAL) {
            // Inflating with no parent drops the layout's own root params, so the row's height is
            // set explicitly just below.
            view = inflater.inflate(R.layout.item_classify_main, null);
            ViewHolder holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.line = view.findViewById(R.id.line);
            // For a 1920 px tall screen: 1920 / 12.1 * 10.1 / 9 = 178 px per row. That is nine
            // rows filling 10.1/12.1 of the screen.
            int len = (int) (Contants.HEIGHT_SCREEN / 12.1 * 10.1 / 9);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, len);
            view.setLayoutParams(params);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.text.setText(list.get(postion).getName());
        Resources res = context.getResources();
        // Both branches set all three properties, so a recycled row never keeps the highlight of
        // the row it showed before.
        if (selectItem == postion) {
            holder.text.setBackgroundColor(res.getColor(R.color.background_white));
            holder.text.setTextColor(res.getColor(R.color.red));
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.text.setBackgroundColor(res.getColor(R.color.white));
            holder.text.setTextColor(res.getColor(R.color.text));
            holder.line.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        TextView text;
        View line;
    }
}
