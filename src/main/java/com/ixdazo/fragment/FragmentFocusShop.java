/*
 * Shows a paged list of followed shops, opens a shop's store page on tap, and unfollows a shop
 * after a confirm dialog on long press. postFoucusShop posts the current page, and DataHandler
 * handles the reply: it hides the spinner, stops the load indicators, reads the page count into
 * totalSize and has ParseJson fill lists, which the adapter shares. onResume clears lists and
 * restarts at page 1, and onLoadMore asks for the next page while one remains. An unfollow posts
 * the shop id, and DeleteHandler drops that row if the server reports success.
 */
package com.ixdazo.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.adapter.AdapterShopFocus;
import com.ixdazo.bean.BeanShopFucos;
import com.ixdazo.dialog.DialogDelete;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.ProgressView;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FragmentFocusShop extends Fragment implements AdapterView.OnItemLongClickListener, View.OnClickListener,
        DialogDelete.Delete, AdapterView.OnItemClickListener, XListView.IXListViewListener{
    /**
     * Pull-up loading is on and pull-down refresh is off; this fragment is the list's load
     * listener.
     */
    private XListView listView;
    private View waitLayout;
    private ProgressView progressView;
    /**
     * Created in onCreate, before any view exists, so it is ready when onResume posts the first
     * request.
     */
    private DataHandler handler;
    /**
     * Page count read from the reply's data.totalsize; onLoadMore compares page + 1 against it.
     */
    private int totalSize;
    private AdapterShopFocus adapter;
    /**
     * The same list instance is given to AdapterShopFocus, so every clear, parse or remove here is
     * followed by notifyDataSetChanged.
     */
    private List<BeanShopFucos> lists = new ArrayList<>();
    /**
     * One-based page number sent with each request; reset to 1 in onResume.
     */
    private int page = 1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new DataHandler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_focus_shop, container, false);
        listView = (XListView) v.findViewById(R.id.lv_goods_show);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        //加载进度
        waitLayout = v.findViewById(R.id.wait_progress_layout);
        progressView = (ProgressView) v.findViewById(R.id.progress);
        // The list stays hidden behind the spinner until the first reply reaches DataHandler.
        showProgress();
        adapter = new AdapterShopFocus(getActivity(),lists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // A transparent selector removes the default pressed highlight on rows.
        listView.setSelector(new ColorDrawable(0));
        return v;
    }



    private void postFoucusShop(){
        // Puts back the normal footer text, which onLoadMore or a failed reply may have replaced
        // with a no-more-data message.
        listView.setFooterText("加载更多");
        Map<String,String> map = new HashMap<>();
        map.put("page",""+page);
        // Ten rows are asked for per page.
        map.put("lenght","10");
        HttpPostMap postMap = new HttpPostMap(getActivity(), Contants.FOCUS_SHOP,
                map);
        postMap.postBackInMain(handler);
    }


    private void showProgress(){
        waitLayout.setVisibility(View.VISIBLE);
        StartAnimation.startRotate(getActivity(), progressView);
        listView.setVisibility(View.GONE);
    }

    private void dismissProgress(){
        progressView.clearAnimation();
        waitLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Example: with totalSize 3 and page 2, page becomes 3 and is fetched; at page 3 nothing
        // is posted, and if rows exist loading stops and the footer says there is no more data.
        if ((page + 1) <= totalSize) {
            page++;
            postFoucusShop();
        } else {
            if (!lists.isEmpty()) {
                onStopLoad();
                listView.setFooterText("已没有更多数据");
            }
        }
    }

    private void onStopLoad(){
        listView.stopRefresh();
        listView.stopLoadMore();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ShopStoreActivity.class);
        // List positions run one ahead of lists, so position 1 is index 0; delete applies the same
        // offset.
        intent.putExtra("goods_member_id",
                lists.get(position - 1).getShopId());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog keeps the position and hands it back through delete(int).
        DialogDelete dialogDelete = new DialogDelete(getActivity(), this,
                position, "取消关注");
        dialogDelete.show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public void delete(int position) {
        Map<String, String> mapDelete = new HashMap<>();
        // The bean itself, not its index, goes to DeleteHandler, because onResume may clear and
        // refill lists before the reply arrives.
        BeanShopFucos shop = lists.get(position - 1);
        mapDelete.put("id", shop
                .getShopId());
        HttpPostMap postMapDelete = new HttpPostMap(
                getActivity(), Contants.FOCUS_SHOP_DELETE, mapDelete);
        postMapDelete.postBackInMain(new DeleteHandler(shop));
        // The row leaves lists, and the adapter is told, only when the server reports
        // success.
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the list from page 1; clearing first means lists holds only the
        // reloaded pages.
        lists.clear();
        page = 1;
        postFoucusShop();
    }

    private class DeleteHandler extends Handler{
        /**
         * The row chosen in the dialog, captured when the request was sent.
         */
        private final BeanShopFucos shop;

        DeleteHandler(BeanShopFucos shop) {
            this.shop = shop;
        }

        @Override
        public void handleMessage(Message msg) {
            if (ParseJson.parseStatus(msg.
                    getData().getString(
                            Contants.DATA_ON_NET))) {
                // remove(Object) drops the first element equal to the captured bean; if none
                // matches, lists is left unchanged.
                lists.remove(shop);
                adapter.notifyDataSetChanged();
            } else {
                Contants.showToast(getActivity(), "删除失败");
            }
        }
    }

    private class DataHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // The spinner and the load indicators are stopped on every reply, whether it succeeded
            // or failed.
            dismissProgress();
            onStopLoad();
            if (ParseJson.parseStatus(msg
                    .getData().getString(Contants.DATA_ON_NET))) {
                ParseJson parseJson = new ParseJson(msg.getData().getString(
                        Contants.DATA_ON_NET));
                try {
                    JSONObject jsonObject = new JSONObject(msg.getData()
                            .getString(Contants.DATA_ON_NET));
                    JSONObject oo = jsonObject.getJSONObject("data");
                    // If data or totalsize is missing, the exception is only printed and totalSize
                    // keeps its old value, while rows are still parsed below.
                    totalSize = oo.getInt("totalsize");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                parseJson.parseFocusShop(lists);
                adapter.notifyDataSetChanged();
            } else {
                // A failed first page empties the list; every failed reply undoes the increment,
                // so a failed page 2 sets page back to 1 and the next onLoadMore asks for page 2
                // again.
                if (page == 1) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                }
                page--;
                listView.setFooterText("没有更多数据");
            }
        }
    }

    /**
     * Does the same parsing as DataHandler's success branch, but returns the parse result instead
     * of updating views.
     */
    private class CallBack implements HttpCallBack{

        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson = new ParseJson(data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject oo = jsonObject.getJSONObject("data");
                totalSize = oo.getInt("totalsize");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return parseJson.parseFocusShop(lists);
        }
    }
}
