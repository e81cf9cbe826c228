/*
 * Shows one paged, pull-to-refresh list of orders for the status code held in type, which is
 * posted as status to the orderList request. prepareData calls setType, where each subclass picks
 * its type and its pager index, item. freshData(int) then bumps page and posts the request.
 * OrderCallBack parses the reply into list and totalPage, and OrderHandler updates the views.
 * Reloads also come from setUserVisibleHint, pull-to-refresh, the freshOrderData event tag, and
 * resume while Contants.FRESH_ORDER_LIST is set.
 */
package com.ixdazo.fragment.fragment_order;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdazo.activity.user_shopping_info.OrderListActivity;
import com.ixdazo.adapter.AdapterOrder;
import com.ixdazo.bean.BeanOrder;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.fragment.BaseFragment;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.http.TotalPage;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.L;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class FragmentOrderAll extends BaseFragment implements XListView.IXListViewListener {
    private View waitLayout;
    private XListView xListView;
    private AdapterOrder adapterOrder;
    /**
     * Shared with the adapter and filled by parseOrder; each entry is one ArrayList of orders.
     */
    public List<ArrayList<BeanOrder>> list = new ArrayList<>();
    private final String ROWS = "10";
    private TotalPage totalPage = new TotalPage();
    /**
     * Last page requested; 0 means none yet. freshData(int) pre-increments it, so the first
     * request asks for page 1.
     */
    private int page = 0;
    /**
     * True until OrderHandler handles the first reply, which then reveals the list.
     */
    public boolean firstLoadData = true;
    private View progress;
    /**
     * Status code sent to the server; -1 means unset, and freshData() then does nothing.
     */
    protected int type = -1;
    /**
     * Pager index of this tab; resume compares it with the activity's current item.
     */
    protected int item = -1;
    private DialogProgress dialogProgress;

    @Override
    public void prepareData() {
        setType();
    }

    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order, container, false);
        waitLayout = view.findViewById(R.id.wait_progress_layout);
        progress = view.findViewById(R.id.progress);
        xListView = (XListView) view.findViewById(R.id.list_view);
        adapterOrder = new AdapterOrder(getActivity(), this, list);
        xListView.setAdapter(adapterOrder);
        xListView.setAutoLoadEnable(true);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        StartAnimation.startRotate(getActivity(), progress);
        return view;
    }

    @Override
    public void onloadData(View view) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only the first time the tab becomes visible, before any page has been requested.
        if (isVisibleToUser && firstLoadData && page == 0) {
            list.clear();
            freshData();
        }
    }

    public void setType() {
        item = 0;
        // Base tab: pager item 0, status 21.
        type = 21;
        if (firstLoadData) {
            list.clear();
            freshData();
        }
    }

    public int getType() {
        return type;
    }

    @Override
    public void onRefresh() {
        list.clear();
        page = 0;
        xListView.setFooterText("加载更多");
        freshData();
    }

    @Override
    public void onLoadMore() {
        // No increment here, because freshData(int) pre-increments page. For example, with num 3
        // and page 3, the footer shows the end text after 1000 ms.
        if (page >= totalPage.num && page !=0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    xListView.stopLoadMore();
                    xListView.setFooterText("没有更多订单了");
                }
            }, 1000);
        } else {
            freshData();
        }
    }

    public void freshData() {
        // After the first reply, an empty list means starting over from page 1.
        if (!firstLoadData && list.size() == 0) {
            page = 0;
        }
        if (type != -1) {
            freshData(type);
        }
    }

    public void freshData(String tsg) {
        if (type != -1) {
            list.clear();
            page = 0;
            xListView.setFooterText("加载更多");
            freshData();
        }
    }

    /**
     * Runs for events posted under the freshOrderData tag and resets to page 1, as onRefresh does.
     */
    @Subscriber(tag = "freshOrderData")
    public void freshOrderData(String tsg) {
        list.clear();
        page = 0;
        xListView.setFooterText("加载更多");
        freshData();

    }

    protected void freshData(final int type) {
        L.i("gggggg", "状态值===" + type);
        Map<String, String> map = new HashMap<>();
        map.put("status", String.valueOf(type));
        // The page advances before the request is sent, and OrderHandler steps it back on failure.
        map.put("page", String.valueOf(++page));
        map.put("rows", ROWS);
        // In search mode, the search text is sent as name and the title bar changes to show
        // results.
        if (getActivity() instanceof OrderListActivity) {
            OrderListActivity orderListActivity = (OrderListActivity) getActivity();
            if (orderListActivity.isSearch()) {
                map.put("name", orderListActivity.getSearchInfo());
                orderListActivity.setTopText("搜索结果");
                orderListActivity.setTopRightImgHide();
            }
        }
        if (type == 10) {
            // 筛选待评价
            map.put("rate", "1");
        }
        HttpPostMap postMap = new HttpPostMap(getActivity(), "api.php?ctl=Trade&met=orderList&typ=json", map);
        postMap.postSingleBackInBackground(new OrderCallBack(), new OrderHandler());
    }

    private class OrderCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            // type here is the outer field, not the parameter of freshData(int).
            return new ParseJson(data).parseOrder(list, totalPage, type);
        }
    }

    @Override
    public void adapterScreen() {

    }

    private class OrderHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // First reply only: swaps the spinner for the list and clears the first-load flag.
            if (firstLoadData) {
                xListView.setVisibility(View.VISIBLE);
                progress.clearAnimation();
                waitLayout.setVisibility(View.GONE);
                firstLoadData = false;
            }
            if (dialogProgress != null) {
                dialogProgress.dismiss();
            }
            xListView.stopRefresh();
            xListView.stopLoadMore();
            switch (msg.what) {
                case 0: {
                    adapterOrder.refreshList(list);
                    // Fewer than ROWS (10) entries, for example 7, sets the footer to say that all
                    // orders are shown.
                    if (list.size() < Integer.valueOf(ROWS)) {
                        xListView.setFooterText("已展示所有订单");
                    }
                    // A fresh first page scrolls back to the top.
                    if (page == 1) {
                        xListView.setSelection(0);
                    }
                    break;
                }
                case -1:
                    // Undoes the pre-increment, so the failed page is requested again.
                    page--;
                    Contants.showToast(getActivity(), "获取数据失败");
                    break;
            }
        }
    }

    @Override
    public void resume() {
        if (Contants.FRESH_ORDER_LIST) {
            // Only the tab at the pager's current item shows a progress dialog; any earlier dialog
            // is dismissed first.
            int currentItem = ((OrderListActivity) getActivity()).getPager().getCurrentItem();
            if (item == currentItem) {
                if (dialogProgress != null) {
                    dialogProgress.dismiss();
                }
                dialogProgress = new DialogProgress(getActivity());
                dialogProgress.show();
            }
            // Each pass clears the list, counts itself in the activity through setResumeNumPP, and
            // reloads page 1 of this tab's status.
            list.clear();
            ((OrderListActivity) getActivity()).setResumeNumPP();
            page = 0;
            freshData(type);
            // After the fifth counted resume, the global flag and the counter are reset, so later
            // resumes stop reloading.
            if (((OrderListActivity) getActivity()).getResumeNum() == 5) {
                Contants.FRESH_ORDER_LIST = false;
                ((OrderListActivity) getActivity()).setResumeNum(0);
            }
        }
    }

}
