/*
 * Shows the registration agreement by fetching its HTML from the userAssociation endpoint and
 * rendering it in a WebView. initViews enables JavaScript and posts an empty parameter map. On a
 * success status, MyHandler reads data.value from the reply and loads it into the WebView.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyArgument extends BaseActivity {
    private WebView webView;
    private String tvArgument;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_argument);
        InitiTopBar.initiTopText(this, "注册协议");
        StatusBarUtils.setStatusBarTrans(this);

        initViews();
    }

    private void post() {
        Map<String, String> map = new HashMap<>();
        HttpPostMap post = new HttpPostMap(this, "api.php?ctl=User&met=userAssociation&typ=json", map);
        post.postBackInMain(new MyHandler());
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled before the fetch, so scripts in the returned HTML run when it
        // loads.
        webView.getSettings().setJavaScriptEnabled(true);
        post();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The reply is parsed twice, once for the status and once for data.value. A missing
            // key or bad JSON only prints the stack trace and leaves the page blank, and a failed
            // status shows nothing at all.
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
                try {
                    JSONObject data = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET)).getJSONObject("data");
                    tvArgument = data.getString("value");
                    // The HTML is loaded from the string itself, with no base URL given.
                    webView.loadDataWithBaseURL(null, tvArgument, "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void adapterScreen() {

    }
}
