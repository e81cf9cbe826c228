/*
 * Shows a paged feed from the Sns AboutMe endpoint, six rows per page, with pull-to-refresh and
 * load-more. prepareView wires up the list and sends page 1. onRefresh restarts at page 1, and
 * onLoadMore moves page forward before posting. AboutMyDynamicCallBack parses rows into the shared
 * list and updates totalPage. AboutMyDynamicHandler then stops the list's refresh and load
 * animations, shows the list, and steps page back on failure.
 */
package com.ixdazo.fragment.fragment_find;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdazo.adapter.AdapterAboutMyDynamic;
import com.ixdazo.bean.BeanAboutMineDynamic;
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

//我的相关动态
public class FragmentAboutMyDongTai extends BaseFragment implements XListView.IXListViewListener {
    /**
     * Backing list handed to the adapter in prepareView. It is changed only in place, so the
     * adapter keeps seeing it.
     */
    private List<BeanAboutMineDynamic> list = new ArrayList<>();
    /**
     * The last page requested. It starts at 1, onLoadMore raises it before post, and a failed
     * response lowers it again.
     */
    private int page = 1;
    private View nothingView;
    private AdapterAboutMyDynamic adapterAboutMyDynamic;
    private XListView xListView;
    private View progress;
    private View waitLayout;
    /**
     * The parser fills this with the page count, and onLoadMore compares page against its num
     * field.
     */
    private TotalPage totalPage;
    private final int rows=6;
    @Override
    public void prepareData() {

    }

    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_le_contain, container, false);
        xListView = (XListView) view.findViewById(R.id.list_view);
        totalPage=new TotalPage();
        waitLayout = view.findViewById(R.id.wait_progress_layout);
        progress = view.findViewById(R.id.progress);
        nothingView = view.findViewById(R.id.no_goods_show);
        xListView.setPullRefreshEnable(true);
        xListView.setAutoLoadEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        adapterAboutMyDynamic = new AdapterAboutMyDynamic(getActivity(), list);
        xListView.setAdapter(adapterAboutMyDynamic);
        // Sent during view creation, so the first page loads as soon as the view exists.
        post();
        return view;
    }

    private void post() {
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("rows", rows + "");
        HttpPostMap postMap = new HttpPostMap(getActivity(), "api.php?ctl=Sns&met=AboutMe&typ=json", map);
        postMap.postBackInBackground(new AboutMyDynamicCallBack(), new AboutMyDynamicHandler());
    }

    @Override
    public void onloadData(View view) {

    }

    @Override
    public void adapterScreen() {

    }

    @Override
    public void onRefresh() {
        // The list is cleared and the adapter told before the request goes out, so old rows vanish
        // at once. The footer text is also reset after any earlier end-of-data message.
        page = 1;
        list.clear();
        adapterAboutMyDynamic.notifyDataSetChanged();
        xListView.setFooterText("加载更多");
        post();
    }

    @Override
    public void onLoadMore() {
        // page holds the last page requested. Once it reaches totalPage.num, no request is sent and
        // the footer changes after one second. When a failed first request has left page at 0, the
        // else branch asks for page 1 again.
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

    private class AboutMyDynamicHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Acts only while the list is hidden, so the spinner is cleared once and later
            // responses skip this block. With no rows the list is still shown, with the empty-case
            // text in its footer; nothingView stays hidden in both cases.
            if (progress != null && xListView.getVisibility() == View.GONE) {
                progress.clearAnimation();
                waitLayout.setVisibility(View.GONE);
                if (list.size() == 0) {
                    xListView.setVisibility(View.VISIBLE);
                    nothingView.setVisibility(View.GONE);
                    xListView.setFooterText("暂无相关动态");
                } else {
                    nothingView.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                }
            }
            // Both stops run for every result, because either a refresh or a load more may have
            // started this request.
            xListView.stopRefresh();
            xListView.stopLoadMore();
            switch (msg.what) {
                case -1:
                    // Undoes onLoadMore's increment so the next load more asks for the same page
                    // again. For example, a failed page 3 leaves page at 2, and the next load more
                    // retries page 3.
                    page--;
                    Contants.showToast(getContext(), "获取数据失败");
                    break;
                case 0:
                    adapterAboutMyDynamic.notifyDataSetChanged();
                    break;
            }
        }
    }

    private class AboutMyDynamicCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseAboutMyDynamic(list,totalPage);
        }
    }
}
