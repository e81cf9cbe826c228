/*
 * Shows an HTML fragment passed in the launching intent inside a WebView, with the intent's title
 * shown in the top bar. initView binds the views, builds an EmptyViewUtil around the WebView and
 * the empty-state layout, configures the WebView and loads the HTML. The nested client keeps link
 * navigation inside the same WebView and switches to the empty-state view when a load fails.
 * Tapping that empty-state view reloads the same HTML and shows the WebView again, so the desc
 * string captured at startup serves both the first load and every retry.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.EmptyViewUtil;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

/*
显示详情内容（intent 中传入的 html），里面是一个webview
 */
public class MyServiceRebackDetail extends BaseActivity {
    private WebView webView;
    private EmptyViewUtil mEmptyViewUtil;
    private ImageView emptyLvImg;
    private TextView emptyLvTxt;
    private LinearLayout emptyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_reback_detail);
        StatusBarUtils.setStatusBarTrans(this);

        initView();
    }

    @Override
    public void adapterScreen() {
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webview);
        emptyLvImg = (ImageView) findViewById(R.id.empty_view_img);
        emptyLvTxt = (TextView) findViewById(R.id.empty_view_txt);
        emptyContent = (LinearLayout) findViewById(R.id.empty_view_ll);

        Intent intent = getIntent();
        final String desc = intent.getStringExtra("desc");
        String title = intent.getStringExtra("title");
        InitiTopBar.initiTopText(this, title);

        // The WebView is passed as the content view and the empty_view widgets as the alternative,
        // so showContentView and showOtherView switch between them; it is created before any load
        // starts because onReceivedError relies on it.
        mEmptyViewUtil = new EmptyViewUtil(webView, emptyContent, emptyLvImg, emptyLvTxt);
        emptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry path: repeats the initial load with the same desc captured from the
                // intent, then brings the WebView back into view.
                webView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
                mEmptyViewUtil.showContentView();
            }
        });

        // 设置支持JavaScript和放大缩小
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);

        //设置适应Html5的一些方法
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Loads the intent's string as UTF-8 text/html with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, desc, "text/html", "utf-8", null);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        //设置loadData不调起系统浏览器,防止重定向
        webView.setWebViewClient(new StewartWebViewClient());
    }

    /**
     * 设置loadData不调起系统浏览器,防止重定向
     */
    private class StewartWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Shows the non-content view with a load-failure message; the click listener on
            // emptyContent set in initView turns a tap on it into a reload.
            mEmptyViewUtil.showOtherView("啊哦，页面加载失败，点击重试~",true);
        }

    }
}
