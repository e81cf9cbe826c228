/*
 * Loads the user's points-exchange orders page by page into a pull-to-refresh list and lets an
 * item confirm receipt. postExchange writes page, rows and status into a shared map, advances the
 * page counter and posts in the background. MyCallBack parses the body into list and totalPage,
 * and MyHanlder updates the list view according to the message code. Refresh and receipt
 * confirmation clear the list and restart from page one, while load-more continues from the
 * current page until totalPage.num is passed.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterExchangeList;
import com.ixdazo.bean.BeanExchangeList;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.http.TotalPage;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyExchange extends BaseActivity implements XListView.IXListViewListener, AdapterExchangeList.MyOnItemClick {
    private XListView xListView;
    private View progress;
    private View waitLayout;
    private AdapterExchangeList adapterExchangeList;

    /**
     * Request parameters reused by every call, including myItemClick, so keys put by one request
     * remain for the next.
     */
    Map<String, String> map = new HashMap<>();
    List<BeanExchangeList> list = new ArrayList<>();
    private TotalPage totalPage;

    /**
     * Next page to request. postExchange increments it before the response arrives, and a failed
     * response steps it back so the same page is requested again.
     */
    private int page = 1;
    private final int rows = 6;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_list);
        InitiTopBar.initiTopText(this, "兑换列表");
        StatusBarUtils.setStatusBarTrans(this);

        totalPage = new TotalPage();
        postExchange();
        initViews();
    }

    private void postExchange(){
        map.put("page", "" + page);
        map.put("rows", "" + rows);
        map.put("status", "40");
        page++;
        HttpPostMap httpPostMap = new HttpPostMap(this, "api.php?ctl=Sns&met=getPointsOrderList&typ=json", map);
        httpPostMap.postBackInBackground(new MyCallBack(), new MyHanlder());
    }

    private void initViews() {
        xListView = (XListView) findViewById(R.id.exchange_list);
        waitLayout = findViewById(R.id.wait_progress_layout);
        progress = findViewById(R.id.progress);

        xListView.setPullRefreshEnable(true);
        xListView.setAutoLoadEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        adapterExchangeList = new AdapterExchangeList(this, list, this);
        xListView.setAdapter(adapterExchangeList);

    }

    @Override
    public void adapterScreen() {

    }

    /**
     * Runs on the response body: parseExchangeList appends into list and fills totalPage, and its
     * result is handed back to HttpPostMap.
     */
    private class MyCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String httpBody) {
            ParseJson json = new ParseJson(httpBody);
            return json.parseExchangeList(list, totalPage);
        }
    }

    private class MyHanlder extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // On the first response the waiting layout is swapped for the list; later responses
            // find the list already visible and skip this.
            if (progress != null && xListView.getVisibility() == View.GONE) {
                progress.clearAnimation();
                waitLayout.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
            }

            // Both spinners are stopped however the request ended, since either a refresh or a
            // load-more may have started it.
            xListView.stopRefresh();
            xListView.stopLoadMore();
            // 0 means the data was parsed and the adapter is refreshed; -1 means failure, so the
            // page increment made by postExchange is undone.
            switch (msg.what) {
                case 0:
                    adapterExchangeList.notifyDataSetChanged();
                    if (list.isEmpty()) {
                        xListView.setFooterText("没有更多数据了");
                    }

                    break;

                case -1:
                    page--;
                    if (list.isEmpty()){
                        xListView.setFooterText("没有更多数据了");
                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        list.clear();
        page = 1;
        xListView.setFooterText("加载更多");
        postExchange();
    }

    @Override
    public void onLoadMore() {
        // Example: after loading page 1 of a single-page result, page is 2 and totalPage.num is 1.
        // Instead of requesting, the footer switches to the no-more-data text after a one-second
        // delay.
        if (page > totalPage.num && page != 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    xListView.stopLoadMore();
                    xListView.setFooterText("没有更多数据了");
                }
            }, 1000);
        } else {
            postExchange();
        }
    }

    @Override
    public void myItemClick(int position) {
        // The clicked position selects the order id. On success the list is cleared and reloaded
        // from page one; on failure only a toast is shown.
        map.put("order_id", list.get(position).getOrderId());
        HttpPostMap postMap = new HttpPostMap(this, "api.php?ctl=Sns&met=OrderConfirm&typ=json", map);
        postMap.postBackInMain(new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        Contants.showToast(MyExchange.this, "确认收货成功");
                        list.clear();
                        page = 1;
                        xListView.setFooterText("加载更多");
                        postExchange();
                        adapterExchangeList.notifyDataSetChanged();

                        break;

                    case -1:
                        Contants.showToast(MyExchange.this, "确认收货失败");
                        break;

                    default:
                        break;
                }
            }
        });
    }
}
