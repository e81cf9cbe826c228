/*
 * Lower pane of a goods-detail screen: it fetches the details for the goods_id in the host
 * activity's intent and shows their HTML description in a WebView, or a placeholder when the
 * description is empty. onCreateView builds a scroll view holding separately inflated content,
 * then initView posts the request. CallBack parses the reply into beanGoodsDetails, and
 * DataHandler shows a toast on code -1 or calls onLoadWebView on code 0. beanGoodsDetails is the
 * state the parser and the renderer share.
 */
package com.ixdazo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ixdazo.bean.BeanGoodsDetails;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.L;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.DefindVerticalScrollView;

import java.util.HashMap;
import java.util.Map;

public class FragmentGoodsDetailsVerticalBottom extends Fragment {

    private View view;
    private View content;
    private WebView webViewDisplay;
    /**
     * Carries this fragment as its tag, so code holding only the view can reach the fragment.
     */
    private DefindVerticalScrollView scrollView;
    private DataHandler handler;

    private String goodsId;//商品的id

    private RelativeLayout noPicFont;
    /**
     * One instance, filled by the parser in CallBack and read by onLoadWebView.
     */
    private BeanGoodsDetails beanGoodsDetails = new BeanGoodsDetails("","","","","","","","","");
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment's returned view is attached by its host.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_goods_details_vertical_bottom,container,false);
        scrollView = (DefindVerticalScrollView)view.findViewById(R.id.bottom_scrollview);
        scrollView.setTag(this);
        // Inflated with the scroll view as parent only for layout params, then added by hand on
        // the next line.
        content = LayoutInflater.from(getActivity()).inflate(R.layout.content_goods_details_bottom,scrollView,false);
        scrollView.addView(content);
        // Created before initView, because initView posts the request with this handler.
        handler = new DataHandler();
        initView();
        return view;
    }

    private void initView() {
        // The id comes from the host activity's intent, not from fragment arguments.
        goodsId = getActivity().getIntent().getStringExtra("goods_id");
        noPicFont = (RelativeLayout)content.findViewById(R.id.no_pic_font);
        webViewDisplay = (WebView)content.findViewById(R.id.webView_display);
        Map<String,String> map = new HashMap<>();
        map.put("pid",goodsId);
        HttpPostMap postMap = new HttpPostMap(getActivity(), Contants.GOODS_DETAILS,map);
        postMap.postBackInBackground(new CallBack(),handler);
    }

    private class CallBack implements HttpCallBack{

        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseGoodsDetails(beanGoodsDetails);
        }
    }
    private void onLoadWebView(){
        L.i("gggggg","===web==="+beanGoodsDetails.getWebdetail());
        if(beanGoodsDetails.getWebdetail().equals("")){//如果没有图文信息的话
            webViewDisplay.setVisibility(View.GONE);
            noPicFont.setVisibility(View.VISIBLE);
        }else{
            webViewDisplay.setVisibility(View.VISIBLE);
            noPicFont.setVisibility(View.GONE);
            /**
             * WebSettings是一个管理WebView的类，通过它你可以设置很多属性。
             */
            WebSettings settings= webViewDisplay.getSettings();
            // The web view may not read local files.
            settings.setAllowFileAccess(false);
            /**
             * 这表示编码方式，如果在加载网页输入的编码和webview中设置的编码不同，那就会产生乱码，utf-8是编码方式。
             */
            webViewDisplay.loadDataWithBaseURL(null, beanGoodsDetails.getWebdetail(),
                    "text/html", "utf-8", null);
            settings.setDefaultTextEncodingName("UTF-8");
            // Single-column layout fits the content to the view width.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            /**
             * 允许页面支持缩放
             */
            settings.setBuiltInZoomControls(true);
            /**
             * 开始加载网页时显示图片
             */
            settings.setBlockNetworkImage(false);
            /**
             * 支持javascript
             */
            settings.setJavaScriptEnabled(true);
            /**
             * LOAD_DEFAULT：根据Cache-Control（或Expires）来决定是否使用缓存。
             */
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webViewDisplay.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Specs with mode UNSPECIFIED ignore the size 0, so the web view measures
                    // itself with no limit from its parent once the page is done.
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    webViewDisplay.measure(w, h);
                }
            });
        }

    }
    private class DataHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            // Codes other than -1 and 0 are ignored.
            switch (msg.what){
                case -1:
                    Contants.showToast(getActivity(),"数据加载失败");
                    break;
                case 0:
                    onLoadWebView();
                    break;
            }
        }
    }
    private class webViewClient extends WebViewClient{

    }
}
