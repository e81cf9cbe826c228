/*
 * Shows one redeemable item passed in through intent extras, fetches its current stock from the
 * server, and hands the item id and per-unit point cost to ExchangeNowActivity when a logged-in
 * user taps the exchange button. onCreate binds views and copies the extras into fields through
 * initViews and loadData, then posts the stock request; that order matters because postStock reads
 * the id field. onResume clears and re-requests stock each time the screen returns to the front.
 * The top-right button opens a Pop menu whose choice comes back through onClick(String).
 */
package com.ixdazo.activity.activity_find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.bean.BeanAddressItem;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.utils.ValueFormatUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.Pop;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity implements View.OnClickListener,Pop.OnClick{

    private Button btnExchange;
    private ImageView ivBack;
    private RelativeLayout reTop;
    private ImageView ivPic;
    private TextView tvNumber, tvName, tvPrice, tvStock, tvSellCounts;
    /**
     * Copied from intent extras in loadData, except stock (set by StockHandler) and addressId (set
     * by UserInfoHandler); each stays null until then.
     */
    String id,pic,name,number,price,sell,stock, point,points,addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_exchange);
        InitiTopBar.initiTopImg(this,"商品详情",-1,R.mipmap.more_horizon);
        StatusBarUtils.setStatusBarTrans(this);
        initViews();
        postStock();
    }

    /**
     * Sends the item id to the getStock endpoint; StockHandler reads the reply and fills tvStock.
     */
    private void postStock() {
        Map<String,String>map=new HashMap<>();
        map.put("id",id);

        HttpPostMap map1=new HttpPostMap(this,"api.php?ctl=Goods&met=getStock&typ=json",map);
        map1.postBackInMain(new StockHandler());
    }

    /**
     * Each value is null when its extra is absent; price must hold a number because initViews
     * parses it.
     */
    private void loadData() {
        Intent intent=getIntent();
        pic=intent.getStringExtra("shop_goods_pic");
        name=intent.getStringExtra("shop_goods_name");
        number=intent.getStringExtra("shop_goods_number");
        price=intent.getStringExtra("shop_goods_price");
        sell=intent.getStringExtra("shop_goods_sell");
        id=intent.getStringExtra("id");
        point=intent.getStringExtra("point");
        points=intent.getStringExtra("points");
    }

    private void initViews() {
        ivBack= (ImageView) findViewById(R.id.back);
        reTop= (RelativeLayout) findViewById(R.id.right_1_img_click);
        ivPic= (ImageView) find(R.id.iv_goods_pic);
        tvNumber= (TextView) find(R.id.tv_goods_number);
        tvName= (TextView) find(R.id.tv_goods_name);
        tvPrice= (TextView) find(R.id.tv_exchange_price);
        tvStock=(TextView)find(R.id.tv_goods_stock);
        tvSellCounts=(TextView)find(R.id.tv_sell_number);
        btnExchange= (Button) find(R.id.btn_exchange);

        loadData();

        // The picture spans the full screen width and 60% of its height; on a 1080x1920 screen
        // that is 1080x1152 pixels.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN, (int) (Contants.HEIGHT_SCREEN*0.6));
        ivPic.setLayoutParams(params);
        ImageLoader.getInstance().displayImage(pic, ivPic);
        tvNumber.setText("编号："+number);
        tvName.setText(name);
        tvSellCounts.setText("已兑换："+sell);
        // Double.valueOf throws on a null or non-numeric price extra, so the screen cannot open
        // without a parsable price.
        tvPrice.setText("¥"+ValueFormatUtils.setIntOrPointValue(Double.valueOf(price)));
        ivBack.setOnClickListener(this);
        reTop.setOnClickListener(this);
        btnExchange.setOnClickListener(this);
    }

    /**
     * Asks the address list endpoint for one default entry (page 1, lenght 1, isdefault 1);
     * UserInfoHandler keeps its id.
     */
    public void postAddress() {
        //满足json格式
        Map<String, String> mapInfo = new HashMap<>();
        mapInfo.put("page", "1");
        mapInfo.put("lenght", "1");
        mapInfo.put("isdefault", "1");

        HttpPostMap postInfo = new HttpPostMap(this, "api.php?ctl=UserAddress&met=getList&typ=json", mapInfo);
        postInfo.postBackInMain(new UserInfoHandler());
    }


    @Override
    public void adapterScreen() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_exchange:
                // Only a logged-in user reaches ExchangeNowActivity; otherwise this branch starts
                // nothing here. The id and per-unit point cost are the two extras that activity
                // reads.
                if (Contants.isLogIn(this)){
                    Intent intent=new Intent(this,ExchangeNowActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("point",point);
                    startActivity(intent);
                }
                break;
            case R.id.right_1_img_click:
                Pop pop = new Pop(this, new int[]{R.mipmap.pro_home},
                        new String[]{"首页"},this);
                pop.show(reTop, false);
                break;
            default:break;
        }
    }

    public class UserInfoHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Keeps the address id only when a record came back and it has an area id; otherwise
            // addressId keeps its earlier value.
            BeanAddressItem beanAddressItem = new ParseJson(msg.getData().getString(
                    Contants.DATA_ON_NET)).parseReceiverInfo();
            if (beanAddressItem != null &&
                    beanAddressItem.getAreaId() != null){
               addressId = beanAddressItem.getId();
            }
        }
    }

    private class StockHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads data.stock only when parseStatus accepts the reply; a malformed body is
            // printed and leaves tvStock as it was, which after onResume is empty.
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))){
                try {
                    JSONObject jsonObject=new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));
                    jsonObject=jsonObject.getJSONObject("data");
                    stock=jsonObject.getString("stock");
                    tvStock.setText(stock);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(String str) {
        // Dispatches on the label text of the chosen menu item, so the labels here must match the
        // strings passed to Pop.
        switch (str){
            case "首页":
                Contants.IS_NEED_SHOW_HOME_PAGE=true;
                startActivity(new Intent(this,MainActivity.class));
                break;
            case  "消息":
                Contants.showToast(this,"该功能正在完善中");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps an old figure off screen while the new request is in flight;
        // onCreate also calls postStock, so the first launch sends two stock requests.
        tvStock.setText("");
        postStock();
    }
}
