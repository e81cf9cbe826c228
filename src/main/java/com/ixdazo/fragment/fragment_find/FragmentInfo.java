/*
 * Lists news items from the Goods getNewsListss endpoint, ten per page, with pull-to-refresh and
 * load-more, and opens a detail screen when a row is tapped. post sends the current page and then
 * increments it, so between requests page holds the next page to fetch. MyHandler steps page back
 * when a request fails. MyCallBack parses into the shared list and totalPage. Tapping a row starts
 * FindInfoDetail and raises that row's local view count, which onResume redraws.
 */
package com.ixdazo.fragment.fragment_find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdazo.activity.activity_find.FindInfoDetail;
import com.ixdazo.adapter.AdapterInfo;
import com.ixdazo.bean.BeanInfo;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.http.TotalPage;
import com.ixdazo.utils.Caculate;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//邻家information
public class FragmentInfo extends Fragment implements XListView.IXListViewListener, AdapterInfo.InfoClick {
    private XListView xListView;
    private AdapterInfo adapterInfo;
    private List<BeanInfo> list = new ArrayList<>();
    /**
     * The next page to request: post sends it and then adds one.
     */
    private int page = 1;
    private View waitLayout;
    private View progress;
    private TotalPage totalPage;
    private final int rows=10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        xListView = (XListView) view.findViewById(R.id.info_list);
        waitLayout = view.findViewById(R.id.wait_progress_layout);
        progress = view.findViewById(R.id.progress);
        totalPage = new TotalPage();
        xListView.setPullRefreshEnable(true);
        xListView.setAutoLoadEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        adapterInfo = new AdapterInfo(list);
        xListView.setAdapter(adapterInfo);
        initView();
        post();
        adapterScreen();
        return view;
    }

    private void initView() {
        // Registers this fragment as the adapter's tap listener, so infoClick receives row
        // positions.
        adapterInfo.setInfoClick(this);
    }

    private void adapterScreen() {

    }

    @Override
    public void onRefresh() {
        // The list is cleared before page is reset, so the adapter shows nothing until page 1
        // arrives.
        list.clear();
        adapterInfo.notifyDataSetChanged();
        page = 1;
        xListView.setFooterText("加载更多");
        post();
    }

    @Override
    public void onLoadMore() {
        // Page has passed the last page once it exceeds totalPage.num. With num 3, loading page 3
        // leaves page at 4, so the next load more stops here.
        if (page > totalPage.num && page != 0) {
            // An empty list at this point means nothing was loaded, so paging restarts at page 1
            // instead of reporting the end.
            if (list.isEmpty()) {
                page = 1;
                xListView.setFooterText("加载更多");
                post();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xListView.stopLoadMore();
                        xListView.setFooterText("没有更多数据了");
                    }
                }, 1000);
            }
        } else {
            // No increment here, because post itself advances page.
            post();
        }
    }

    private void post() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("rows",rows+"");
        page++;
        HttpPostMap postMap = new HttpPostMap(getActivity(), "api.php?ctl=Goods&met=getNewsListss&typ=json", map);
        postMap.postBackInBackground(new MyCallBack(), new MyHandler());
    }

    @Override
    public void infoClick(int position) {
        Intent intent = new Intent(getActivity(), FindInfoDetail.class);
        intent.putExtra("title", list.get(position).getTitle());
        intent.putExtra("time", list.get(position).getDate());
        intent.putExtra("viewNum", list.get(position).getViewNum());
        intent.putExtra("id", list.get(position).getNid());
        getActivity().startActivity(intent);
        // Runs after the intent has already copied the old count, so only the list row shows the
        // increase. onResume redraws the adapter so the new count appears on return.
        list.get(position).setViewNum(Caculate.addStr(list.get(position).getViewNum(),"1"));
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (progress != null && xListView.getVisibility() == View.GONE) {
                progress.clearAnimation();
                waitLayout.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);

            }
            xListView.stopRefresh();
            xListView.stopLoadMore();
            switch (msg.what) {
                case -1:
                    // Takes back post's increment so the failed page is requested again.
                    page--;
                    break;
                case 0:
                    adapterInfo.notifyDataSetChanged();
                    break;
            }
        }
    }

    private class MyCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseInfoList(list,totalPage);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows so counts changed by infoClick show after returning from the detail
        // screen.
        adapterInfo.notifyDataSetChanged();
    }
}
