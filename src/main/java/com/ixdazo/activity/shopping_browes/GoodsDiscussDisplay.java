/*
 * Shows the reviews of one goods item five at a time. initView shows the spinner, and LoadDataApi
 * asks for page 1 with the goods_id extra. Each later pull at the bottom of the list runs
 * onLoadMore for the page held in page. Every reply goes to a new DiscussHandler, which reads page
 * and totalsize and lets the parser fill discusslist. It also shows the no-review layout when the
 * list is empty, stops the list's load indicators and the spinner, and on message 0 moves page on
 * by one.
 */
package com.ixdazo.activity.shopping_browes;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterGoodsDiscussDisplay;
import com.ixdazo.bean.BeanGoodsDetailDiscuss;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.ProgressView;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GoodsDiscussDisplay extends BaseActivity implements XListView.IXListViewListener{
    private XListView listView;
    private AdapterGoodsDiscussDisplay adapter;
    private RelativeLayout noDiscussDisplay;
    private String goodsId;
    /**
     * One list serves all pages; the parser fills it in place and the adapter shows it after
     * notifyDataSetChanged.
     */
    private List<BeanGoodsDetailDiscuss> discusslist = new ArrayList<BeanGoodsDetailDiscuss>();
    /**
     * Rows per request, sent as text like the page number.
     */
    private static final String rows = "5";
    private static final String pageOne = "1";
    /**
     * Set from the reply's page field, then raised by one on success, so it names the next page to
     * ask for; a reply with page 1 leaves 2.
     */
    private int page;
    /**
     * Parsed from the reply's totalsize text and compared against page in onLoadMore.
     */
    private int total;
    private View waitLayout;
    private ProgressView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_discuss_display);
        InitiTopBar.initiTopText(this, "商品评价");
        StatusBarUtils.setStatusBarTrans(this);
        initView();
    }

    private void initView() {
        goodsId = getIntent().getStringExtra("goods_id");
        listView = (XListView) findViewById(R.id.xlistView_discuss_display);
        listView.setPullLoadEnable(true);
        // Load-more is on and refresh is off, so after the first page every request comes from
        // onLoadMore.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        adapter = new AdapterGoodsDiscussDisplay(this, discusslist);
        listView.setAdapter(adapter);
        noDiscussDisplay = (RelativeLayout) findViewById(R.id.no_discuss_display);
        waitLayout = findViewById(R.id.wait_progress_layout);
        progressView = (ProgressView) findViewById(R.id.progress);
        // The spinner is shown before the first request and hidden by DiscussHandler for every
        // reply.
        showProgress();
        LoadDataApi();
    }

    private void showProgress() {
        waitLayout.setVisibility(View.VISIBLE);
        StartAnimation.startRotate(this, progressView);
    }

    private void dismissProgress() {
        progressView.clearAnimation();
        waitLayout.setVisibility(View.GONE);
    }

    @Override
    public void adapterScreen() {

    }

    private void LoadDataApi() {
        Map<String, String> mapDiscuss = new HashMap<String, String>();
        mapDiscuss.put("pid", goodsId);
        mapDiscuss.put("page", pageOne);
        mapDiscuss.put("rows", rows);
        HttpPostMap postDiscuss = new HttpPostMap(this, Contants.GOODS_DETAILS_DIACUSS, mapDiscuss);
        postDiscuss.postBackInMain(new DiscussHandler());
    }

    private class DiscussHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // If the reply cannot be read as JSON with a data object, the error is printed and
            // page and total keep their earlier values.
            try {
                JSONObject jsonObject = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));
                JSONObject data = jsonObject.getJSONObject("data");
                page = data.getInt("page");
                total = Integer.parseInt(data.getString("totalsize"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ParseJson parseJson = new ParseJson(msg.getData().getString(Contants.DATA_ON_NET));
            parseJson.parseGoodsDiscussDisplay(discusslist);
            // This is the only place the placeholder is made visible, and nothing hides it again.
            if (discusslist.size() == 0) {
                noDiscussDisplay.setVisibility(View.VISIBLE);
            }
            // Both the header and footer indicators are stopped, whatever the outcome.
            onStopLoad();
            dismissProgress();
            switch (msg.what) {
                case 0:
                    page++;
                    adapter.notifyDataSetChanged();
                    break;
                case -1:
                    // A failed load keeps page, so the next pull requests the same page again. The
                    // placeholder was already shown above if the list is empty.
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // page already holds the next page. With page 2 and total 2 the last page loads. At page
        // 3, 3 > 2 turns pull-load off for good and shows the done toast.
        if (page <= total) {
            // Sends the same request as LoadDataApi, but with the held page instead of page 1.
            Map<String, String> mapDiscuss = new HashMap<String, String>();
            mapDiscuss.put("pid", goodsId);
            mapDiscuss.put("page", page + "");
            mapDiscuss.put("rows", rows);
            HttpPostMap postDiscuss = new HttpPostMap(GoodsDiscussDisplay.this, Contants.GOODS_DETAILS_DIACUSS, mapDiscuss);
            postDiscuss.postBackInMain(new DiscussHandler());
        }
        if (page > total) {
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            Contants.showToast(this, "数据已加载完成");
        }
    }

    private void onStopLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
}
