/*
 * Displays the user's friend list without selection or actions. initSettings binds the adapter to
 * the lists field and calls getFriendsList, which posts the friend-list request. MyCallBack parses
 * the reply into that same list. MyHandler then hides the wait spinner and, on message 0, tells
 * the adapter the rows changed.
 */
package com.ixdazo.activity.rong_im;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterFriendsList;
import com.ixdazo.bean.BeanFriends;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.MyListView;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.ProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class ActivityFriendsList extends BaseActivity implements View.OnClickListener {

    private AdapterFriendsList adapter;
    private MyListView myListView;
    private ProgressView progressView;
    private View waitLayout;
    /**
     * Owned by this activity and filled in place by the parser, so the adapter must be notified
     * before new rows appear.
     */
    private List<BeanFriends> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);
        InitiTopBar.initiTopText(this, "好友列表");

        StatusBarUtils.setStatusBarTrans(this);
        initSettings();
    }

    private void initSettings() {
        waitLayout = findViewById(R.id.wait_progress_layout);
        progressView = (ProgressView) findViewById(R.id.progress);
        myListView = (MyListView) findViewById(R.id.friend_list);
        // The adapter is attached before the request starts, so the list shows empty until the
        // handler refreshes it.
        adapter = new AdapterFriendsList(lists, this);
        myListView.setAdapter(adapter);
        getFriendsList();
    }

    private void getFriendsList() {
        Map<String, String> map = new HashMap<>();
        HttpPostMap post = new HttpPostMap(this,
                "api.php?ctl=Im&met=getImFriendList&typ=json", map);
        post.postBackInBackground(new MyCallBack(), new MyHandler());
    }

    ;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void adapterScreen() {
    }


    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The spinner is stopped for any message, so after a failed load the list is still
            // visible, just empty.
            progressView.clearAnimation();
            waitLayout.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    }

    ;

    private class MyCallBack implements HttpCallBack {

        @Override
        public boolean handleStr(String str) {
            ParseJson parse = new ParseJson(str);
            // The result of parseFriendsList is returned to HttpPostMap rather than checked here.
            return parse.parseFriendsList(lists);
        }
    }

    ;
}
