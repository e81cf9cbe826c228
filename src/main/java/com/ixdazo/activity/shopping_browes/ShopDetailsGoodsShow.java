/*
 * Shows one shop's goods in a grid inside a pull-to-load scroll view, filtered by the
 * "shop_goods_show" extra to all, new or hot-selling items, and pages through them from the
 * SHOP_STORE_GOODS_DISPLAY endpoint. initView maps the extra to a title and a status filter, then
 * issues the first-page request. onLoadMore asks for the next page while page + 1 does not exceed
 * totalSize. Each request passes a GoodsCallBack and a GoodsDataHandler; both read the paging
 * counters from the response's "data" object into shared fields and hand detailList to ParseJson.
 * The handler then picks the content, empty, not-found or network-error view through
 * EmptyViewUtil.
 */
package com.ixdazo.activity.shopping_browes;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterShopDetailsGoodsShow;
import com.ixdazo.bean.BeanShopStore;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.EmptyViewUtil;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.AutoFitSizeTextView;
import com.ixdazo.widget.GridViewInScrollView;
import com.ixdazo.widget.ProgressView;
import com.ixdazo.widget.XScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopDetailsGoodsShow extends BaseActivity implements XScrollView.IXScrollViewListener{

    private XScrollView xScrollView;
    private AdapterShopDetailsGoodsShow adapter;
    /**
     * data is the raw intent extra; classify is the status value sent with every request: "" for
     * all goods, "1" for new and "2" for hot.
     */
    private String data, shopId, classify;
    /**
     * Backing list shared with the adapter; ParseJson is given this list, and the adapter is told
     * to refresh after a successful parse.
     */
    private List<BeanShopStore> detailList = new ArrayList<BeanShopStore>();
    /**
     * Set from each response. page is the page the server returned, and totalSize is compared
     * against page + 1 as a page count. The three totals count goods per category; only the one
     * matching classify decides whether the empty view appears.
     */
    private int page, totalSize, totalAll, totalNew, totalHot;
    /**
     * First page number and page size, kept as strings because the request parameters are a String
     * map.
     */
    private static final String pageOne = "1";
    private static final String rows = "10";
    private String name;

    private EmptyViewUtil mEmptyViewUtil;
    private RelativeLayout noGoodsDisplay;
    private ImageView noGoodsImg;
    private AutoFitSizeTextView noGoodsTxt;

    private View waitLayout;
    private ProgressView progressView;
    private DialogProgress progress;
    private GridViewInScrollView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_details_goods_show);
        StatusBarUtils.setStatusBarTrans(this);
        initView();

    }

    private void initView() {
        data = getIntent().getStringExtra("shop_goods_show");
        //获取用户id
        shopId = getIntent().getStringExtra("goods_member_id");
        // The extra picks the title and the filter; for "up_new" the header reads 上新商品 and
        // requests carry status "1".
        if (data.equals("all")) {
            name = "全部商品";
            classify = "";
        } else if (data.equals("up_new")) {
            name = "上新商品";
            classify = "1";
        } else if (data.equals("hot_sell")) {
            name = "热销商品";
            classify = "2";
        }
        InitiTopBar.initiTopText(this, name);
        xScrollView = (XScrollView) findViewById(R.id.xscroll_view);
        xScrollView.setPullLoadEnable(true);
        xScrollView.setPullRefreshEnable(false);
        xScrollView.setIXScrollViewListener(this);
        // Inflated without attaching so it can be handed to xScrollView.setView once the grid has
        // its adapter.
        View content = LayoutInflater.from(this).inflate(R.layout.content_shop_details_goods_show, xScrollView, false);
        //初始化
        waitLayout = findViewById(R.id.wait_progress_layout);
        progressView = (ProgressView) findViewById(R.id.progress);
        // The spinner stays up until a response reaches GoodsDataHandler, which calls
        // dismissProgress.
        showProgress();
        //没有数据提示
        noGoodsDisplay = (RelativeLayout) findViewById(R.id.no_goods_display_relative);
        noGoodsImg = (ImageView) findViewById(R.id.no_goods_img);
        noGoodsTxt = (AutoFitSizeTextView) findViewById(R.id.no_goods_txt);
        // Tapping the empty or error view retries from page one. The list is cleared first so the
        // retry starts from an empty list.
        noGoodsDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailList.clear();
                LoadShopGoods();
            }
        });
        mEmptyViewUtil = new EmptyViewUtil(xScrollView, noGoodsDisplay, noGoodsImg, noGoodsTxt);

        //获取数据
        LoadShopGoods();
        //获取展示数据
        gridView = (GridViewInScrollView) content.findViewById(R.id.grid_view);
        adapter = new AdapterShopDetailsGoodsShow(this, detailList);
        gridView.setAdapter(adapter);
        xScrollView.setView(content);
    }

    private void showProgress() {
        waitLayout.setVisibility(View.VISIBLE);
        StartAnimation.startRotate(this, progressView);
    }

    private void dismissProgress() {
        progressView.clearAnimation();
        waitLayout.setVisibility(View.GONE);
    }

    //获取数据
    private void LoadShopGoods() {
        // Always requests page "1" with the current filter and a page size of "10".
        Map<String, String> mapgoods = new HashMap<String, String>();
        mapgoods.put("uid", shopId);
        mapgoods.put("status", classify);
        mapgoods.put("page", pageOne);
        mapgoods.put("rows", rows);
        HttpPostMap postGoods = new HttpPostMap(this, Contants.SHOP_STORE_GOODS_DISPLAY, mapgoods);
        postGoods.postBackInBackground(new GoodsCallBack(), new GoodsDataHandler(), 1);
    }


    @Override
    public void adapterScreen() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Example: after page 2 with totalSize 3, page + 1 = 3 passes and page "3" is requested;
        // once page is 3 the else branch runs.
        if (page + 1 <= totalSize) {
            Map<String, String> mapflush = new HashMap<String, String>();
            mapflush.put("uid", shopId);
            mapflush.put("status", classify);
            mapflush.put("page", String.valueOf(page + 1));
            mapflush.put("rows", rows);
            HttpPostMap postGoods = new HttpPostMap(this, Contants.SHOP_STORE_GOODS_DISPLAY, mapflush);
            postGoods.postBackInBackground(new GoodsCallBack(), new GoodsDataHandler(), 1);
        } else {
            // The footer is stopped and relabelled after a one-second delay, so the loading footer
            // shows briefly before the all-loaded text.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    xScrollView.stopLoadMore();
                    xScrollView.setFooterText("数据已全部加载");
                }
            }, 1000);
        }
    }

    /**
     * Called at the start of every response, so the load-more footer returns to idle whether the
     * parse succeeds or not.
     */
    private void onStopLoad() {
        xScrollView.stopLoadMore();
        xScrollView.stopRefresh();
    }

    private class GoodsDataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            dismissProgress();
            onStopLoad();
            String data = msg.getData().getString("data");
            // A response missing these fields throws and is only logged. The counters keep their
            // previous values, and parsing still continues below.
            try {
                JSONObject jsonData = new JSONObject(data).getJSONObject("data");
                page = jsonData.getInt("page");
                totalSize = Integer.parseInt(jsonData.getString("totalsize"));
                totalAll = Integer.parseInt(jsonData.getString("total_all"));
                totalNew = Integer.parseInt(jsonData.getString("total_new"));
                totalHot = Integer.parseInt(jsonData.getString("total_hot"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ParseJson parseJson = new ParseJson(data);
            int what;
            // what is 0 when ParseJson accepts the response and -1 otherwise; only these two
            // values reach the switch.
            if (parseJson.parseShopStore(detailList)) {
                what = 0x00;
            } else {
                what = -1;
            }

            switch (what) {
                case -1:
                    // On failure, a reachable network leads to the not-found message; no
                    // connection leads to the network-error view.
                    if (Contants.isNetworkAvailable(ShopDetailsGoodsShow.this)) {
                        mEmptyViewUtil.showOtherView("Sorry,您访问的地址找不到了......", false);
                    } else {
                        mEmptyViewUtil.showNetworkErrorView();
                    }
                    break;
                case 0x00:
                    // Each filter checks its own server total. With classify "2" and total_hot 0,
                    // the 暂无商品 view appears even if other categories have goods.
                    if (classify.equals("")) {
                        if (totalAll == 0) {

                            mEmptyViewUtil.showNullView("暂无商品");
                        } else {
                            mEmptyViewUtil.showContentView();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (classify.equals("1")) {
                        if (totalNew == 0) {

                            mEmptyViewUtil.showNullView("暂无商品");
                        } else {
                            mEmptyViewUtil.showContentView();
                            adapter.notifyDataSetChanged();
                        }
                    } else if (classify.equals("2")) {
                        if (totalHot == 0) {
                            mEmptyViewUtil.showNullView("暂无商品");
                        } else {
                            mEmptyViewUtil.showContentView();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Repeats the counter parsing of GoodsDataHandler and returns ParseJson's result as the
     * callback's outcome; how that boolean is used is up to postBackInBackground.
     */
    private class GoodsCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            try {
                JSONObject jsonData = new JSONObject(data).getJSONObject("data");
                page = jsonData.getInt("page");
                totalSize = Integer.parseInt(jsonData.getString("totalsize"));
                totalAll = Integer.parseInt(jsonData.getString("total_all"));
                totalNew = Integer.parseInt(jsonData.getString("total_new"));
                totalHot = Integer.parseInt(jsonData.getString("total_hot"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseShopStore(detailList);
        }
    }
}
