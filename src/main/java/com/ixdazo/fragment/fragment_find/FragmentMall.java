/*
 * Builds a points mall page inside a pull-to-refresh scroll view, with a horizontal strip of
 * vouchers at the top and a grid of points goods below, ten per page. The goods request and the
 * voucher request both send the shared map, which postBottom fills with page and rows, so
 * postBottom runs first. Each callback parses its response into its own list. The matching handler
 * then stops the scroll view's animations, reveals it and redraws that adapter. onResume fetches
 * the default address and keeps its id in the static addressId.
 */
package com.ixdazo.fragment.fragment_find;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdazo.adapter.AdapterMallTop;
import com.ixdazo.adapter.AdapterPointShop;
import com.ixdazo.bean.BeanAddressItem;
import com.ixdazo.bean.BeanMallBottom;
import com.ixdazo.bean.BeanMallTop;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.http.TotalPage;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.GridViewInScrollView;
import com.ixdazo.widget.XScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//商场
public class FragmentMall extends Fragment implements XScrollView.IXScrollViewListener {
    private XScrollView xScrollView;
    private RecyclerView recyclerView;
    private AdapterMallTop adapterMallTop;
    /**
     * Voucher cards for the top strip; postTop empties this list before each request.
     */
    private List<BeanMallTop> topList = new ArrayList<>();
    private List<BeanMallBottom> bottomList = new ArrayList<>();
    private List<BeanAddressItem> addressList = new ArrayList<>();
    private GridViewInScrollView gridView;
    private AdapterPointShop adapterPointShop;
    private View content;
    /**
     * Shared request parameters. postBottom writes page and rows here, and postTop and postPoint
     * send the same map, so they carry whatever page was last set.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Static, so the value outlives this fragment instance. UserInfoHandler sets it when the
     * default address has an area id.
     */
    public static String addressId;
    String points;
    private TotalPage totalPage;
    private View progress;
    private View waitLayout;
    /**
     * The last goods page requested. onLoadMore raises it before postBottom, and a failed response
     * in either handler lowers it.
     */
    private int page = 1;
    private final int ROWS = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_gai, container, false);
        xScrollView = (XScrollView) view.findViewById(R.id.scrll_view);
        xScrollView.setPullRefreshEnable(true);
        xScrollView.setPullLoadEnable(true);
        xScrollView.setAutoLoadEnable(false);
        xScrollView.setIXScrollViewListener(this);
        totalPage = new TotalPage();
        waitLayout = view.findViewById(R.id.wait_progress_layout);
        progress = view.findViewById(R.id.progress);
        content = LayoutInflater.from(getActivity()).inflate(R.layout.content_fragment_mall, xScrollView, false);
        xScrollView.setView(content);
        // Reset here because a new view for the same instance would otherwise resume paging from
        // the old page.
        page = 1;
        postBottom();
        postTop();
        initView();
        // Must follow initView, because adapterScreen sizes recyclerView and initView assigns it.
        adapterScreen();
        return view;
    }

    private void adapterScreen() {
        // The height is the screen width divided by 1.9, truncated: a 1080-pixel-wide screen gives
        // a 568-pixel strip.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(Contants.WIDTH_SCREEN,
                (int) (Contants.WIDTH_SCREEN / 1.9)));
    }

    private void initView() {
        recyclerView = (RecyclerView) content.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapterMallTop = new AdapterMallTop(topList);
        recyclerView.setAdapter(adapterMallTop);
        gridView = (GridViewInScrollView) content.findViewById(R.id.grid_view);
        // The adapter is given the value addressId holds when the view is built.
        adapterPointShop = new AdapterPointShop(bottomList,addressId);
        gridView.setAdapter(adapterPointShop);
    }

    //获得收货地址
    public void postAddress() {
        // Asks for one default address from the first page.
        Map<String, String> mapInfo = new HashMap<>();
        mapInfo.put("page", "1");
        mapInfo.put("lenght", "1");
        mapInfo.put("isdefault", "1");
        HttpPostMap postInfo = new HttpPostMap(getActivity(), "api.php?ctl=UserAddress&met=getList&typ=json", mapInfo);
        postInfo.postBackInMain(new UserInfoHandler());
    }

    @Override
    public void onRefresh() {
        // Both lists are emptied before the new requests; postBottom would also clear bottomList,
        // since page is 1.
        topList.clear();
        bottomList.clear();
        page = 1;
        xScrollView.setFooterText("加载更多");
        postBottom();
        postTop();
    }

    @Override
    public void onLoadMore() {
        // With totalPage.num at 3 and page at 3, this check fails, so page becomes 4 and page 4 is
        // requested. Only after that does page exceed num and end paging.
        if (page > totalPage.num && page != 0) {
            // An empty grid at this point means nothing was loaded, so paging restarts from page 1
            // instead of reporting the end.
            if (bottomList.isEmpty()) {
                page = 1;
                xScrollView.setFooterText("加载更多");
                postBottom();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xScrollView.stopLoadMore();
                        xScrollView.setFooterText("没有更多数据了");
                    }
                }, 1000);
            }
        } else {
            page++;
            postBottom();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the default address is fetched again each time the page comes
        // back to the foreground.
        postAddress();
    }

    private void postPoint() {
        HttpPostMap postPoint = new HttpPostMap(getActivity(), "api.php?ctl=Sns&met=getMemberPoints&typ=json", map);
        postPoint.postBackInBackground(new PointCallBack(), new PointHandler());
    }

    private class PointHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }

    private class PointCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            try {
                JSONObject d = new JSONObject(data).getJSONObject("data");
                // Stores the points string from the data object. On a JSON error the exception is
                // printed and points keeps its old value, and the method returns false either way.
                points = d.getString("points");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    private void postBottom() {
        map.put("page", page + "");
        map.put("rows", ROWS + "");
        // Page 1 means a fresh load, so earlier goods are dropped before the results come back.
        if ((page == 1)) {
            bottomList.clear();
        }
        HttpPostMap postBottom = new HttpPostMap(getActivity(), "api.php?ctl=Goods&met=getPointsGoodsList&typ=json", map);
        postBottom.postBackInBackground(new MyBottomCallBack(), new MyBottomHandler());
    }

    private void postTop() {
        // The voucher strip is rebuilt from scratch on each request.
        topList.clear();
        HttpPostMap postTop = new HttpPostMap(getActivity(), "api.php?ctl=Goods&met=getVoucherListss&typ=json", map);
        postTop.postBackInBackground(new MyTopCallBack(), new MyTopHandler());
    }

    private class MyTopHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Whichever of the voucher or goods responses arrives first reveals the scroll view;
            // the other finds it already visible and skips this block.
            if (progress != null && xScrollView.getVisibility() == View.GONE) {
                progress.clearAnimation();
                waitLayout.setVisibility(View.GONE);
                xScrollView.setVisibility(View.VISIBLE);
            }
            xScrollView.stopRefresh();
            xScrollView.stopLoadMore();
            switch (msg.what) {
                case -1:
                    // A failed voucher response also steps page back, the same as a failed goods
                    // response.
                    page--;
                    break;
                case 0:
                    adapterMallTop.notifyDataSetChanged();
                    break;
            }
        }
    }

    private class MyTopCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseVoucherList(getActivity(), topList);
        }
    }

    private class MyBottomHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (progress != null && xScrollView.getVisibility() == View.GONE) {
                progress.clearAnimation();
                waitLayout.setVisibility(View.GONE);
                xScrollView.setVisibility(View.VISIBLE);
            }
            xScrollView.stopRefresh();
            xScrollView.stopLoadMore();
            switch (msg.what) {
                case -1:
                    // Undoes onLoadMore's increment, so the next load more requests the same page
                    // again.
                    page--;
                    break;
                case 0:
                    adapterPointShop.notifyDataSetChanged();
                    break;
            }
        }
    }

    private class MyBottomCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            ParseJson parseJsonBottom = new ParseJson(data);
            return parseJsonBottom.parsePointGoodsList(getActivity(), bottomList,totalPage);
        }
    }

    public class UserInfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String str = bundle.getString(Contants.DATA_ON_NET);
            ParseJson parseJson = new ParseJson(str);
            // The address id is kept only when the parsed item exists and has an area id;
            // otherwise addressId keeps its previous value.
            BeanAddressItem beanAddressItem = parseJson.parseReceiverInfo();
            if (beanAddressItem != null) {
                if (beanAddressItem.getAreaId() != null) {
                    addressId = beanAddressItem.getId();
                }
            }
        }
    }
}
