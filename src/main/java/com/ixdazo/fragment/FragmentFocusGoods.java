/*
 * Lists followed goods, five per page, in an XListView that loads further pages when scrolled to
 * the end; pull-to-refresh is off. page, totalSize and lists are shared between the scroll
 * callbacks and the main-thread handlers that receive each server reply. onResume clears the list
 * and reloads from page 1, and a tap opens the goods detail screen. A long press opens a dialog
 * whose confirmation posts a delete request, and the row is removed once the server agrees.
 */
package com.ixdazo.fragment;

import android.content.Intent;
import android.graphics.Color;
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

import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.adapter.AdapterGoodsFocus;
import com.ixdazo.bean.BeanGoodsFucos;
import com.ixdazo.dialog.DialogDelete;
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

public class FragmentFocusGoods extends Fragment implements AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener, DialogDelete.Delete
{
    private BeanGoodsFucos beanGoodsFucos;
    int i;
    private XListView listView;
    private AdapterGoodsFocus adapter;
    /**
     * Page last requested. It starts at 1, rises in onLoadMore and steps back when a request
     * fails.
     */
    private int page = 1;
    /**
     * Read from data.totalsize of each successful reply and compared with page + 1 in onLoadMore;
     * it is 0 until the first reply.
     */
    private int totalSize;
    private View view;
    private ProgressView progressView;
    private View waitLayout;
    private List<BeanGoodsFucos> lists = new ArrayList<>();

    public FragmentFocusGoods()
    {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.fragment_focus_goods, container, false);
        listView = (XListView) view.findViewById(R.id.lv_goods_show);
        waitLayout = view.findViewById(R.id.wait_progress_layout);
        progressView = (ProgressView) view.findViewById(R.id.progress);
        // The spinner covers the list until a reply reaches DataHandler, which calls
        // dismissProgress.
        showProgress();
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        adapter = new AdapterGoodsFocus(getActivity(), lists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    private void postFocusGoods()
    {
        // Resets the footer, which an earlier end-of-data reply may have changed.
        listView.setFooterText("加载更多");
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("lenght", "5");
        HttpPostMap postMap = new HttpPostMap(getActivity(), Contants.FOCUS_GOODS, map);
        postMap.postBackInMain(new DataHandler());
    }

    private class DataHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // A failed status undoes the page++ from onLoadMore so the same page is asked for
            // again next time, and marks the footer as out of data.
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET)))
            {
                ParseJson parseJson = new ParseJson(msg.getData().getString(Contants.DATA_ON_NET));
                try
                {
                    JSONObject jsonObject = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // A parse error here is only printed. totalSize then keeps its old value,
                    // while the items are still parsed below.
                    totalSize = jsonObject1.getInt("totalsize");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // lists is the adapter's own list, so notifying the adapter after parsing into it
                // redraws the rows.
                parseJson.parseFocusGoods(lists);
                adapter.notifyDataSetChanged();
                onStopLoad();
                dismissProgress();
            } else
            {
                page--;
                onStopLoad();
                dismissProgress();
                listView.setFooterText("没有更多数据");
            }
        }
    }

    private void showProgress()
    {
        waitLayout.setVisibility(View.VISIBLE);
        StartAnimation.startRotate(getActivity(), progressView);
        listView.setVisibility(View.GONE);
    }


    private void dismissProgress()
    {
        progressView.clearAnimation();
        waitLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onLoadMore()
    {
        // Requests the next page only while page + 1 does not exceed totalSize. With totalSize 3,
        // page 2 loads page 3, and page 3 stops with the end-of-data footer.
        if (page + 1 <= totalSize)
        {
            page++;
            postFocusGoods();
        } else if (page + 1 > totalSize)
        {
            onStopLoad();
            listView.setFooterText("已没有更多数据");
        }
    }
    private void onStopLoad()
    {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        DialogDelete dialogDelete = new DialogDelete(getActivity(), this, position, "取消关注");
        dialogDelete.show();
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    public void delete(int position)
    {
        Map<String, String> delete = new HashMap<>();
        // Uses the same header offset as onItemClick; the dialog hands back the adapter position
        // it was created with.
        BeanGoodsFucos goods = lists.get(position - 1);
        delete.put("id", goods.getGoodsId());
        HttpPostMap httpPostMap = new HttpPostMap(getActivity(), Contants.GOODS_DETAILS_FOCUS_DELETE, delete);
        httpPostMap.postBackInMain(new DeleteHandler(goods));
        // The row leaves lists, and the adapter is told, only when the server reports success.

    }

    private class DeleteHandler extends Handler
    {
        /**
         * Holds the bean instead of its index, so removal still targets the right row if lists
         * changed while the request was pending, and removes nothing if no equal bean is left.
         */
        private final BeanGoodsFucos goods;

        DeleteHandler(BeanGoodsFucos goods)
        {
            this.goods = goods;
        }

        @Override
        public void handleMessage(Message msg)
        {
            dismissProgress();
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET)))
            {
                lists.remove(goods);
                adapter.notifyDataSetChanged();
            } else
            {
                Contants.showToast(getActivity(), "删除失败");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
    {
        // position is offset by the list header
        beanGoodsFucos = lists.get(position - 1);
        Intent intent = new Intent(getActivity(), GoodsDetailsVertical_New.class);
        intent.putExtra("goods_id", beanGoodsFucos.getShopId());
        startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Clearing before the reload keeps rows already shown from being duplicated, since each
        // reply is parsed into lists.
        lists.clear();
        page = 1;
        postFocusGoods();
    }
}
