/*
 * Lists shops near a latitude and longitude passed in the launching Intent, fetched page by page
 * from the server into an XListView, and lets the user plan a drive to a listed shop with the
 * Baidu navigation SDK. onCreate stores the coordinates in static fields, shows a spinner, wires
 * the adapter and sends the first request, then starts the navigation engine. Each reply goes to
 * NearbyShopHandler, which parses it into the shared list and totalPage, hides the spinner and
 * switches between the list and the empty view. A guide tap from the adapter stores the
 * destination and plans a route only once the engine is initialised. RoutePlanListener then opens
 * FindShopGuideActivity.
 */
package com.ixdazo.activity.activity_find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.adapter.AdapterNearShop;
import com.ixdazo.bean.BeanNearShop;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.http.TotalPage;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.L;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.ProgressView;
import com.ixdazo.widget.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 附近的店铺
 */
public class NearbyShop extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener, AdapterNearShop.GuideListener {
    /**
     * Name of the cache subfolder created in initNavi and handed to the navigation engine as its
     * folder name.
     */
    public final static String APP_FOLDER_NAME = "navigation";
    /**
     * Bundle key under which the route's start node is passed to FindShopGuideActivity.
     */
    public final static String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * Shared by every instance: each onCreate adds itself, and RoutePlanListener scans it so that
     * a second FindShopGuideActivity is not started. Each onDestroy removes its own entry.
     */
    public static List<BaseActivity> activityList = new LinkedList();

    private XListView xListView;
    private TextView tvSearch;
    private View reSearch;
    private EditText etSearch;
    /**
     * Destination of the last guideRoute call, kept as strings and parsed only in routeplanToNavi.
     */
    private String shopName, lat, lng;
    /**
     * The same instance is handed to AdapterNearShop, so it is filled in place and never
     * reassigned; a new search clears it before reloading page 1.
     */
    private List<BeanNearShop> list = new ArrayList<>();
    private AdapterNearShop adapterNearShop;
    private View nothingView;
    /**
     * One-based page sent to the server; onLoadMore raises it before a request and a failed reply
     * lowers it again.
     */
    private int page = 1;
    /**
     * Filled by parseNearbyShop; its num is the page count that onLoadMore compares page against.
     */
    private TotalPage totalPage;
    private final int rows = 10;
    private View waitLayout;
    private ProgressView progress;
    /**
     * Static, so every instance shares the last coordinates read in onCreate; they are both the
     * search centre and the route's start point.
     */
    public static double latitudeJing, longitudeWei;

    /**
     * Passed to the navigation engine in initNavi; it only logs, with 1 marking the start of
     * speech and 2 its end.
     */
    private Handler ttsHandler = new Handler() {
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                // 开始播报
                case 1: {
                    Log.d("Handler", "TTS play start");
                    break;
                }
                // 播报结束
                case 2: {
                    Log.d("Handler", "TTS play end");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Also passed to the engine in initNavi; like ttsHandler it only logs.
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {

        @Override
        public void playEnd() {
            Log.d("TTSPlayStateListener", "TTS play end");
        }

        @Override
        public void playStart() {
            Log.d("TTSPlayStateListener", "TTS play start");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_shop);
        StatusBarUtils. setStatusBarTrans(this);
        // A missing extra gives 0, so the request and the route start would use 0,0.
        latitudeJing = getIntent().getDoubleExtra("lat", 0);
        longitudeWei = getIntent().getDoubleExtra("lng", 0);
        totalPage = new TotalPage();
        xListView = (XListView) find(R.id.xlistview);
        tvSearch = (TextView) find(R.id.shop_search);
        reSearch = find(R.id.re_search);
        etSearch = (EditText) find(R.id.et_search);
        nothingView = find(R.id.no_goods_show);
        waitLayout = findViewById(R.id.wait_progress_layout);
        progress = (ProgressView)findViewById(R.id.progress);
        tvSearch.setOnClickListener(this);
        reSearch.setOnClickListener(this);
        // Paired with the removal in onDestroy, so the list only holds instances that are still
        // alive.
        activityList.add(this);
        BNOuterLogUtil.setLogSwitcher(true);
        // The spinner stays up until the first reply reaches NearbyShopHandler.
        showProgress();
        initData();
        // Started after the first request is sent; guideRoute ignores taps until the engine
        // reports it is initialised.
        initNavi();
    }

    /**
     * The list is hidden while the spinner turns; dismissProgress undoes both steps.
     */
    private void showProgress() {
        waitLayout.setVisibility(View.VISIBLE);
        StartAnimation.startRotate(this, progress);
        xListView.setVisibility(View.GONE);
    }

    private void dismissProgress() {
        progress.clearAnimation();
        waitLayout.setVisibility(View.GONE);
        xListView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        adapterNearShop = new AdapterNearShop(list);
        adapterNearShop.setGuideListener(this);
        xListView.setAdapter(adapterNearShop);
        // Auto-load and pull-up loading are on while pull-down refresh is off, which is why
        // onRefresh is empty.
        xListView.setAutoLoadEnable(true);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setXListViewListener(this);
        loadAPI();
    }

    /**
     * Each request is built from the current page and the search box; for example page 2 sends
     * page=2 and rows=10, and the reply arrives on the main thread in NearbyShopHandler.
     */
    private void loadAPI() {
        // Resets the footer, undoing the "no more shops" text that onLoadMore may have set.
        xListView.setFooterText("加载更多");
        Map<String, String> map = new HashMap<>();
        map.put("lat", latitudeJing + "");
        map.put("lng", longitudeWei + "");
        map.put("page", page + "");
        map.put("rows", rows + "");
        // Load-more also sends whatever text is in the box at that moment, not only text that was
        // confirmed with the search button.
        map.put("keyword", etSearch.getText().toString());
        HttpPostMap postMap = new HttpPostMap(this, "api.php?ctl=Voucher&met=getNearShop&typ=json", map);
        postMap.postBackInMain(new NearbyShopHandler());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_search:
                etSearch.requestFocus();
                closeSoftKeybord(etSearch, this);
                // Whitespace-only input counts as empty, and the box is cleared.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    Contants.showToast(this, "输入不能为空");
                    etSearch.setText("");
                } else {
                    // Paging restarts and old results are dropped so a new search is not mixed
                    // with the previous one.
                    page = 1;
                    list.clear();
                    loadAPI();
                }
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void closeSoftKeybord(EditText mEditText, Context mContext) {
        // Hides the keyboard for the window holding the given field; the flags are 0.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void guideRoute(String lat, String lng,String shopName) {
        // The destination is stored even when the engine is not ready, but then no route is
        // planned and the tap has no visible effect.
        this.shopName = shopName;
        this.lat = lat;
        this.lng = lng;
        if(BaiduNaviManager.isNaviInited()){
            routeplanToNavi();
        }
    }

    /**
     * Called after every reply so neither the pull-down nor the load-more indicator keeps
     * spinning.
     */
    private void onStopLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    private void initNavi() {
        // Creates yfWebShop/navigation under the app's own cache directory; the engine below
        // receives the parent yfWebShop path plus APP_FOLDER_NAME, which names this same folder.
        File file = StorageUtils.getOwnCacheDirectory(this, "yfWebShop/" + APP_FOLDER_NAME);

        if (!file.exists()) {
            file.mkdirs();
        }
        // Initialisation reports back through the listener; only initSuccess goes on to apply the
        // settings.
        BaiduNaviManager.getInstance().init(this, StorageUtils.getOwnCacheDirectory(this, "yfWebShop").getAbsolutePath(), APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
                    private String authinfo = "";

                    public void onAuthResult(int status, String msg) {
                        // A status of 0 is logged as a passed key check; any other status is
                        // logged with its message.
                        if (0 == status) {
                            authinfo = "key校验成功!";
                        } else {
                            authinfo = "key校验失败, " + msg;
                        }
                        Log.d("initNavi", authinfo);
                    }

                    public void initSuccess() {
                        Log.d("initSuccess", "百度导航引擎初始化成功");
                        initSetting();
                    }

                    public void initStart() {
                        Log.d("initStart", "百度导航引擎初始化开始");
                    }

                    public void initFailed() {
                        Log.d("initFailed", "百度导航引擎初始化失败");
                    }
                }
                , null, ttsHandler, ttsPlayStateListener);
    }

    /**
     * Runs only after initSuccess; the numeric arguments are the SDK's own setting codes.
     */
    private void initSetting() {
        // 设置日夜模式
        BNaviSettingManager.setDayNightMode(2);
        // 设置是否显示路况条
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        // 设置语音播报模式
        BNaviSettingManager.setVoiceMode(1);
        // 设置省电模式
        BNaviSettingManager.setPowerSaveMode(2);
        // 设置实时路况条
        BNaviSettingManager.setRealRoadCondition(1);

        // The speech app id is handed to the SDK under the key tts_app_id.
        Bundle bundle = new Bundle();
        // 必须设置APPID
        bundle.putString("tts_app_id", "YOUR_TTS_APP_ID");
        BNaviSettingManager.setNaviSdkParam(bundle);
    }

    @Override
    public void adapterScreen() {
        InitiTopBar.initiTopImg(this, "附近的店铺", 0, 0);
    }

    /**
     * Left empty because pull-down refresh is disabled in initData.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // With totalPage.num 3 and page 3, the footer stops after 1000 ms and shows "no more
        // shops"; with page 2, page becomes 3 and loads. If a failed first load left page at 0,
        // the else branch raises it to 1 and retries page 1.
        if (page >= totalPage.num && page != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    xListView.stopLoadMore();
                    xListView.setFooterText("没有更多店铺了");
                }
            }, 1000);
        } else {
            page++;
            loadAPI();
        }
    }

    private void routeplanToNavi() {
        BNRoutePlanNode sNode = null;
        BNRoutePlanNode eNode = null;
        // Coordinates are given longitude first, in BD09LL; the start uses the static coordinates
        // with a fixed label.
        sNode = new BNRoutePlanNode(longitudeWei, latitudeJing, "百度大厦", null, BNRoutePlanNode.CoordinateType.BD09LL);    //起点
        // Double.valueOf throws NumberFormatException if the stored lat or lng is not numeric.
        eNode = new BNRoutePlanNode(Double.valueOf(lng), Double.valueOf(lat), shopName, null, BNRoutePlanNode.CoordinateType.BD09LL);   //   终点

        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            // The listener keeps only the start node, which is what gets forwarded to the guide
            // screen.
            BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new RoutePlanListener(sNode));
        }
    }

    public class RoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public RoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // Returns without starting anything if any registered activity's class name ends with
            // FindShopGuideActivity.
            for (Activity ac : activityList) {

                if (ac.getClass().getName().endsWith("FindShopGuideActivity")) {

                    return;
                }
            }
            Intent intent = new Intent(NearbyShop.this, FindShopGuideActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);

        }

        @Override
        public void onRoutePlanFailed() {
            // A failed route plan shows a toast and also closes this shop list.
            Toast.makeText(getApplication(), "算路失败,请稍后再试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityList.remove(this);

        // The navigation engine is shut down whenever this activity is destroyed.
        BaiduNaviManager.getInstance().uninit();
    }

    private class NearbyShopHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            L.i("gggggg", "======" + msg.getData().getString(Contants.DATA_ON_NET));
            // Parsing into list and totalPage happens before the status check below.
            ParseJson parseJson = new ParseJson(msg.getData().getString(Contants.DATA_ON_NET));
            parseJson.parseNearbyShop(list,totalPage);

            if(progress != null) {
                dismissProgress();
            }

            onStopLoad();

            // On success the empty view is chosen by the total list size, so a page that adds
            // nothing still shows the earlier rows. On failure page drops back, so the next
            // load-more asks for the same page again; for example a failed page 3 leaves page at
            // 2.
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
                if(list.size() == 0){
                    nothingView.setVisibility(View.VISIBLE);
                    xListView.setVisibility(View.GONE);
                }else{
                    nothingView.setVisibility(View.GONE);
                    xListView.setVisibility(View.VISIBLE);
                }
                adapterNearShop.notifyDataSetChanged();
            } else {
                page--;
                Contants.showToast(NearbyShop.this, "获取数据失败");
            }
        }
    }
}
