/*
 * Lists the entries returned by the server for one item id and opens the chosen entry's HTML in
 * MyServiceRebackDetail. onCreate binds the list to the adapter before calling post, so the shared
 * list field that MyCallBack parses into is already the adapter's data. When a response arrives,
 * MyHandler hides the waiting layout the first time and redraws the list when the message code is
 * 0. The adapter reports a tapped row through infoClick, which reads title and desc from that same
 * list by position.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.bean.BeanServiceRebackTwo;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyServiceRebackDetailTwo extends BaseActivity implements AdapterServiceRebackTwo.InfoClick {
    private XListView xListView;
    /**
     * Shared by the parser, the adapter and infoClick; parseServiceRebackDetail fills this
     * instance, and it is never reassigned, so the adapter always sees the parsed rows.
     */
    private List<BeanServiceRebackTwo> list = new ArrayList<>();
    private View waitLayout, progress;
    private AdapterServiceRebackTwo adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_reback);
        StatusBarUtils.setStatusBarTrans(this);
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        InitiTopBar.initiTopText(this, title);

        initViews();
        // initViews must run first, since the handler dereferences xListView and adapter when the
        // response arrives.
        post(id);
    }

    @Override
    public void adapterScreen() {
    }

    private void post(String id) {
        Map<String, String> map = new HashMap<>();
        // The id extra from the intent is the only request parameter.
        map.put("id", id);
        HttpPostMap postMap = new HttpPostMap(this, "api.php?ctl=Goods&met=Subtitle&typ=json", map);
        postMap.postBackInBackground(new MyCallBack(), new MyHandler());
    }

    private class MyCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson = new ParseJson(data);
            // Hands the parser's boolean result back to HttpPostMap.
            return parseJson.parseServiceRebackDetail(list);
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // True only while the list is still hidden, so the waiting layout is dismissed once,
            // on the first response; the null check covers a layout without the progress view.
            if (progress != null && xListView.getVisibility() == View.GONE) {
                progress.clearAnimation();
                waitLayout.setVisibility(View.GONE);
                xListView.setVisibility(View.VISIBLE);
            }
            xListView.stopRefresh();
            xListView.stopLoadMore();
            switch (msg.what) {
                // Only code 0 redraws the list; any other code leaves the rows as they were, but
                // the refresh and load-more indicators are still stopped above.
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private void initViews() {
        xListView = (XListView) findViewById(R.id.xlistview);
        waitLayout = findViewById(R.id.wait_progress_layout);
        progress = findViewById(R.id.progress);
        // Pull-to-refresh, load-more and auto-load are all switched off because the rows come from
        // the single request made in onCreate.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        xListView.setAutoLoadEnable(false);
        xListView.setFooterText("");
        adapter = new AdapterServiceRebackTwo(list);
        xListView.setAdapter(adapter);
        adapter.setInfoClick(this);
    }

    @Override
    public void infoClick(int position) {
        // position is used directly as an index into list, so it must fall within the list's
        // current bounds.
        String desc = list.get(position).getDesc();
        String title = list.get(position).getTitle();
        Intent intent = new Intent(this,MyServiceRebackDetail.class);
        intent.putExtra("title",title);
        intent.putExtra("desc",desc);
        startActivity(intent);

    }
}
