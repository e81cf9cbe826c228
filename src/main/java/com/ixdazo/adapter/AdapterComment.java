/*
 * Lists the goods of an order for review. Each row shows a product picture and name and lets the
 * user type a comment and choose good, middle or bad. Each row's ViewHolder acts as both its
 * TextWatcher and its RadioGroup listener, and writes into the BeanOrder at the holder's current
 * position, so edits go straight back into the shared list. getView detaches both listeners before
 * loading a bean's saved values into a recycled row and reattaches them afterwards, so filling a
 * row never writes one order's values into another.
 */
package com.ixdazo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.bean.BeanOrder;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterComment extends BaseAdapter {
    private Context context;
    /**
     * The empty default is replaced by the constructor argument; a null argument makes getCount
     * throw.
     */
    private List<BeanOrder> orderList = new ArrayList<>();
    /**
     * Disk-only caching in RGB_565, with the same placeholder shown while loading, on failure and
     * for an empty URL.
     */
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.mipmap.zhanwei).showImageOnFail(R.mipmap.zhanwei).showImageOnLoading(R.mipmap.zhanwei).build();

    public AdapterComment(Context context, List<BeanOrder> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_commentactivity_listview, null);
            ViewHolder holder = new AdapterComment.ViewHolder(view, position);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        // Updated before binding so that later edits in this recycled row are written to the bean
        // now shown.
        holder.setPostion(position);
        BeanOrder beanOrder = orderList.get(position);
        if (beanOrder != null) {
            ImageLoader.getInstance().displayImage(beanOrder.getGoodsImgUrl(), holder.goodsLogo, headOptions);
            holder.goodsName.setText(beanOrder.getGoodsName());
            // Both listeners are detached first; otherwise setText and check below would fire them
            // and copy this bean's saved values back into it, or into the row's previous bean.
            holder.commentDetails.removeTextChangedListener(holder);
            holder.radioGroup.setOnCheckedChangeListener(null);
            holder.commentDetails.setText(beanOrder.getComment());
            // A saved level selects its button. Any other value clears the group, so a recycled
            // row does not keep the previous order's rating.
            switch (beanOrder.getCommentLevel()) {
                case BeanOrder.GOOD:
                    holder.radioGroup.check(R.id.goodComment);
                    break;
                case BeanOrder.MIDUM:
                    holder.radioGroup.check(R.id.middleComment);
                    break;
                case BeanOrder.BAD:
                    holder.radioGroup.check(R.id.badComment);
                    break;
                default:
                    holder.radioGroup.clearCheck();
                    break;
            }
            // Reattached only after the views hold this bean's values, so from here on only user
            // input is recorded.
            holder.commentDetails.addTextChangedListener(holder);
            holder.radioGroup.setOnCheckedChangeListener(holder);
        }
        return view;
    }

    class ViewHolder implements TextWatcher, RadioGroup.OnCheckedChangeListener {
        ImageView goodsLogo;
        TextView goodsName;

        RadioGroup radioGroup;
        RadioButton goodComment;
        RadioButton middleComment;
        RadioButton badComment;

        EditText commentDetails;

        int postion;

        public ViewHolder(View view, int position) {
            postion = position;
            goodsLogo = (ImageView) view.findViewById(R.id.goods_logo);
            goodsName = (TextView) view.findViewById(R.id.goods_name);

            radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
            goodComment = (RadioButton) view.findViewById(R.id.goodComment);
            middleComment = (RadioButton) view.findViewById(R.id.middleComment);
            badComment = (RadioButton) view.findViewById(R.id.badComment);

            commentDetails = (EditText) view.findViewById(R.id.comment_details);
            commentDetails.setTag(position);

            // The logo is sized from the screen width. For 1080 px: 1080 / 3.3 = 327 px wide and
            // 1080 / 3 = 360 px tall.
            goodsLogo.setLayoutParams(new RelativeLayout.LayoutParams((int) (Contants.WIDTH_SCREEN / 3.3), Contants.WIDTH_SCREEN / 3));

            commentDetails.addTextChangedListener(this);
            radioGroup.setOnCheckedChangeListener(this);//为单选按钮组的状态改变事件，绑定监听事件OnCheckedChangeListener()监听器
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        @Override
        public void afterTextChanged(Editable s) {//在编辑框中的文本改变后
            // Writes the full text after each change into the order at the holder's current
            // position, so a comment survives its row being scrolled away and reused.
            orderList.get(postion).setComment(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A checkedId of -1, as sent by clearCheck, matches no case and leaves the stored
            // level as it was.
            BeanOrder bean = orderList.get(postion);
            switch (checkedId) {
                case R.id.goodComment:
                    bean.setCommentLevel(BeanOrder.GOOD);
                    goodComment.setChecked(true);
                    break;
                case R.id.middleComment:
                    bean.setCommentLevel(BeanOrder.MIDUM);
                    middleComment.setChecked(true);
                    break;
                case R.id.badComment:
                    bean.setCommentLevel(BeanOrder.BAD);
                    badComment.setChecked(true);
                    break;
            }
        }
    }
}
