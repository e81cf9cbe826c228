/*
 * Shows a paged list of shop posts with pull-to-refresh, manual load-more and a reload on the
 * LogRefresh event. post() increments page right after reading it, so page holds the next page to
 * fetch. MyCallBack parses the reply into the shared list and totalPage, and MyHandler stops the
 * spinners, sets visibility by login state and either refreshes the adapter or rolls page back and
 * shows the empty view. Every reload path sets page to 1, and post() clears the list whenever page
 * is 1.
 */
package com.ixdazo.fragment.fragment_find;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdazo.adapter.AdapterShopListInFind;
import com.ixdazo.bean.BeanShopListFind;
import com.ixdazo.fragment.BaseFragment;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.http.TotalPage;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class FragmentShop extends BaseFragment implements XListView.IXListViewListener {


    private AdapterShopListInFind adapter;
    /**
     * Shared with the parser, which appends into it, and handed to the adapter through refreshData
     * on each response.
     */
    private List<BeanShopListFind> list = new ArrayList<>();
    /**
     * Next page number to request; starts at 1, raised by post() and lowered again on failure.
     */
    private int page = 1;
    private final int ROWS = 10;
    private XListView xListView;
    private View nothingView;
    private TotalPage totalPage;
    private View waitLayout;
    private View progress;
    private LinearLayout emptyView;


    @Override
    public void prepareData() {

    }

    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);

        xListView = (XListView) find(view, R.id.shop_list);
        xListView.setPullRefreshEnable(true);
        xListView.setAutoLoadEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        post();
        nothingView = view.findViewById(R.id.no_goods_show);
        totalPage = new TotalPage();
        waitLayout = view.findViewById(R.id.wait_progress_layout);
        progress = view.findViewById(R.id.progress);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view_ll);
        TextView txt = (TextView) view.findViewById(R.id.empty_view_txt);
        // The empty view carries this message and stays hidden until a request fails.
        txt.setText("暂时没有店铺动态~");
        emptyView.setVisibility(View.GONE);

        adapter = new AdapterShopListInFind(list);
        xListView.setAdapter(adapter);
        return view;
    }

    private void post() {
        // A first-page request replaces rather than appends, so the list is cleared here as well
        // as by callers that reset page.
        if(page == 1){
            list.clear();
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("rows", "" + ROWS);
        // Incremented after the request values are read: the first call sends page=1 and leaves
        // page at 2.
        page++;
        HttpPostMap postMap = new HttpPostMap(getActivity(), "api.php?ctl=Sns&met=shopDongtai&typ=json", map);
        postMap.postBackInBackground(new MyCallBack(), new MyHandler());
    }

    @Override
    public void onloadData(View view) {

    }

    @Override
    public void adapterScreen() {

    }


    @Override
    public void onLoadMore() {
        // page minus one is the last page fetched, so loading stops once that reaches the total;
        // e.g. with totalPage.num 3, fetching page 3 leaves page at 4, and 4 > 3 ends loading.
        if (page > totalPage.num && page != 0) {
            // With nothing loaded, a load-more pull retries from page 1 instead of reporting the
            // end.
            if (list.isEmpty()) {
                page = 1;
                xListView.setFooterText("");
                post();

            } else {
                // The one-second delay keeps the footer spinner visible before the end-of-data
                // text appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xListView.stopLoadMore();
                        xListView.setFooterText("没有更多数据了");
                    }
                }, 1000);
            }
        } else {
            post();
        }

    }

    @Override
    public void onRefresh() {
        // Same reset as logRefresh: clear the list, go back to page 1, blank the footer, then
        // fetch.
        list.clear();
        page = 1;
        xListView.setFooterText("");
        post();
    }

 @Override
    public void onResume() {
        super.onResume();
    }

    @Subscriber(tag = "LogRefresh")
    private void logRefresh(String str) {

        list.clear();
        page = 1;
        xListView.setFooterText("");
        post();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The empty view is hidden first and shown again only by the failure branch below.
            emptyView.setVisibility(View.GONE);
            // Without a login, the waiting layout, list, nothing view and empty view are all
            // hidden.
            if(!Contants.isLogIn(getActivity())){
                progress.clearAnimation();
                waitLayout.setVisibility(View.GONE);
                xListView.setVisibility(View.GONE);
                nothingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }

            // On the first response with a login, the waiting layout is swapped for the list.
            if (progress != null && xListView.getVisibility() == View.GONE && Contants.isLogInCheck(getActivity())) {
                progress.clearAnimation();
                waitLayout.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
                nothingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            }


            // Both spinners stop, since either a refresh or a load-more may have issued the
            // request.
            xListView.stopLoadMore();
            xListView.stopRefresh();
            switch (msg.what) {
                case 0:
                    adapter.refreshData(list);
                    xListView.setFooterText("加载更多");
                    break;
                case -1:
                    // Rolls back post()'s increment so the next attempt requests the same page.
                    page--;
                    adapter.refreshData(list);
                    xListView.setFooterText("");
                    emptyView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private class MyCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String str) {
            ParseJson parseJson = new ParseJson(str);
            // Fills list and totalPage from the reply string and returns the parser's boolean
            // result.
            return parseJson.parseShopDynamic(list,totalPage);
        }
    }

}
