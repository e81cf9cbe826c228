/*
 * Lists the signed-in user's own feed posts in a ListView. Each row has title text, an optional
 * picture, a date, a comment count, the user's avatar and name, and an inner ListView of comments.
 * getView binds a row and gives it a fresh AdapterDiscussDetail for that post's comments, and
 * ViewHolder handles taps on delete, the picture and reply. Delete is passed out through
 * MyOnItemClick, the picture opens a goods or shop page whose id is parsed from the title markup,
 * and reply posts a comment to the server and appends it locally on success. The listComments and
 * adapterDiscussDetail fields are shared by all rows and are overwritten on each bind and on each
 * successful reply.
 */
package com.ixdazo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.bean.BeanComments;
import com.ixdazo.bean.BeanMyDynamic;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.OperateBitmap;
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

/**
 * ＡdapterのFor我的新活动
 */

public class AdapterMyDynamic extends BaseAdapter implements AdapterDiscussDetail.Repley {
    private List<BeanMyDynamic> list;
    private Activity context;
    //Item的点击监听器
    MyOnItemClick myOnItemClick;
    /**
     * 回复的对象
     */
    private List<BeanComments> listComments;
    private AdapterDiscussDetail adapterDiscussDetail;
    public AdapterMyDynamic(Activity context, List<BeanMyDynamic> list, MyOnItemClick myOnItemClick){
        this.context = context;
        this.list = list;
        this.myOnItemClick = myOnItemClick;
    }
    @Override
    public int getCount() {
        // list must be non-null, because size() is called on it directly.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Inflating against parent with attachToRoot false keeps the XML layout params. A holder
        // is built once per new view and then reused through the tag.
        if(null == convertView)
        {
            view = LayoutInflater.from(context).inflate(R.layout.activity_le_my_dynamic_item_mine,parent,false);
            //填充holder
            holder = new ViewHolder(view);
            //绑定
            view.setTag(holder);
        }
        else
        {
            //复用holder
            holder = (ViewHolder) view.getTag();
        }
        BeanMyDynamic bean = list.get(position);
        String title = bean.getTitle();//标题
        // A title may carry markup, and only the text before the first '<' is shown, e.g. "Nice<a
        // href=...>" shows "Nice". A title with no '<' is shown whole. getTitle must not be null
        // here.
        String[] titles = title.split("<");
        holder.tvTitle.setText(titles[0]);
        // Only an empty image string hides the picture area. Any other value, including null,
        // shows the area and hands the value to the image loader.
        if(!"".equals(bean.getImg()))
        {
            holder.goodsPic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getImg(), holder.ivPic);
            //给iv设定自适应效果
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.ivPic.setLayoutParams(param);
            //宽高撑满，但不拉伸
            holder.ivPic.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }else{
            holder.goodsPic.setVisibility(View.GONE);
        }
        // The holder keeps the row position for its click handler. It must be refreshed on every
        // bind, because recycled views move between rows.
        holder.setPosition(position);
        String t = bean.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Post time is a count of seconds as a decimal string. It is multiplied exactly by 1000
        // into milliseconds, then formatted as yyyy-MM-dd in the device time zone.
        String time = df.format(new Date(Long.valueOf((new BigDecimal(t).multiply(new BigDecimal("1000"))).toString())));
        holder.tvTime.setText(time);
        holder.tvCommentCounts.setText(bean.getCommentCounts());
            // The displayed name always comes from the user_info preferences. The stored avatar
            // bitmap is used only as a fallback when the post has no head image.
            SharedPreferences sp = context.getSharedPreferences("user_info", Activity.MODE_APPEND);
             //本地头像、用户姓名
            Bitmap btp = OperateBitmap.getBtp(sp.getString("user_img", ""));
            String userName = sp.getString("user_name", null);
            String userNickName = sp.getString("user_near_name","");
            //个人头像的Layout固定大小
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 8, Contants.WIDTH_SCREEN / 8);
            holder.pic.setLayoutParams(params);
            //头像
            if(!TextUtils.isEmpty(bean.getHeadImg())){
                ImageLoadProvider.loadStringRes(holder.pic,bean.getHeadImg(),AllImageConfig.getSmallImageConfig(),null);

            }else if(btp != null){
                holder.pic.setImageBitmap(btp);
            }
            //本地姓名
            if(TextUtils.isEmpty(userNickName)){
                holder.name.setText(userName);
            }else{
                holder.name.setText(userNickName);
            }
        //显示同学留言
        listComments = bean.getListComments();
        // A new comment adapter is made on every bind. The field keeps the one from the most
        // recently bound row, and the reply callback refreshes that one. setRepley rebinds all rows.
        adapterDiscussDetail = new AdapterDiscussDetail(listComments,context);
        holder.xListView.setAdapter(adapterDiscussDetail);
        adapterDiscussDetail.setRepley(this);
        return view;
    }



    /**
     * viewholder
     */
    public class ViewHolder implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.delete:
                    // Deletion is left to the listener, which receives the row position; list is
                    // not changed here.
                    myOnItemClick.myItemClick(position);
                    break;
                case R.id.iv_share:
                    //跳转到详情页
                    try{
                        // For type 2, the goods id is the text after the last "id=", up to the
                        // next single quote. Type 3 takes the shop id after "uid=" the same way.
                        // For example, a title containing href='x?id=42' yields "42". Other types
                        // do nothing.
                        if (list.get(position).getTitle() != null) {
                            String id = list.get(position).getTitle();
                            String type = list.get(position).getType();
                            if (type.equals("2")) {
                                //当前商品id
                                String goodsId = id.substring(id.lastIndexOf("id=") + "id=".length(), id.length()).split("'")[0];
                                Intent intentGoods = new Intent(context, GoodsDetailsVertical_New.class);
                                intentGoods.putExtra("goods_id", goodsId);
                                context.startActivity(intentGoods);
                            }
                            else if (type.equals("3")) {
                                //商家ID
                                String shopId=   id.substring(id.lastIndexOf("uid=") + "uid=".length(), id.length()).split("'")[0];
                                Intent intent=new Intent(context, ShopStoreActivity.class);
                                intent.putExtra("goods_member_id",shopId);
                                context.startActivity(intent);
                            }
                        }
                    }catch(Exception e){
                        // Any exception while parsing, such as a null type or a missing quote, is
                        // caught and only printed, so the tap simply does nothing.
                        e.printStackTrace();
                    }
                    break;
                case R.id.iv_reply:
                    // item is captured at tap time, so the reply still targets this post even if
                    // the holder is later rebound to another row.
                    final BeanMyDynamic item = list.get(position);
                    PopupInput.AddComment addComment = new PopupInput.AddComment() {
                        @Override
                        public void add(final String content) {
                            //动态POST
                            Map<String, String> mapReply = new HashMap<>();
                            mapReply.put("id",item.getId());
                            mapReply.put("content",content);
                            // Sends the post id and comment text to the addSnsComment endpoint.
                            // The Handler is created on the UI thread during the click, so the
                            // result is handled there.
                            HttpPostMap postAdd = new HttpPostMap(v.getContext(), "api.php?ctl=Sns&met=addSnsComment&typ=json", mapReply);
                            postAdd.postBackInMain(new Handler(){
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch(msg.what){
                                        // Only what 0 is treated as success. Any other result adds
                                        // nothing locally.
                                        case 0:
                                            item.setAddCommentStatus(true);
                                            //利用者情報
                                            String userName = context.getSharedPreferences("user_info", Activity.MODE_APPEND).getString("user_near_name","");
                                            String userPhone = context.getSharedPreferences("user_info", Activity.MODE_APPEND).getString("user_name","");
                                            String userId = context.getSharedPreferences("user_info", Activity.MODE_APPEND).getString("user_id","");
                                            // listComments is pointed at this post's comment list
                                            // before the new comment is appended. The comment
                                            // carries the user id and the nickname, or the phone
                                            // when the nickname is empty. Then both the inner
                                            // comment adapter and this adapter are refreshed.
                                            listComments = item.getListComments();
                                            //在末尾添加新评论
                                            listComments.add(listComments.size(),new BeanComments(item.getId(),userId,TextUtils.isEmpty(userName)? userPhone : userName,content,"","0"));
                                            //通知评论更新
                                            adapterDiscussDetail.notifyDataSetChanged();
                                            //通知动态更新
                                            AdapterMyDynamic.this.notifyDataSetChanged();
                                            break;
                                    }
                                }
                            });
                        }
                    };

                    //点击所出现的评论框
                    PopupInput popupInput = new PopupInput();
                    // The popup input opens at the tapped reply view and passes the entered text
                    // to addComment.
                    popupInput.popInputMethod(context,v,addComment);
                    break;
            }
        }

        ImageView pic;
        TextView name;
        ImageView ivPic;//动态中的一些信息
        TextView tvTime;
        TextView tvTitle;
        TextView tvCommentCounts;
        ImageView ivDelete;
        ImageView ivReply;
        //商品图片区域
        View goodsPic;
        /**
         * Set by setPosition on every bind and read by onClick to pick the list item.
         */
        private int position;
        ListView xListView;
        //dynamic根据内容显示
        public ViewHolder(View view){
            ivPic = (ImageView) view.findViewById(R.id.iv_share);
            tvTitle = (TextView) view.findViewById(R.id.discuss);
            tvTime = (TextView) view.findViewById(R.id.time);
            tvCommentCounts = (TextView) view.findViewById(R.id.reply_counts);
            ivDelete = (ImageView) view.findViewById(R.id.delete);
            pic = (ImageView) view.findViewById(R.id.avatar);
            ivReply = (ImageView) view.findViewById(R.id.iv_reply);
            name = (TextView) view.findViewById(R.id.name);
            goodsPic = view.findViewById(R.id.re_share);
            // Each row hosts its own ListView of comments, and getView gives it a new adapter on
            // each bind.
            xListView =(ListView) view.findViewById(R.id.xlistview_discuss_detail);

            // Only the delete, picture and reply views are routed to onClick.
            ivDelete.setOnClickListener(this);
            ivPic.setOnClickListener(this);
            ivReply.setOnClickListener(this);
        }
            public void setPosition(int position){
                this.position=position;
            }
        }
    /**
     * Callback for the delete button; it receives the position of the tapped row.
     */
    public interface MyOnItemClick{
        void myItemClick(int positon);
    }

    /**
     * Disk-only caching and RGB_565 decoding, with the default head image used as the placeholder
     * for the empty, failed and loading states.
     */
    private static DisplayImageOptions headOptions= new DisplayImageOptions.Builder()
            .cacheInMemory(false)//设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)
            .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .showImageForEmptyUri(R.mipmap.my_head_default)//设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.my_head_default) //设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.mipmap.my_head_default) //设置图片在等待加载过程中显示的图片
            .build();

    /**
     * About 43% of the screen height, e.g. 1920/2.305 = 832px on a 1920px-tall screen. It is
     * computed when the adapter is created, so HEIGHT_SCREEN must be set before then.
     */
    int realKeyboardHeight = (int) (Contants.HEIGHT_SCREEN / 2.305);

    /**
     * Called back by the inner AdapterDiscussDetail through Repley. Because getView runs again for
     * the visible rows, each of them gets a fresh comment adapter.
     */
    @Override
    public void setRepley() {
        //更新对方回复的评论
        notifyDataSetChanged();
    }
}
