/*
 * Shows the posts returned by the myDongtai endpoint as a paged list with pull-to-refresh, manual
 * load-more and delete-on-click. post() sends the current page and page size, MyDynamicCallBack
 * parses the reply into the shared list and totalPage, and MyDynamicHandler then reveals the list,
 * stops the spinners and either redraws or rolls the page back. The adapter holds the same list
 * instance, and list is never reassigned, so every change is made in place on that shared object.
 */
package com.ixdazo.fragment.fragment_find;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdazo.adapter.AdapterMyDynamic;
import com.ixdazo.bean.BeanMyDynamic;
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

public class FragmentMyDongTai extends Fragment implements XListView.IXListViewListener, AdapterMyDynamic.MyOnItemClick {
    private List<BeanMyDynamic> list = new ArrayList<>();
    /**
     * Page most recently requested, starting at 1; onLoadMore raises it before posting and a
     * failed response lowers it again.
     */
    private int page = 1;
    private final int rows = 10;
    /**
     * Its num field, filled by the parser, is the page count that onLoadMore compares page
     * against.
     */
    private TotalPage totalPage;
    private XListView xListView;
    private View nothingView;
    private View waitLayout;
    private View progress;
    private View view;
    private AdapterMyDynamic adapterMyDynamic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listener and adapter are all set up before post() runs, since the response
        // handler touches them. Auto-load is off, so further pages load only when the user pulls
        // up the footer.
        view = inflater.inflate(R.layout.activity_le_my_dynamic_fragment, container, false);
        xListView = (XListView) view.findViewById(R.id.list_view);
        totalPage = new TotalPage();
        waitLayout = view.findViewById(R.id.wait_progress_layout);
        progress = view.findViewById(R.id.progress);
        nothingView = view.findViewById(R.id.no_goods_show);

        xListView.setPullRefreshEnable(true);
        xListView.setAutoLoadEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);

        adapterMyDynamic = new AdapterMyDynamic(getActivity(), list, this);
        xListView.setAdapter(adapterMyDynamic);
        post();

        return view;
    }

    /**
     * Requests one page; both values go as decimal strings, e.g. page=2 and rows=10.
     */
    private void post() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        map.put("rows", "" + rows);
        HttpPostMap postMap = new HttpPostMap(getActivity(), "api.php?ctl=Sns&met=myDongtai&typ=json", map);
        postMap.postBackInBackground(new MyDynamicCallBack(), new MyDynamicHandler());
    }

    @Override
    public void onRefresh() {
        // Resets to the first page and empties the list at once so stale rows are not shown while
        // the request is out; the footer text is restored because onLoadMore may have replaced it
        // with the no-more-data text.
        page = 1;
        list.clear();
        adapterMyDynamic.notifyDataSetChanged();
        xListView.setFooterText("加载更多");
        post();
    }

    @Override
    public void onLoadMore() {
        // Stops once `page` reaches totalPage.num. After a failed first load `page` is 0, and the
        // `page != 0` test sends that case to the else branch, which turns it back into 1. The
        // delay keeps the footer spinner visible for a second before "no more" is shown.
        if (page >= totalPage.num && page != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    xListView.stopLoadMore();
                    xListView.setFooterText("没有更多数据了");
                }
            }, 1000);
        } else {
            page++;
            post();
        }
    }

    @Override
    public void myItemClick(final int position) {
        Map<String, String> map = new HashMap<>();
        // The item itself is captured, not the position, so the later removal targets this object
        // even if the list changes meanwhile; if a refresh cleared the list, remove simply finds
        // nothing.
        final BeanMyDynamic item = list.get(position);
        map.put("id", item.getId());
        HttpPostMap postDelete = new HttpPostMap(getContext(), "api.php?ctl=Sns&met=delSns&typ=json", map);
        postDelete.postBackInMain(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        list.remove(item);
                        adapterMyDynamic.notifyDataSetChanged();
                        break;
                    case -1:
                        Contants.showToast(getContext(), "删除失败");
                        break;
                }
            }
        });
    }


    private class MyDynamicHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs only for the first response, while the list is still hidden behind the waiting
            // layout; an empty result shows the list with a footer message instead of rows.
            if (progress != null && xListView.getVisibility() == View.GONE) {
                progress.clearAnimation();
                waitLayout.setVisibility(View.GONE);
                if(list.size() == 0) {
                    xListView.setVisibility(View.VISIBLE);
                    xListView.setFooterText("暂无动态");
                }else {
                    nothingView.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                }
            }

            // Both indicators are stopped because the handler cannot tell whether a refresh or a
            // load-more started the request.
            xListView.stopRefresh();
            xListView.stopLoadMore();

            switch (msg.what) {
                case 0:
                    adapterMyDynamic.notifyDataSetChanged();
                    break;
                case -1:
                    // Undoes the page++ from onLoadMore so the next pull asks for the same page
                    // again.
                    page--;
                    Contants.showToast(getContext(), "获取数据失败");
                    break;
            }
        }
    }


    private class MyDynamicCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String str) {
            // Receives the raw reply string; the parser appends into list and sets totalPage, and
            // its boolean result is returned to the caller.
            ParseJson parseJson = new ParseJson(str);
            return parseJson.parseMyDynamic(list, totalPage);
        }
    }

    public void reLoadMyDynamic(Activity activity) {
        initVie(activity);
    }

    private void initVie(Activity activity) {

    }
}
