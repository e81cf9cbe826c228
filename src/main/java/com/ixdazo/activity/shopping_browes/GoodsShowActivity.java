/*
 * Shows a paged list of goods filtered by a category id, by a keyword or not at all, chosen by the
 * "goods_list_flag" extra, and sorted by price, sales, clicks or a "goodbad" rating. A ListView
 * and a GridView share one goods list through two adapters, and a button swaps which one is
 * visible. Requests go out through HttpPostMap with a callback and a Handler. The callbacks parse
 * page, total and records into fields and append goods to the shared list, and the handlers update
 * the empty-state view, the progress indicators and the adapters. Sort clicks and the scroll
 * view's load-more both go through onLoadMoreOrderData, which asks for page + 1, so page must be
 * reset to 0 before a fresh sorted load.
 */
package com.ixdazo.activity.shopping_browes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterGoodsShowListGv;
import com.ixdazo.adapter.AdapterGoodsShowListLv;
import com.ixdazo.bean.BeanGoodsShow;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.ProgressView;
import com.ixdazo.widget.XListView;
import com.ixdazo.widget.XScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener and as the scroll view's listener for refresh and load-more.
 */
public class GoodsShowActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, XScrollView.IXScrollViewListener{

    private ImageButton imgback;
    private TextView etContent, tvSearch;
    private ImageView bigMirror, voiceImgv;
    private Button transform;
    private RelativeLayout reSearch, noGoodsDisplay;
    private RadioButton rbPrice, rbVolume, rbPorpular, rbCredit;
    private LinearLayout radioLayout;
    /**
     * False while the list is shown and true while the grid is shown; the transform button flips
     * it.
     */
    private boolean transforms;
    // 切换视图
    private ListView xListView;
    /**
     * Same view as linearGrid, since both are looked up by gv_goods_show.
     */
    private GridView gvGoodsShow;
    private AdapterGoodsShowListLv adapterLv;
    private AdapterGoodsShowListGv adapterGv;
    private XScrollView goodsShowScroll;
    /**
     * Backing data for both adapters. It is cleared before each fresh load and appended to by the
     * response parsers, so both adapters must be notified after it changes.
     */
    private List<BeanGoodsShow> list = new ArrayList<>();
    private String showStatusStr;
    /**
     * linearXlist wraps the list view and linearGrid is the grid itself; the visibility of these
     * two decides the display mode.
     */
    private View linearXlist, linearGrid;
    /**
     * Holds CAT_ID, KEY_WORDS or ALL_DATA and picks which filter parameters onLoadMoreOrderData
     * sends.
     */
    public int showStatus;
    private String shopId;
    /**
     * Modal progress for sort reloads; the inline waitLayout spinner covers the first load and
     * search returns.
     */
    private DialogProgress progress;
    private SharedPreferences shareCun;
    private SharedPreferences.Editor ed;
    private View waitLayout;
    private ProgressView progressView;

    public final String ONLOAD_NUM = "10";
    public final String PAGE_ONE = "1";
    public static final String NUM = "num";
    /**
     * Sort field index that getOrder maps to a request value; it starts at VALUE, which is price.
     */
    private int orderStatus = 1;
    /**
     * Each of these four toggles between two values on repeated clicks of its own button, and the
     * branch taken sets type; clicks on the other buttons reset it to its starting value.
     */
    private int priceStatus  = 0; // 0降序  1升序--PriceStatus 价格排序方式
    private int volumeStatus = 1; // 1降序  2升序--Order 销量
    private int popularStatus = 2; // 2降序  3升序--click 人气
    private int creditStatus = 3; // 3降序  4升序--goodbad好评度
    /**
     * Values for showStatus.
     */
    public static final int CAT_ID = 0;
    public static final int KEY_WORDS = 1;
    public static final int ALL_DATA = 2;
    /**
     * Values for orderStatus, mapped by getOrder; DEFAULT and VALUE double as the 0 and 1 stored
     * in type and priceStatus.
     */
    public static final int DEFAULT = 0;
    public static final int VALUE = 1;
    public static final int SALE_NUM = 2;
    public static final int HOT = 3;
    public static final int FAITH = 4;
    /**
     * Highest page number onLoadMore will request, taken from the reply's count and capped at 24.
     */
    private int total;
    private int totalNum;//记录总数
    /** 搜索关键字   中文 */
    private String searchKey;
    /**
     * page is the last page number the server reported. It is 0 before any reply and after a sort
     * click, so the next request asks for page 1. records is the count from the last reply, and 0
     * shows the no-goods view.
     */
    private int page,records;
    /** 卡片ID  下拉刷新,加载更多时 */
    private String cardId;
    /**
     * Receives the replies to the first load and to search returns.
     */
    private DataHandler dataHandler;
    /**
     * Set to 1 just before the search-return request so DataHandler parses that reply itself, and
     * reset to 0 after a full parse.
     */
    private int comeBackType = 0;//从搜索页返回进入此页面标记  0 首次进入或单排序进入  1从搜索页返回进入此页面
    /**
     * Sent as the type request parameter; the sort button branches set it to 0 or 1.
     */
    private int type;//单排序或多排序标记  0 单排序   1多排序
    /** 设置搜索之后返回的标识 */
    public static int GO_TO_SEARCH = 123;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_show);
        StatusBarUtils.setStatusBarTrans(this);
        // Created before initView because the first request there is posted to it.
        dataHandler = new DataHandler();
        initView();
    }

    private void initView() {
        /*获取从搜索页面传过来的搜搜参数*/
        showStatusStr = getIntent().getStringExtra("goods_list_flag");
        // Sent as shop_id with keyword searches only.
        shopId = getIntent().getStringExtra("goods_member_id");
        progress = new DialogProgress(this);
        imgback= (ImageButton) findViewById(R.id.btn_back);
        imgback.setOnClickListener(this);
        etContent = (TextView) findViewById(R.id.edit_query);
        etContent.setOnClickListener(this);
        tvSearch= (TextView) findViewById(R.id.tv_search);
        bigMirror= (ImageView) findViewById(R.id.img_serch_jing);
        voiceImgv= (ImageView) findViewById(R.id.voice_img);
        reSearch = (RelativeLayout) findViewById(R.id.re_search);
        tvSearch.setOnClickListener(this);

        radioLayout = (LinearLayout) findViewById(R.id.radoi_layout);
        rbPrice = (RadioButton) findViewById(R.id.rb_total);
        rbVolume = (RadioButton) findViewById(R.id.rb_volume);
        rbPorpular = (RadioButton) findViewById(R.id.rb_price);
        rbCredit = (RadioButton) findViewById(R.id.rb_choose);
        rbPrice.setOnClickListener(this);
        rbVolume.setOnClickListener(this);
        rbPorpular.setOnClickListener(this);
        rbCredit.setOnClickListener(this);
        // Price starts checked, and priceStatus 1 makes the first click on it take the type = 1
        // branch.
        rbPrice.setChecked(true);
        priceStatus = 1;

        transform = (Button) findViewById(R.id.transform);
        transform.setOnClickListener(this);
        // 切换视图
        goodsShowScroll = (XScrollView) findViewById(R.id.scroll_goods_show);
        // Inflated without attaching; setView hands it to the scroll view, and both the list and
        // the grid live inside it.
        View content = LayoutInflater.from(GoodsShowActivity.this).inflate(R.layout.content_goodsshow_lvgv, goodsShowScroll, false);

        //添加进度条
        waitLayout = findViewById(R.id.wait_progress_layout);
        progressView = (ProgressView) findViewById(R.id.progress);
        // The inline spinner stays until DataHandler calls dismissProgress.
        showProgress();

        // 创建空返回数据界面
        noGoodsDisplay = (RelativeLayout) findViewById(R.id.no_goods_display);

        linearGrid = content.findViewById(R.id.gv_goods_show);
        xListView = (ListView) content.findViewById(R.id.xlistView_goodsshow);
        adapterLv = new AdapterGoodsShowListLv(GoodsShowActivity.this, list);
        xListView.setAdapter(adapterLv);
        linearXlist = content.findViewById(R.id.linear_xlist);
        gvGoodsShow = (GridView) content.findViewById(R.id.gv_goods_show);
        adapterGv = new AdapterGoodsShowListGv(GoodsShowActivity.this, list);
        gvGoodsShow.setAdapter(adapterGv);
        goodsShowScroll.setView(content);
        // Only pull-up loading is enabled, and this activity receives the scroll view's callbacks.
        goodsShowScroll.setPullLoadEnable(true);
        goodsShowScroll.setPullRefreshEnable(false);
        goodsShowScroll.setAutoLoadEnable(true);
        goodsShowScroll.setIXScrollViewListener(this);
        // Starts in list mode, matching transforms == false.
        linearXlist.setVisibility(View.VISIBLE);
        linearGrid.setVisibility(View.GONE);
        reSearch.setOnClickListener(this);
        // Matches the "price" order of the first request, so load-more keeps that sort.
        orderStatus = 1;
        /*网络请求加载数据*/
        onAccessLoadData();
        shareCun = getSharedPreferences("input_name", MODE_APPEND);
        ed = shareCun.edit();
        ed.apply();
    }

    /**
     * Shows the wait layout and starts the rotation on its ProgressView; dismissProgress clears
     * the animation before hiding the layout.
     */
    private void showProgress() {
        waitLayout.setVisibility(View.VISIBLE);
        StartAnimation.startRotate(this, progressView);
    }

    private void dismissProgress() {
        progressView.clearAnimation();
        waitLayout.setVisibility(View.GONE);
    }

    /**
     * Left empty because pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh() {
    }
    /*上滑加载数据*/
    @Override
    public void onLoadMore() {
        // Loads the next page only after a reply has set page and while pages remain. Example: 130
        // goods cap total at 24, so after page 5 this asks for page 6. With 3 goods total is 3, so
        // after page 3 the second check holds, and after one second loading stops and the footer
        // reads no more data. With page and total both 0, no request goes out and the footer
        // message appears.
        if (page != 0 && page + 1 <= total) {
                onLoadMoreOrderData();
        }
        if (page + 1 > total) {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goodsShowScroll.stopLoadMore();
                    goodsShowScroll.setFooterText("没有更多数据");
                }
            }, 1000L);
        }
    }

    /**
     * Maps VALUE to price, SALE_NUM to sales, HOT to clicks and FAITH to goodbad; DEFAULT and any
     * other number give null, which callers put into the parameter map as it is.
     */
    private String getOrder(int orderStatus) {
        String order = null;
        if (orderStatus == DEFAULT) {
            order = null;
        } else if (orderStatus == VALUE) {
            order = "price";
        } else if (orderStatus == SALE_NUM) {
            order = "sales";
        } else if (orderStatus == HOT) {
            order = "clicks";
        } else if (orderStatus == FAITH) {
            order = "goodbad";
        }
        return order;
    }

    /**
     * Ends both the load-more and refresh states; OrderHandler calls it after each order reply.
     */
    private void onStopLoad() {
        goodsShowScroll.stopLoadMore();
        goodsShowScroll.stopRefresh();
    }



    /**
     * The search field and bar open SearchActivity for a result, back finishes, and transform
     * swaps list and grid. Each sort button resets the other three buttons' icons and states,
     * clears the list, sets page to 0, flips its own state, sets type, then requests page 1 with
     * the modal progress shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_query:
            case R.id.re_search:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("activity_name", true);//记录是不是从本页面跳入到第一个搜索页面
                startActivityForResult(intent, GO_TO_SEARCH);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.transform:
                // Both views stay filled because they share list; only visibility changes.
                if (transforms) {
                    transform.setBackgroundResource(R.mipmap.changeproductlistgrid);
                    linearXlist.setVisibility(View.VISIBLE);
                    linearGrid.setVisibility(View.GONE);
                    transforms = false;
                } else {
                    transform.setBackgroundResource(R.mipmap.bar_share_2);
                    linearXlist.setVisibility(View.GONE);
                    linearGrid.setVisibility(View.VISIBLE);
                    transforms = true;
                }
                break;
            case R.id.rb_total:
                rbVolume.setBackgroundDrawable(getResources().getDrawable(R.mipmap.volume_key_black_small_01));
                rbPorpular.setBackgroundDrawable(getResources().getDrawable(R.mipmap.popular_key_black_small_01));
                rbCredit.setBackgroundDrawable(getResources().getDrawable(R.mipmap.credit_key_black_small_01));
                volumeStatus = 1;
                popularStatus = 2;
                creditStatus = 3;
                // page 0 plus the clear makes onLoadMoreOrderData request page 1 into an empty
                // list.
                page = 0;
                list.clear();
                orderStatus = VALUE;
                // Example: with priceStatus 1 from initView, the first click takes the else
                // branch, giving type 1 and icon _03, and sets priceStatus to 0; the next click
                // gives type 0 and icon _02.
                if (priceStatus == DEFAULT) {
                    type = DEFAULT;
                    rbPrice.setBackgroundDrawable(getResources().getDrawable(R.mipmap.price_key_black_small_02));
                    priceStatus = VALUE;
                } else {
                    type = VALUE;
                    rbPrice.setBackgroundDrawable(getResources().getDrawable(R.mipmap.price_key_black_small_03));
                    priceStatus = DEFAULT;
                }
                progress.show();
                onLoadMoreOrderData();
                // Scrolls the list view back to its first row.
                xListView.setSelection(0);
                break;
            case R.id.rb_volume:
                rbPrice.setBackgroundDrawable(getResources().getDrawable(R.mipmap.price_key_black_small_01));
                rbPorpular.setBackgroundDrawable(getResources().getDrawable(R.mipmap.popular_key_black_small_01));
                rbCredit.setBackgroundDrawable(getResources().getDrawable(R.mipmap.credit_key_black_small_01));
                priceStatus = 0;
                popularStatus = 2;
                creditStatus = 3;
                page = 0;
                list.clear();
                orderStatus = SALE_NUM;
                // Other buttons reset volumeStatus to 1, so a first click here gives type 0 and
                // state 2, and a second click gives type 1 and state 1.
                if (volumeStatus == VALUE) {
                    type = DEFAULT;
                    rbVolume.setBackgroundDrawable(getResources().getDrawable(R.mipmap.volume_key_black_small_02));
                    volumeStatus = SALE_NUM;
                } else {
                    type = VALUE;
                    rbVolume.setBackgroundDrawable(getResources().getDrawable(R.mipmap.volume_key_black_small_03));
                    volumeStatus = VALUE;
                }
                progress.show();
                onLoadMoreOrderData();
                xListView.setSelection(0);
                break;
            case R.id.rb_price:
                rbPrice.setBackgroundDrawable(getResources().getDrawable(R.mipmap.price_key_black_small_01));
                rbVolume.setBackgroundDrawable(getResources().getDrawable(R.mipmap.volume_key_black_small_01));
                rbCredit.setBackgroundDrawable(getResources().getDrawable(R.mipmap.credit_key_black_small_01));
                priceStatus = 0;
                volumeStatus = 1;
                creditStatus = 3;
                page = 0;
                list.clear();
                orderStatus = HOT;
                // popularStatus starts at 2, so a first click gives type 0 and state 3, and a
                // second gives type 1 and state 2.
                if (popularStatus == SALE_NUM) {
                    type = DEFAULT;
                    rbPorpular.setBackgroundDrawable(getResources().getDrawable(R.mipmap.popular_key_black_small_02));
                    popularStatus = HOT;
                } else {
                    type = VALUE;
                    rbPorpular.setBackgroundDrawable(getResources().getDrawable(R.mipmap.popular_key_black_small_03));
                    popularStatus = SALE_NUM;
                }
                progress.show();
                onLoadMoreOrderData();
                rbPorpular.setChecked(true);
                xListView.setSelection(0);
                break;
            case R.id.rb_choose:
                rbPrice.setBackgroundDrawable(getResources().getDrawable(R.mipmap.price_key_black_small_01));
                rbVolume.setBackgroundDrawable(getResources().getDrawable(R.mipmap.volume_key_black_small_01));
                rbPorpular.setBackgroundDrawable(getResources().getDrawable(R.mipmap.popular_key_black_small_01));
                priceStatus = 0;
                volumeStatus = 1;
                popularStatus = 2;
                page = 0;
                list.clear();
                orderStatus = FAITH;
                // creditStatus starts at 3, so a first click gives type 0 and state 4, and a
                // second gives type 1 and state 3.
                if (creditStatus == HOT) {
                    type = DEFAULT;
                    rbCredit.setBackgroundDrawable(getResources().getDrawable(R.mipmap.credit_key_black_small_02));
                    creditStatus = FAITH;
                } else {
                    type = VALUE;
                    rbCredit.setBackgroundDrawable(getResources().getDrawable(R.mipmap.credit_key_black_small_03));
                    creditStatus = HOT;
                }
                progress.show();
                onLoadMoreOrderData();
                rbCredit.setChecked(true);
                xListView.setSelection(0);
                break;
        }
    }

    /* 第一次加载最初数据 */
    private void onAccessLoadData() {
        // Sends the first request for page 1 with order price and 10 rows, picking the filter from
        // the goods_list_flag extra. Each branch also sets showStatus so later sort and load-more
        // requests use the same filter. A null flag makes the String switch throw
        // NullPointerException, and an unmatched value sends no request.
        Map<String, String> params ;
        // Cleared first; only the keyword branch fills it again.
        etContent.setText("");
        switch (showStatusStr) {
            /*第一次从卡片栏加载数据*/
            case "cat_id":
                params = new HashMap<>();
                showStatus = CAT_ID;
                // Kept in cardId for the later requests in onLoadMoreOrderData.
                cardId = getIntent().getStringExtra("cat_id");
                params.put("catid", cardId);
                params.put("order", "price");
                params.put("page", "1");
                params.put("rows", "10");
                HttpPostMap postCardId = new HttpPostMap(this, Contants.HOST+Contants.SEARCH_GOODS_CARDID, params);
                // The reply goes to CallBack for parsing and to dataHandler for the view update.
                postCardId.postBackInBackground(new CallBack(), dataHandler);
                break;
            /*第一次从搜索栏加载数据*/
            case "have_keyword":
                params = new HashMap<>();
                showStatus = KEY_WORDS;
                searchKey = getIntent().getStringExtra("have_keyword");
                etContent.setText(searchKey);
                params.put("keyword", searchKey);
                params.put("order", "price");
                params.put("page", "1");
                params.put("rows", "10");
                params.put("shop_id", shopId);
                HttpPostMap postMap = new HttpPostMap(this, Contants.SEARCH_GOODS_KEYWORD, params);
                postMap.postBackInBackground(new CallBack(), dataHandler);
                break;
            case "all_data":
                params = new HashMap<>();
                showStatus = ALL_DATA;
                params.put("order", "price");
                params.put("page", "1");
                params.put("rows", "10");
                HttpPostMap postAllData = new HttpPostMap(this, Contants.HOST+Contants.SEARCH_GOODS_ALLDATA, params);
                postAllData.postBackInBackground(new CallBack(), dataHandler);
                break;
        }

    }

    /**
     * Parses a first-load reply. It reads page, the count under the key total, and records as
     * strings and converts them, and total is that count capped at 24, so 50 gives 24 and 7 gives
     * 7. Goods are appended only when records is non-zero. A parse failure is printed and leaves
     * the fields set so far, and true is returned in every case.
     */
    private class CallBack implements HttpCallBack {

        @Override
        public boolean handleStr(String info) {
            try {
                JSONObject json1 = new JSONObject(info);
                JSONObject json = json1.getJSONObject("data");
                page = Integer.valueOf(json.getString("page"));
                totalNum = Integer.valueOf(json.getString("total"));//记录总条数
                if(totalNum > 24){
                    total = 24;
                }else {
                    total = totalNum ;
                }
                records = Integer.valueOf(json.getString("records"));//记录条数
                if (records != 0) {
                    ParseJson parseJson = new ParseJson(info);
                    parseJson.parseGoodsShow(list);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Finishes a first load or a search return on the looper of the thread that created it, the
     * one running onCreate. With comeBackType 1 it parses the message's data string itself,
     * reading the count under totalsize, and appends goods. Otherwise it relies on the fields
     * CallBack already set.
     */
    @SuppressLint("HandlerLeak")
    private class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            /**从搜索页面返回显示*/
            if (comeBackType == 1) {
                Bundle bundle = msg.getData();
                String str = bundle.getString("data");
                try {
                    JSONObject json1 = new JSONObject(str);
                    JSONObject json = json1.getJSONObject("data");
                    page = Integer.valueOf(json.getString("page"));
                    totalNum = Integer.valueOf(json.getString("totalsize"));//记录总条数
                    if(totalNum > 24){
                        total = 24;//分页需要每页显示数据的最大上限
                    }else {
                        total = totalNum ;
                    }
                    records = Integer.valueOf(json.getString("records"));
                    ParseJson parseJso = new ParseJson(str);
                    parseJso.parseGoodsShow(list);
                    // Reached only after a full parse; on an exception comeBackType stays 1.
                    comeBackType = 0;//清空从搜索页面返回的模式
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // For a first load records comes from CallBack; if that parse failed it keeps its
            // earlier value, 0 at the start, which shows the no-goods view.
            if (records == 0) {
                noGoodsDisplay.setVisibility(View.VISIBLE);
            } else {
                noGoodsDisplay.setVisibility(View.GONE);
            }
            dismissProgress();
            adapterLv.notifyDataSetChanged();
            adapterGv.notifyDataSetChanged();
        }
    }

    /**
     * Requests page + 1 with 10 rows and the current order for the filter that showStatus names.
     * Category and keyword requests also send type, and the all-data request does not. Each call
     * makes a new OrderHandler. Example: after page 3 with orderStatus SALE_NUM, it sends page 4
     * and order sales.
     */
    private void onLoadMoreOrderData() {
        Map<String, String> params = new HashMap<>();
        if (showStatus == CAT_ID) {//分类ID
            params.put("catid", cardId);
            String order = getOrder(orderStatus);
            params.put("order", order);
            params.put("page", String.valueOf(page + 1));
            params.put("rows", "10");
            params.put("type",type+"");
            HttpPostMap postMapVolume = new HttpPostMap(this, Contants.SEARCH_GOODS_CARDID, params);
            postMapVolume.postBackInBackground(new OrderCallBack(), new OrderHandler(), 1);
        }
        if (showStatus == KEY_WORDS) {//搜索关键字
            params.put("keyword", searchKey);
            String order = getOrder(orderStatus);
            params.put("order", order);
            params.put("page", String.valueOf(page + 1));
            params.put("rows", "10");
            params.put("shop_id", shopId);
            params.put("type",type+"");
            HttpPostMap postMapVolume = new HttpPostMap(this, Contants.SEARCH_GOODS_KEYWORD, params);
            postMapVolume.postBackInBackground(new OrderCallBack(), new OrderHandler(), 1);
        }
        if (showStatus == ALL_DATA) {//所有数据
            String order = getOrder(orderStatus);
            params.put("order", order);

            params.put("page", String.valueOf(page + 1));
            params.put("rows", "10");
            HttpPostMap postMapVolume = new HttpPostMap(this, Contants.SEARCH_GOODS_ALLDATA, params);
            postMapVolume.postBackInBackground(new OrderCallBack(), new OrderHandler(), 1);
        }
    }
    /**
     * Parses an order or load-more reply like CallBack, but reads the count under totalsize and
     * appends goods whatever records is.
     */
    private class OrderCallBack implements HttpCallBack {

        @Override
        public boolean handleStr(String info) {
            try {
                JSONObject json1 = new JSONObject(info);
                JSONObject json = json1.getJSONObject("data");
                page = Integer.valueOf(json.getString("page"));
                totalNum = Integer.valueOf(json.getString("totalsize"));//记录总条数
                if(totalNum > 24){
                    total = 24;
                }else {
                    total = totalNum ;
                }
                records = Integer.valueOf(json.getString("records"));

                ParseJson parseJso = new ParseJson(info);
                parseJso.parseGoodsShow(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }


    /**
     * Parses the message's data string the same way OrderCallBack parses its reply, updating page,
     * total and records and appending goods to list. Then it closes the modal progress, refreshes
     * both adapters and ends the scroll view's loading state, without touching the no-goods view.
     */
    private class OrderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String str = bundle.getString("data");
            try {
                JSONObject json1 = new JSONObject(str);
                JSONObject json = json1.getJSONObject("data");
                page = Integer.valueOf(json.getString("page"));
                totalNum = Integer.valueOf(json.getString("totalsize"));//记录总条数
                if(totalNum > 24){
                    total = 24;
                }else {
                    total = totalNum ;
                }
                records = Integer.valueOf(json.getString("records"));

                ParseJson parseJso = new ParseJson(str);
                parseJso.parseGoodsShow(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            progress.dismiss();
            adapterLv.notifyDataSetChanged();
            adapterGv.notifyDataSetChanged();
            onStopLoad();
        }
    }


    /**
     * Sizes the header views from the screen size in Contants. Example for 1080 by 1920: transform
     * 67 square (1080/16 truncated), magnifier 46 square, voice icon 51 by 54, back button 86 by
     * 71 (1920 / 12.1 * 0.45 truncated), and the sort row full width by 128.
     */
    @Override
    public void adapterScreen() {

        int width = Contants.WIDTH_SCREEN;
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(width / 16, width / 16);
        params0.gravity = Gravity.CENTER;
        transform.setLayoutParams(params0);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 23, Contants.WIDTH_SCREEN / 23);
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        bigMirror.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 21, Contants.WIDTH_SCREEN / 20);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        voiceImgv.setLayoutParams(params2);
        int width1 = (int) (Contants.WIDTH_SCREEN * 0.08);
        int height1 = (int) ((double) Contants.HEIGHT_SCREEN / 12.1 * 0.45);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(width1, height1);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.setMargins(0, 0, 0, 0);
        imgback.setLayoutParams(params3);
        radioLayout.setLayoutParams(new LinearLayout.LayoutParams(Contants.WIDTH_SCREEN, Contants.HEIGHT_SCREEN / 15));
    }

    /* 从分类, 所有商品页面跳入到搜索页面后显示数据 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a non-null result whose resultCode equals SearchActivity.SEARCH;
        // requestCode is not checked. It restores the starting sort state (price selected, the
        // others at their starting values, type 0), clears the list, shows the inline spinner and
        // requests page 1 for the returned keyword with order price.
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            if (resultCode == SearchActivity.SEARCH) {
                rbPrice.setChecked(true);
                priceStatus = 1;
                volumeStatus = 1;
                popularStatus = 2;
                creditStatus = 3;
                type = 0;
                rbPrice.setBackgroundDrawable(getResources().getDrawable(R.mipmap.price_key_black_small_02));
                rbVolume.setBackgroundDrawable(getResources().getDrawable(R.mipmap.volume_key_black_small_01));
                rbPorpular.setBackgroundDrawable(getResources().getDrawable(R.mipmap.popular_key_black_small_01));
                rbCredit.setBackgroundDrawable(getResources().getDrawable(R.mipmap.credit_key_black_small_01));

                showProgress();
                list.clear();

                Map<String, String> params = new HashMap<>();
                Bundle bundle = data.getExtras();
                //搜索传递过来的标识符
                showStatusStr = bundle.getString("goods_list_flag");
                // Later sort and load-more requests use the keyword filter whatever mode the page
                // was in before.
                showStatus = KEY_WORDS;
                searchKey = bundle.getString("have_keyword");
                etContent.setText(searchKey);
                params.put("keyword", searchKey);
                params.put("order", "price");
                params.put("page", "1");
                params.put("rows", "10");
                params.put("shop_id", shopId);
                // Must be set before the request so DataHandler takes its parsing branch for this
                // reply.
                comeBackType = 1;
                HttpPostMap postMap = new HttpPostMap(this, Contants.SEARCH_GOODS_KEYWORD, params);
                postMap.postBackInBackground(new CallBack(), dataHandler,1);
            }
        }
    }

    /**
     * Parses a reply like CallBack, but stores total as the server sends it, without the cap of
     * 24.
     */
    private class OwnSearchCallBack implements HttpCallBack {

        @Override
        public boolean handleStr(String info) {
            try {
                JSONObject json1 = new JSONObject(info);
                JSONObject json = json1.getJSONObject("data");
                page = Integer.valueOf(json.getString("page"));
                total = Integer.valueOf(json.getString("total"));//分页需要每页显示数据的最大上限
                records = Integer.valueOf(json.getString("records"));
                if (records != 0) {

                    ParseJson parseJso = new ParseJson(info);
                    parseJso.parseGoodsShow(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Hides the no-goods view and shows it again when records is 0, then closes the modal progress
     * and refreshes both adapters.
     */
    private class OwnSearchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            noGoodsDisplay.setVisibility(View.GONE);
            if (records == 0) {
                noGoodsDisplay.setVisibility(View.VISIBLE);
            }
            progress.dismiss();
            adapterLv.notifyDataSetChanged();
            adapterGv.notifyDataSetChanged();
        }
    }
}
