/*
 * Shows the user's friends as a checkable list and turns the checked ones into a RongIM
 * discussion. getFriendsList posts a request, and MyCallBack parses the reply straight into lists,
 * the same list the adapter displays. MyHandler then hides the wait spinner and, when the message
 * is 0, refreshes the adapter. onResume loads the user's own id and name from the user_info
 * preferences. Tapping the top-right text uses those values to create the discussion, and the
 * callback built in initSettings opens the new chat and closes this screen.
 */
package com.ixdazo.activity.rong_im;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterCreateGroup;
import com.ixdazo.bean.BeanFriends;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.L;
import com.ixdazo.utils.MyListView;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.ProgressView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class ActivityCreatGroup extends BaseActivity implements View.OnClickListener {
    private AdapterCreateGroup adapter;
    private MyListView myListView;
    private ProgressView progressView;
    private View waitLayout;
    /**
     * Shared by the adapter, the parser and the selection loops. Rows are filled in place, so the
     * adapter only shows them after notifyDataSetChanged.
     */
    private List<BeanFriends> lists = new ArrayList<>();
    /**
     * Rebuilt from the check states on every tap, so it is cleared first to keep ids from an
     * earlier tap out of the request.
     */
    private List<String> userIds = new ArrayList<>();
    private String name, mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);
        InitiTopBar.initiTopText(this, "创建群聊", "确定");

        initSettings();
    }

    private void initSettings() {
        findViewById(R.id.top_right_text).setOnClickListener(this);
        waitLayout = findViewById(R.id.wait_progress_layout);
        progressView = (ProgressView) findViewById(R.id.progress);
        myListView = (MyListView) findViewById(R.id.friend_list);
        adapter = new AdapterCreateGroup(lists, this);
        myListView.setAdapter(adapter);
        getFriendsList();
        // Built here but used only in onClick. On success, s is the new discussion id, which is
        // used to open the chat.
        callback = new RongIMClient.CreateDiscussionCallback() {

            @Override
            public void onSuccess(String s) {
                RongIM.getInstance().startDiscussionChat(ActivityCreatGroup.this,s,"讨论组聊天中");
                L.i("gggggg", "s=============" + s);
                // Closes the picker once the chat has been started.
                finish();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                L.i("gggggg", "error=========" + errorCode.toString());

            }
        };
    }

    private void getFriendsList() {
        Map<String, String> map = new HashMap<>();
        HttpPostMap post = new HttpPostMap(this,
                "api.php?ctl=Im&met=getImFriendList&typ=json", map);
        post.postBackInBackground(new MyCallBack(), new MyHandler());
    }

    ;
    RongIMClient.CreateDiscussionCallback callback;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_text:
                userIds.clear();
                for (int i = 0; i < lists.size(); i++) {
                    if (lists.get(i).isCheckStatus()) {
                        userIds.add(lists.get(i).getFriendId());
                    }
                }
                // Nothing is sent when no friend is checked. Otherwise the user's own id is
                // appended, so two checked friends give a three-member list.
                if (userIds.size() != 0) {
                    userIds.add(mId);
                    RongIMClient.getInstance().createDiscussion(name, userIds, callback);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Gathers checked friend ids the same way as onClick and passes them with mId to
     * addMemberToDiscussion, whose callbacks do nothing with the result.
     */
    private void createGroup() {
        userIds.clear();
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).isCheckStatus()) {
                userIds.add(lists.get(i).getFriendId());
            }
        }
        RongIM.getInstance().getRongIMClient().addMemberToDiscussion(mId, userIds, new RongIMClient.OperationCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    @Override
    public void adapterScreen() {
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The spinner is hidden for every message, success or not; only message 0 refreshes
            // the rows.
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

    private class MyCallBack implements HttpCallBack {

        @Override
        public boolean handleStr(String str) {
            ParseJson parse = new ParseJson(str);
            // Parses into lists directly, and the boolean from parseFriendsList is returned to
            // HttpPostMap.
            return parse.parseFriendsList(lists);
        }
    }

    ;

    public void createDiscussionChat(Context context, List<String> userIds,
                                     String topic) {

    }

    ;

    public void createDiscussionChat(final Context context, List<String> userIds, String topic,
                                     final RongIMClient.CreateDiscussionCallback callback) {

    }

    ;

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than in onCreate, so onClick sees the current stored values.
        // Missing keys fall back to empty strings.
        mId = getSharedPreferences("user_info", MODE_APPEND).getString("user_id", "");
        name = getSharedPreferences("user_info", MODE_APPEND).getString("user_name", "");
    }
}
