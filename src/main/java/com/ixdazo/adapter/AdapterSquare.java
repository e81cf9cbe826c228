/*
 * Drives a list screen that shows a feed of posts. Position 0 is a header row with listener and
 * daily-update counts from listNews, and every later position shows one BeanSquare at list index
 * position - 1. Each post row keeps a ViewHolder that caches its views and also handles their
 * clicks, using the index stored at bind time to find its bean. Clicking a post can open a shop or
 * goods screen from a link in the description, send a relay request, or open an input popup whose
 * comment is posted to the server and added to the feed on success. The header forwards its clicks
 * to TopClick, and both row kinds notify an optional InfoClick.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.bean.BeanSquare;
import com.ixdazo.bean.BeanSquareComment;
import com.ixdazo.bean.BeanSquareNews;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.MyListView;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.PopupInput;
import com.ixdazo.widget.glide.image.AllImageConfig;
import com.ixdazo.widget.glide.image.ImageLoadProvider;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterSquare extends BaseAdapter {
    private Activity context;
    private List<BeanSquare> list;
    /**
     * Read by the header row each time position 0 is drawn, so it must be set before the list
     * first renders.
     */
    private BeanSquareNews listNews;
    /**
     * Optional and checked for null before each use; set after construction through setInfoClick.
     */
    private InfoClick infoClick;

    /**
     * View type ids must run from 0 to getViewTypeCount() - 1 so ListView recycles header and post
     * views separately.
     */
    private static final int TOP = 0;
    private static final int LIST = 1;
    /**
     * Holds the comment list most recently bound or updated; each bind and each successful comment
     * overwrites it.
     */
    private List<BeanSquareComment> listComments;
    /**
     * Derived from screen height, for example 1920 / 2.305 = 832.97, truncated to 832.
     */
    int realKeyboardHeight = (int) (Contants.HEIGHT_SCREEN / 2.305);
    private TopClick topClick;
    private ConsumeClick consumeClick;


    public AdapterSquare(List<BeanSquare> list, BeanSquareNews listNews, TopClick topClick, ConsumeClick consumeClick, Activity context) {
        this.list = list;
        this.listNews = listNews;
        this.topClick = topClick;
        this.consumeClick = consumeClick;
        this.context = context;
    }

    /**
     * Swaps in new references rather than copies, then notifyDataSetChanged makes the ListView
     * call getCount and getView again.
     */
    public void setData(List<BeanSquare> list, BeanSquareNews listNews) {
        this.list = list;
        this.listNews = listNews;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The header is always counted: a null list gives 1 row, and 10 posts give 11 rows.
        return list == null ? 1 : list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // position 0 is the header row, so list items are shifted by one
        return position == 0 ? null : list.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TOP : LIST;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView only hands back a convertView of the same view type, so the tag cast below
        // matches the holder created for that type.
        switch (getItemViewType(position)) {
            case TOP: {
                // Inflating and building the holder happen only for a new view; recycled views
                // reuse the holder stored in their tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_top, parent, false);
                    TopHolder topHolder = new TopHolder(convertView);
                    convertView.setTag(topHolder);
                }
                TopHolder topHolder = (TopHolder) convertView.getTag();
                topHolder.tvListener.setText("听众:" + listNews.getListener());
                topHolder.tvNews.setText("每日更新:" + listNews.getNews());


            }
            break;
            case LIST: {
                // Shifts past the header, for example position 3 shows list item 2.
                final int index = position - 1;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square, parent, false);
                    ViewHolder holder = new ViewHolder(convertView);
                    // The avatar is a square one eighth of the screen width, for example 1080 / 8
                    // = 135 px. It is set only on inflate because recycled views keep their layout
                    // params.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 8, Contants.WIDTH_SCREEN / 8);
                    holder.shopImg.setLayoutParams(params);
                    convertView.setTag(holder);
                }
                ViewHolder holder = (ViewHolder) convertView.getTag();
                // Runs on every bind because a recycled holder moves between rows, and its click
                // handlers look up the bean by this index.
                holder.setPosition(index);

                BeanSquare bean = list.get(index);
                if (bean != null) {
                    ImageLoadProvider.loadStringRes(holder.shopImg, bean.getShopImg(), AllImageConfig.getSmallImageConfig(), null);
                    holder.shopName.setText(bean.getShopName());

                    String createTime = bean.getDate();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // The date string holds seconds. Multiplying by 1000 gives milliseconds, for
                    // example "1500000000" becomes 1500000000000, which is then formatted as
                    // yyyy-MM-dd in the device time zone.
                    String time = sdf.format(new Date(Long.valueOf(new BigDecimal(createTime).multiply(new BigDecimal("1000")).toString()).longValue()));

                    holder.date.setText(time);
                    String t = bean.getDescribe();
                    // Only the text before the first '<' is shown, for example "Nice shoes<a
                    // href=...>" shows "Nice shoes". The markup part is parsed later when the
                    // image is clicked.
                    String[] title = t.split("<");
                    holder.describe.setText(title[0]);

                    holder.comment.setText(bean.getCommentNum());



                    String img = bean.getImgs();
                    // Only the first of the comma-separated image URLs is shown, for example
                    // "a.jpg,b.jpg" gives "a.jpg".
                    String goodsImg = img.split(",")[0];
                    ImageLoader.getInstance().displayImage(goodsImg, holder.ivImg, options);

                    // These settings are reapplied on every bind so recycled image views start
                    // from wrap-content size and fit-center scaling.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.ivImg.setLayoutParams(params);
                    holder.ivImg.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    // 评论列表
                    listComments = bean.getCommentList();
                    // A new comment adapter is built on each bind from the post's comment list and
                    // its author's user id.
                    holder.adapterSquareComment = new AdapterSquareComment(listComments, context, list.get(index).getUserId());
                    holder.myListView.setAdapter(holder.adapterSquareComment);

                }
            }
            default:
                break;

        }
        return convertView;

    }

    /**
     * Caches one post row's views and handles their clicks. position is the list index, without
     * the header offset.
     */
    private class ViewHolder implements View.OnClickListener {
        int position;
        ImageView shopImg;
        TextView shopName;
        TextView date;
        TextView describe;
        TextView comment;
        ImageView ivMessage;
        ImageView ivImg;
        LinearLayout goodsShow;
        AdapterSquareComment adapterSquareComment;
        TextView tvRelay;
        MyListView myListView;

        public ViewHolder(View view) {
            shopImg = (ImageView) find(view, R.id.shop_img);
            shopName = (TextView) find(view, R.id.shop_name);
            date = (TextView) find(view, R.id.date);
            describe = (TextView) find(view, R.id.describe);
            comment = (TextView) find(view, R.id.comment);
            tvRelay = (TextView) find(view, R.id.tv_relay);
            ivMessage = (ImageView) find(view, R.id.iv_message);
            ivImg = (ImageView) find(view, R.id.iv_img);
            myListView = (MyListView) find(view, R.id.comment_list);
            tvRelay.setOnClickListener(this);
            ivMessage.setOnClickListener(this);
            ivImg.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        <T extends View> T find(View view, int id) {
            return (T) view.findViewById(id);
        }

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.iv_img:
                    if (infoClick != null) {
                        infoClick.infoClick(position);
                    }
                    // The link sits in the description markup. "uid" is tested first because any
                    // text containing "uid" also contains "id".
                    String url = list.get(position).getDescribe();

                    if (url.contains("uid")) {
                        // Takes the text after the last "uid=" up to the first quote, for example
                        // "...uid=42'>" gives "42".
                        String shopId = url.substring(url.lastIndexOf("uid=") + "uid=".length(), url.length()).split("'")[0];
                        Intent intentShop = new Intent(context, ShopStoreActivity.class);
                        intentShop.putExtra("goods_member_id", shopId);
                        context.startActivity(intentShop);
                    } else if (url.contains("id")) {
                        // Same parsing for a goods link, for example "...id=7'>" gives "7". If
                        // neither key appears, nothing opens.
                        String goodsId = url.substring(url.lastIndexOf("id=") + "id=".length(), url.length()).split("'")[0];
                        Intent intentGoods = new Intent(context, GoodsDetailsVertical_New.class);
                        intentGoods.putExtra("goods_id", goodsId);
                        context.startActivity(intentGoods);
                    }
                    break;
                case R.id.tv_relay:
                    postRelay(position);
                    break;
                case R.id.iv_message:
                    // The comment popup opens only when the user is logged in.
                    if (Contants.isLogIn((Activity) v.getContext())) {
                        final BeanSquare squareBean = list.get(position);
                        PopupInput.AddComment addComment = new PopupInput.AddComment() {

                            @Override
                            public void add(final String content) {
                                Map<String, String> mapReply = new HashMap<>();
                                mapReply.put("id", squareBean.getId());
                                mapReply.put("content", content);
                                // Sends the post id and the entered text to addSnsComment. The
                                // reply arrives on the main thread, so the handler can change
                                // views directly.
                                HttpPostMap postAdd = new HttpPostMap(v.getContext(), "api.php?ctl=Sns&met=addSnsComment&typ=json", mapReply);
                                postAdd.postBackInMain(new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        // The what code chooses the outcome: 0 adds the comment
                                        // locally, -1 shows a failure toast, and other values are
                                        // ignored.
                                        switch (msg.what) {
                                            case 0:


                                                String userName = context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_near_name", "");
                                                String userPhone = context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_name", "");
                                                String userId = context.getSharedPreferences("user_info", Context.MODE_APPEND).getString("user_id", "");
                                                // On success the comment is appended to the bean's
                                                // own list and the rows are drawn again, so it
                                                // appears without reloading the feed.
                                                listComments = squareBean.getCommentList();
                                                // The local comment takes the nickname, or the
                                                // stored user_name when the nickname is empty,
                                                // together with the current user's id.
                                                listComments.add(listComments.size(), new BeanSquareComment(squareBean.getId(), userId, TextUtils.isEmpty(userName) ? userPhone : userName, content, "", "0"));
                                                AdapterSquare.this.notifyDataSetChanged();

                                                Contants.showToast(context, "评论成功");

                                                break;
                                            case -1:
                                                Contants.showToast(context, "评论失败");
                                                break;

                                        }
                                    }
                                });
                            }
                        };

                        // The popup calls addComment.add with the typed text, which starts the
                        // request above.
                        PopupInput popupInput = new PopupInput();
                        popupInput.popInputMethod(context, v, addComment);
                    }

                    break;
            }
        }

    }

    /**
     * Options for the post image: disk cache only, RGB_565 to halve bitmap memory, and the same
     * placeholder for empty, failed and loading images.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.mipmap.zhanwei)
            .showImageOnFail(R.mipmap.zhanwei)
            .showImageOnLoading(R.mipmap.zhanwei)
            .build();

    /**
     * Same settings as options, with the default-head image as the placeholder.
     */
    private static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.mipmap.my_head_default)
            .showImageOnFail(R.mipmap.my_head_default)
            .showImageOnLoading(R.mipmap.my_head_default)
            .build();

    /**
     * Handles the header buttons. topClick is called without a null check, so a non-null TopClick
     * must be passed to the constructor. infoClick always receives 0 here.
     */
    private class TopHolder implements View.OnClickListener {
        TextView tvListener;
        TextView tvNews;

        public TopHolder(View view) {
            tvListener = (TextView) view.findViewById(R.id.tv_listener);
            tvNews = (TextView) view.findViewById(R.id.tv_news);


            view.findViewById(R.id.publish).setOnClickListener(this);
            view.findViewById(R.id.my_status).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.publish:
                    topClick.publishStatus();
                    if (infoClick != null) {
                        infoClick.infoClick(0);
                    }
                    break;
                case R.id.my_status:
                    topClick.viewMyStatus();
                    if (infoClick != null) {
                        infoClick.infoClick(0);
                    }
                    break;
            }
        }
    }

    /**
     * Implemented by the host to react to the header's publish and my-status buttons.
     */
    public interface TopClick {
        void publishStatus();

        void viewMyStatus();
    }

    public interface ConsumeClick {
        void consumeKeyBoard(String s);

    }


    /**
     * Posts a relay of the post at this list index as an addSns request with type "5" and empty
     * content. The result is reported through MyRelayHandler.
     */
    private void postRelay(final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "5");
        map.put("id", list.get(position).getId());
        map.put("content", "");
        HttpPostMap postRelay = new HttpPostMap(context, "api.php?ctl=Sns&met=addSns&typ=json", map);
        postRelay.postBackInMain(new MyRelayHandler());

    }

    /**
     * Reads the response body under Contants.DATA_ON_NET, and ParseJson.parseStatus decides which
     * toast to show. Unlike the comment handler, msg.what is not checked.
     */
    private class MyRelayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            String data = msg.getData().getString(Contants.DATA_ON_NET);
            if (ParseJson.parseStatus(data)) {
                Contants.showToast(context, "转播成功");
            } else {
                Contants.showToast(context, "转播失败");

            }
        }
    }

    /**
     * Receives a list index from post-row image clicks, and 0 from header clicks.
     */
    public interface InfoClick {
        void infoClick(int position);
    }

    /**
     * May be called at any time, because every use checks for null and reads the current value.
     */
    public void setInfoClick(InfoClick infoClick) {
        this.infoClick = infoClick;

    }
}
