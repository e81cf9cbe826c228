/*
 * Shows one shop's storefront: its name and logo, follower count, a follow button, and a paged
 * list of the shop's goods that can be filtered by tab (all, new, hot) or by a keyword search
 * within the shop. initView reads the shop id from the launching intent and onLoadHttpPost sends
 * four requests: shop info, the first page of goods, the follower count and the current user's
 * follow status. Each reply is parsed by a callback class and applied to views by a matching
 * Handler. The parsed goods go into detaillist, the list behind the adapter. The page, totalSize,
 * state and classify fields decide what onLoadMore requests next. flag holds the follow state that
 * FocusClick reads to choose between follow and unfollow.
 */
package com.ixdazo.activity.shopping_browes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.shopping_cart.CartBuyAgain;
import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.activity.user_account_info_manage.MyLogIn;
import com.ixdazo.activity.user_shopping_info.MyScanHistory;
import com.ixdazo.adapter.AdapterShopGoods;
import com.ixdazo.bean.BeanShopStore;
import com.ixdazo.bean.BeanShopStoreDetails;
import com.ixdazo.dialog.DialogCallPhone;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.EmptyViewUtil;
import com.ixdazo.utils.StartAnimation;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.AutoFitSizeTextView;
import com.ixdazo.widget.ListViewInScrollView;
import com.ixdazo.widget.Pop;
import com.ixdazo.widget.ProgressView;
import com.ixdazo.widget.XScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopStoreActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XScrollView.IXScrollViewListener, Pop.OnClick {
    private ImageView shopLogo, goToshopRight, emptyImg;
    private ImageView bigMirror, voiceImgv;
    private EditText etSearch;
    private Button focusShop;
    private ImageView imgback, shareTo, goToShopCart;
    private RelativeLayout relativeLayoutTop, shopdetail, shareLayout, contentRlView,
            totalGoodsRelative, upNewRelative, hotSellRelative, relativeSearch, goToShopCartRv;
    private TextView focusPersion, totalGoods, upNew, hotSales, searchGoods, shopname, modelsort, seriesSort, newArea, popularArea, hotSorts;
    private ListViewInScrollView shopGoodsDisplay;
    private LinearLayout linearLayoutTop, linearLayoutBottom, linearLayoutType;
    private ViewGroup emptyView;
    private AutoFitSizeTextView emptyTxt;
    private String shopId;
    private String numPerson;
    private DialogProgress progress;
    /**
     * Number of the last page loaded. Goods and search replies overwrite it with their "page"
     * field; a new search resets it to 1 and search load-more increments it before sending.
     */
    private int page;
    private AdapterShopGoods adapter;
    private EmptyViewUtil mEmptyViewUtil;
    private XScrollView scrollView;
    private RelativeLayout callphoneClick;
    private View v1, v2, v3;
    private List<BeanShopStore> detaillist = new ArrayList<>();
    private PopupWindow popWindow;
    private Pop pop;
    /**
     * True while the current user follows this shop. Only FocusStatusHandler and the two
     * successful follow and unfollow replies change it, and FocusClick reads it to pick the
     * request.
     */
    private boolean flag;
    /**
     * Page size sent with every goods and search request. pageOne is the page number for a tab's
     * first load.
     */
    private static final String rows = "10";
    private static final String pageOne = "1";
    /**
     * Totals for the three tabs, taken from the last goods reply. They are shown as the tab counts
     * and passed on to ShopDetailActivity; they stay null until a goods reply has been parsed.
     */
    private String total, totalNew, totalHot;
    /**
     * Menu labels that also serve as switch keys in onClick(String), which matches on the text
     * passed back for the chosen entry, so the strings given to Pop and the case labels must stay
     * identical.
     */
    private final String INFORMATION = "消息";
    private final String HOME_PAGE = "首页";
    private final String SHARE_TO = "分享";
    private final String SCAN = "足迹";
    /**
     * Filled in place by ParseJson.parseShopInfo in CallBack, so this one object is what
     * DataHandler, the follow request, the phone button and the detail-screen intents all read.
     */
    BeanShopStoreDetails beanShopDetail = new BeanShopStoreDetails("", "", "", "", "");

    /**
     * Shared by every logo load. It caches on disk but not in memory and decodes to RGB_565, which
     * uses 2 bytes per pixel instead of 4 for ARGB_8888. The same placeholder is shown while
     * loading, on an empty URI and on failure.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.mipmap.zhanwei)
            .showImageOnFail(R.mipmap.zhanwei)
            .showImageOnLoading(R.mipmap.zhanwei)
            .build();
    /**
     * Read from the reply's "totalsize". onLoadMore treats it as the last page number: more is
     * requested only while page + 1 does not exceed it.
     */
    private int totalSize;
    private View waitLayout;
    private ProgressView progressView;
    /**
     * Keyword of the current search, null until the first non-blank search. postSearch sends it
     * for the first page and for every load-more in search mode.
     */
    private String content = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_store);
        StatusBarUtils.setStatusBarTrans(this);
        initView();
    }

    /**
     * The scrolling part of the screen is inflated separately and handed to XScrollView through
     * setView. Views inside it are therefore looked up with content.findViewById, and the fixed
     * top and bottom bars with the activity's findViewById.
     */
    private void initView() {
        scrollView = (XScrollView) findViewById(R.id.scrollview);
        // Pull-to-refresh is off and pull-to-load is on, so of the two listener callbacks only
        // onLoadMore does any work.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(true);
        scrollView.setIXScrollViewListener(this);

        // This local View shadows the search-keyword field of the same name. Inside initView the
        // name refers to the inflated layout, not to the keyword.
        View content = LayoutInflater.from(getApplicationContext()).inflate(R.layout.content_shopstore_scrollview, scrollView, false);
        // The shop id is sent under different keys depending on the request: shop_id for info,
        // focus and search, uid for the goods list, and id for unfollow.
        shopId = getIntent().getStringExtra("goods_member_id");
        onLoadHttpPost();
        contentRlView = (RelativeLayout) findViewById(R.id.rl_shop_details_content);
        emptyView = (ViewGroup) findViewById(R.id.empty_view_ll);
        emptyImg = (ImageView) findViewById(R.id.empty_view_img);
        emptyTxt = (AutoFitSizeTextView) findViewById(R.id.empty_view_txt);
        // Tapping the error view empties the goods list before repeating all four requests, so the
        // first page is not added on top of rows already shown.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detaillist.clear();
                onLoadHttpPost();
            }
        });
        mEmptyViewUtil = new EmptyViewUtil(contentRlView, emptyView, emptyImg, emptyTxt);
        relativeLayoutTop = (RelativeLayout) findViewById(R.id.relativeLayout);
        relativeSearch = (RelativeLayout) findViewById(R.id.ll_search);
        relativeSearch.setOnClickListener(this);
        linearLayoutBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        imgback = (ImageView) findViewById(R.id.btn_back);
        imgback.setOnClickListener(this);
        bigMirror = (ImageView) findViewById(R.id.img_serch_jing);
        voiceImgv = (ImageView) findViewById(R.id.voice_imgv);
        shareLayout = (RelativeLayout) findViewById(R.id.share_linearlayout);
        shareLayout.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.edit_query);
        searchGoods = (TextView) findViewById(R.id.tv_query);
        etSearch.setOnClickListener(this);
        searchGoods.setOnClickListener(this);
        goToShopCartRv = (RelativeLayout) findViewById(R.id.go_to_shop_cart);
        goToShopCartRv.setOnClickListener(this);
        shareTo = (ImageView) findViewById(R.id.img_share);
        goToShopCart = (ImageView) findViewById(R.id.tv_search_goods);
        callphoneClick = (RelativeLayout) findViewById(R.id.call_phone_layout);
        callphoneClick.setOnClickListener(this);
        shopdetail = (RelativeLayout) findViewById(R.id.tv_shop_details);
        shopdetail.setOnClickListener(this);
        totalGoodsRelative = (RelativeLayout) content.findViewById(R.id.total_goods);
        totalGoodsRelative.setOnClickListener(this);
        upNewRelative = (RelativeLayout) content.findViewById(R.id.up_new);
        hotSellRelative = (RelativeLayout) content.findViewById(R.id.hot_sell);
        upNewRelative.setOnClickListener(this);
        hotSellRelative.setOnClickListener(this);
        hotSorts = (TextView) findViewById(R.id.hot_sorts);
        hotSorts.setOnClickListener(this);

        linearLayoutTop = (LinearLayout) content.findViewById(R.id.linearLayout_logo);
        linearLayoutType = (LinearLayout) content.findViewById(R.id.ll_sorts);
        // An alpha of 120 out of 255 makes the tab bar background about 47% opaque. This changes
        // the Drawable object returned by getBackground.
        linearLayoutType.getBackground().setAlpha(120);

        shopLogo = (ImageView) content.findViewById(R.id.img_shop_logo);
        goToshopRight = (ImageView) content.findViewById(R.id.right_key);
        goToshopRight.setOnClickListener(this);

        focusShop = (Button) content.findViewById(R.id.focus_shop);
        focusPersion = (TextView) content.findViewById(R.id.focus_persion);
        totalGoods = (TextView) content.findViewById(R.id.tv_total_goods);
        upNew = (TextView) content.findViewById(R.id.tv_shangxin);
        hotSales = (TextView) content.findViewById(R.id.tv_rexiao);
        v1 = content.findViewById(R.id.v1);
        v2 = content.findViewById(R.id.v2);
        v3 = content.findViewById(R.id.v3);
        shopname = (TextView) content.findViewById(R.id.tv_shop_name);
        shopGoodsDisplay = (ListViewInScrollView) content.findViewById(R.id.lv_shop_goodsdetails);
        adapter = new AdapterShopGoods(this, detaillist);
        shopGoodsDisplay.setAdapter(adapter);
        shopGoodsDisplay.setOnItemClickListener(this);
        waitLayout = findViewById(R.id.wait_progress_layout);
        progressView = (ProgressView) findViewById(R.id.progress);
        // The full-screen wait overlay shown here is hidden only in FocusStatusHandler, so it
        // stays up until the follow-status reply has been handled.
        showProgress();
        scrollView.setView(content);

        // Giving the header focus in touch mode pulls initial focus away from the search field.
        linearLayoutTop.setFocusable(true);
        linearLayoutTop.setFocusableInTouchMode(true);
        linearLayoutTop.requestFocus();

    }

    /**
     * 开启进度条
     */
    private void showProgress() {
        waitLayout.setVisibility(View.VISIBLE);
        StartAnimation.startRotate(this, progressView);
    }

    /**
     * 关闭加载进度条
     */
    private void dismissProgress() {
        progressView.clearAnimation();
        waitLayout.setVisibility(View.GONE);
    }

    // 网络处理，得到数据
    private void onLoadHttpPost() {
        Map<String, String> mapMore = new HashMap<>();
        mapMore.put("shop_id", shopId);
        HttpPostMap postMap = new HttpPostMap(this, Contants.SHOP_INFO, mapMore);
        postMap.postBackInBackground(new CallBack(), new DataHandler());
        LoadShopGoods();
        focusShopPerson();

        Map<String, String> mapFocusStatus = new HashMap<>();
        mapFocusStatus.put("shop_id", shopId);
        HttpPostMap postFocusStatus = new HttpPostMap(this, Contants.SHOP_FOCUS_STATUS, mapFocusStatus);
        postFocusStatus.postBackInMain(new FocusStatusHandler());
    }

    /**
     * 获取店铺关注人数
     */
    private void focusShopPerson() {
        Map<String, String> mapFocus = new HashMap<>();
        mapFocus.put("shop_id", shopId);
        HttpPostMap postFocus = new HttpPostMap(this, Contants.SHOP_FOCUS_PERSION, mapFocus);
        postFocus.postBackInMain(new FocusPersionHandler());
    }

    // 解析服务器返回的店铺信息
    private class CallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseShopInfo(beanShopDetail, shopId);
        }
    }

    // 更新UI
    private class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // On a failed shop-info reply the network error view is shown only when the device
                // is offline. Otherwise the content view stays visible with whatever values
                // beanShopDetail already holds.
                case -1:
                    if (!Contants.isNetworkAvailable(ShopStoreActivity.this)) {
                        mEmptyViewUtil.showNetworkErrorView();
                    } else {
                        mEmptyViewUtil.showContentView();
                    }
                    break;
                case 0:
                    mEmptyViewUtil.showContentView();
                    shopname.setText(beanShopDetail.getGoodsname());
                    ImageLoader.getInstance().displayImage(beanShopDetail.getLogo(), shopLogo, options);
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    /**
     * page is the last page loaded. For example, with page 2 and totalSize 3, page 3 is requested;
     * with page 3 and totalSize 3, the footer stops and shows the all-loaded text. In search mode
     * page is incremented before postSearch because postSearch sends the field directly. In tab
     * mode page + 1 is sent without changing page, and GoodsCallBack then sets page from the
     * reply.
     */
    @Override
    public void onLoadMore() {

        if (page + 1 <= totalSize) {
            if (!state) {
                page = page + 1;
                postSearch();
            } else {
                String status = null;
                // Maps the tab to the server's status value: "up_new" becomes "1", "hot_sell"
                // becomes "2", and "total" leaves it null. LoadShopGoods uses the same mapping.
                if (classify.equals("up_new")) {
                    status = "1";
                } else if (classify.equals("hot_sell")) {
                    status = "2";
                }
                scrollView.setFooterText("加载更多");
                Map<String, String> mapflush = new HashMap<>();
                mapflush.put("uid", shopId);
                mapflush.put("status", status);
                mapflush.put("page", String.valueOf(page + 1));
                mapflush.put("rows", rows);
                HttpPostMap postGoods = new HttpPostMap(this, Contants.SHOP_STORE_GOODS_DISPLAY, mapflush);
                postGoods.postBackInBackground(new GoodsCallBack(), new GoodsDataHandler(), 1);
            }
        } else {
            // The one-second delay lets the load-more animation finish before the footer is
            // stopped and relabelled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.stopLoadMore();
                    scrollView.stopRefresh();
                    scrollView.setFooterText("数据已全部加载");
                }
            }, 1000);
        }

    }

    /**
     * scrollView停止加载动画
     */
    private void onStopLoad() {
        // Called first by both list handlers, so the footer animation stops whether the reply
        // succeeded or failed.
        scrollView.stopLoadMore();
        scrollView.stopRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.go_to_shop_cart:
                Intent intent5 = new Intent(this, CartBuyAgain.class);
                intent5.putExtra(CartBuyAgain.IS_NEED_SPECIAL_DATA, false);
                startActivity(intent5);
                break;
            case R.id.tv_query:
                // A non-blank keyword switches the list to search mode, so later load-more calls
                // page through search results.
                String keyword = etSearch.getText().toString().trim();
                // A blank or whitespace-only entry sends nothing and keeps the last keyword. The
                // field is cleared instead. A real search hides all three tab underlines and
                // restarts at page 1.
                if (!keyword.equals("")) {
                    content = keyword;
                    state = false;
                    v1.setVisibility(View.GONE);
                    v2.setVisibility(View.GONE);
                    v3.setVisibility(View.GONE);
                    detaillist.clear();
                    page = 1;
                    postSearch();
                } else {
                    Contants.showToast(this, "请输入搜索内容");
                    etSearch.setText("");
                }
                // The keyboard is hidden on both branches, whether or not a search was sent.
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.share_linearlayout:
                // A new Pop is built on every tap with two entries, home and footprint. The chosen
                // label comes back through onClick(String).
                pop = new Pop(this, new int[]{R.mipmap.pro_home, R.mipmap.pro_footprint},
                        new String[]{HOME_PAGE, SCAN}, this);
                pop.show(shareLayout, false);
                break;
            case R.id.tv_shop_details:
                // The totals and follower count passed on are whatever the latest replies stored,
                // and can still be null if those replies have not arrived yet.
                Intent intent1 = new Intent(this, ShopDetailActivity.class);
                intent1.putExtra("goods_member_id", shopId);
                intent1.putExtra("total_goods", total);
                intent1.putExtra("total_new", totalNew);
                intent1.putExtra("total_hot", totalHot);
                intent1.putExtra("focus_persion_total", numPerson);
                intent1.putExtra("user_name", beanShopDetail.getUserName());
                startActivity(intent1);
                break;
            case R.id.hot_sorts:
                showPopupWindow(view);
                break;
            case R.id.call_phone_layout:
                // A shop with no phone number carries the text 暂无 in its tel field. In that case a
                // toast is shown instead of the call dialog.
                if ("暂无".equals(beanShopDetail.getTel())) {
                    Contants.showToast(this, "该店铺暂时没有可拨打的电话哦~");
                } else {
                    DialogCallPhone dialogCallPhone = new DialogCallPhone(this, beanShopDetail.getTel());
                    dialogCallPhone.show();
                }
                break;
            case R.id.popular_area:
                // These four cases can only fire after showPopupWindow, because their views live
                // inside the popup and popWindow is assigned there.
                popWindow.dismiss();
                break;
            case R.id.new_area:
                popWindow.dismiss();
                break;
            case R.id.series_sort:
                popWindow.dismiss();
                break;
            case R.id.model_sort:
                popWindow.dismiss();
                break;
            case R.id.right_key:
                // Same screen and extras as the shop-details entry above, reached from the arrow
                // in the header.
                Intent intent2 = new Intent(this, ShopDetailActivity.class);
                intent2.putExtra("goods_member_id", shopId);
                intent2.putExtra("total_goods", total);
                intent2.putExtra("total_new", totalNew);
                intent2.putExtra("total_hot", totalHot);
                intent2.putExtra("focus_persion_total", numPerson);
                intent2.putExtra("user_name", beanShopDetail.getUserName());
                startActivity(intent2);
                break;
            case R.id.total_goods:
                // Switching tabs returns to tab mode, underlines only the chosen tab, clears the
                // search text, empties the list and reloads page 1 for the new classify value.
                state = true;
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.GONE);
                etSearch.setText("");
                classify = "total";
                detaillist.clear();
                LoadShopGoods();
                break;
            case R.id.up_new:
                state = true;
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                v3.setVisibility(View.GONE);
                etSearch.setText("");
                classify = "up_new";
                detaillist.clear();
                LoadShopGoods();
                break;
            case R.id.hot_sell:
                state = true;
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.GONE);
                v3.setVisibility(View.VISIBLE);
                etSearch.setText("");
                classify = "hot_sell";
                detaillist.clear();
                LoadShopGoods();
                break;

        }
    }

    /**
     * Selects the paging mode for onLoadMore. True means tab mode, served by LoadShopGoods and
     * GoodsCallBack; false means search mode, served by postSearch and searchCallBack.
     */
    boolean state = true;
    /**
     * The current tab: "total", "up_new" or "hot_sell". It starts at "total", so the first load in
     * onLoadHttpPost asks with a null status.
     */
    private String classify = "total";

    /**
     * Always asks for page 1 of the current tab. Callers clear detaillist before a first-page
     * request and load-more does not, while both hand the same list to parseShopStore.
     */
    private void LoadShopGoods() {

        String status = null;
        if (classify.equals("up_new")) {
            status = "1";
        } else if (classify.equals("hot_sell")) {
            status = "2";
        }
        scrollView.setFooterText("加载更多");
        Map<String, String> mapgoods = new HashMap<>();
        mapgoods.put("uid", shopId);
        mapgoods.put("status", status);
        mapgoods.put("page", pageOne);
        mapgoods.put("rows", rows);
        HttpPostMap postGoods = new HttpPostMap(this, Contants.SHOP_STORE_GOODS_DISPLAY, mapgoods);
        postGoods.postBackInBackground(new GoodsCallBack(), new GoodsDataHandler(), 1);
    }


    @Override
    public void onClick(String str) {
        switch (str) {
            case INFORMATION:
                startActivity(new Intent(this, MyInfoCenter.class));
                break;
            case HOME_PAGE:
                Contants.IS_NEED_SHOW_HOME_PAGE = true;
                startActivity(new Intent(this, MainActivity.class));
                break;
            case SCAN:
                startActivity(new Intent(this, MyScanHistory.class));
                break;
        }
    }

    /**
     * The popup is sized from the stored screen size: width W/2/1.3/1.2 and height H/3/1.2/1.1. On
     * a 1080x1920 screen that is 346 by 484 px, and it is shown at the bottom raised by H/12.5,
     * which is 153 px.
     */
    private void showPopupWindow(View view) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View vPopWindow = layoutInflater.inflate(R.layout.activity_shop_store_popup_window, null, true);
        popWindow = new PopupWindow(vPopWindow,
                (int) (Contants.WIDTH_SCREEN / 2 / 1.3 / 1.2), (int) (Contants.HEIGHT_SCREEN / 3 / 1.2 / 1.1), true);
        popularArea = (TextView) vPopWindow.findViewById(R.id.popular_area);
        newArea = (TextView) vPopWindow.findViewById(R.id.new_area);
        seriesSort = (TextView) vPopWindow.findViewById(R.id.series_sort);
        modelsort = (TextView) vPopWindow.findViewById(R.id.model_sort);
        popularArea.setOnClickListener(this);
        newArea.setOnClickListener(this);
        seriesSort.setOnClickListener(this);
        modelsort.setOnClickListener(this);
        popWindow.setAnimationStyle(R.style.dialog_bottom_anim);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        // A non-null background drawable lets PopupWindow close on outside touches together with
        // setOutsideTouchable; the bitmap itself is null, so nothing is drawn.
        popWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popWindow.update();

        popWindow.showAtLocation(view, Gravity.BOTTOM,
                1, (int) (Contants.HEIGHT_SCREEN / 12.5));

        // Returning false means the interceptor consumes nothing, so touches reach the popup's
        // normal handling.
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ShopStoreActivity.this, GoodsDetailsVertical_New.class);
        intent.putExtra("goods_id", detaillist.get(position).getGoodId());
        startActivity(intent);
    }

    @Override
    public void adapterScreen() {
        int width = Contants.WIDTH_SCREEN;
        int height = Contants.HEIGHT_SCREEN;

        RelativeLayout.LayoutParams paramsBtnSolve = new RelativeLayout.LayoutParams(width / 7, width / 16);
        paramsBtnSolve.addRule(RelativeLayout.CENTER_IN_PARENT);
        focusShop.setLayoutParams(paramsBtnSolve);

        int itemWidth = width / 11;
        int itemheight = width / 10;

        RelativeLayout.LayoutParams paramsrightUnseenWidth01 = new RelativeLayout.LayoutParams(itemWidth, itemheight);
        paramsrightUnseenWidth01.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams paramsrightUnseenWidth02 = new RelativeLayout.LayoutParams(itemWidth / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsrightUnseenWidth02.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        int width1 = Contants.dip2px(this, 40);
        RelativeLayout.LayoutParams paramsshareWidth = new RelativeLayout.LayoutParams(width1, Contants.HEIGHT_SCREEN / 12);
        paramsshareWidth.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        shareLayout.setLayoutParams(paramsshareWidth);

        RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(width, height / 13);
        paramsBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayoutBottom.setLayoutParams(paramsBottom);

        linearLayoutTop.setLayoutParams(new LinearLayout.LayoutParams(Contants.WIDTH_SCREEN, (int) (Contants.HEIGHT_SCREEN / 2.9)));

        RelativeLayout.LayoutParams paramsJingWidth = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 23, Contants.WIDTH_SCREEN / 23);
        paramsJingWidth.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsJingWidth.addRule(RelativeLayout.CENTER_VERTICAL);
        bigMirror.setLayoutParams(paramsJingWidth);

        RelativeLayout.LayoutParams paramsYuYingWidth = new RelativeLayout.LayoutParams(Contants.WIDTH_SCREEN / 21, Contants.WIDTH_SCREEN / 20);
        paramsYuYingWidth.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramsYuYingWidth.addRule(RelativeLayout.CENTER_VERTICAL);
        voiceImgv.setLayoutParams(paramsYuYingWidth);

        int cartique = Contants.dip2px(this, 23);
        RelativeLayout.LayoutParams paramsCartWidth = new RelativeLayout.LayoutParams(cartique, cartique);
        paramsCartWidth.addRule(RelativeLayout.CENTER_IN_PARENT);
        goToShopCart.setLayoutParams(paramsCartWidth);

        int imgbtnWidth = (int) (Contants.WIDTH_SCREEN * 0.08);
        RelativeLayout.LayoutParams paramsBackWidth = new RelativeLayout.LayoutParams
                (imgbtnWidth, (int) (Contants.HEIGHT_SCREEN / 12.1 * 0.45));
        paramsBackWidth.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        paramsBackWidth.addRule(RelativeLayout.CENTER_VERTICAL);
        paramsBackWidth.setMargins(0, 0, 0, 0);
        imgback.setLayoutParams(paramsBackWidth);
        imgback.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * A logged-in user gets a progress dialog and a follow or unfollow request chosen by flag. The
     * follow request sends the shop id and its user_name; the unfollow request sends only the id.
     * Without a login the button is reset to the not-followed image and the login screen opens.
     */
    private class FocusClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (Contants.isLogInCheck(ShopStoreActivity.this)) {
                progress = new DialogProgress(ShopStoreActivity.this);
                progress.show();
                if (flag == false) {
                    // 添加关注
                    Map<String, String> mapAddFocus = new HashMap<>();
                    mapAddFocus.put("shop_id", shopId);
                    mapAddFocus.put("user_name", beanShopDetail.getUserName());
                    HttpPostMap postAddFocus = new HttpPostMap(ShopStoreActivity.this, Contants.SHOP_ADD_FOCUS, mapAddFocus);
                    postAddFocus.postBackInMain(new FocusHandler());
                } else {
                    // 取消关注
                    Map<String, String> mapRemoveFocus = new HashMap<>();
                    mapRemoveFocus.put("id", shopId);
                    HttpPostMap postRemoveFocus = new HttpPostMap(ShopStoreActivity.this, Contants.FOCUS_SHOP_DELETE, mapRemoveFocus);
                    postRemoveFocus.postBackInMain(new CancleFocusHandler());
                }
            } else {
                focusShop.setBackgroundResource(R.mipmap.jshop_faverite_butn_red_normal);
                startActivity(new Intent(ShopStoreActivity.this, MyLogIn.class));
            }
        }
    }

    /**
     * FocusClick is attached only here, so the follow button does nothing until the follow-status
     * reply has arrived. For a logged-out user flag is left unchanged and the button is drawn as
     * not followed.
     */
    private class FocusStatusHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (Contants.isLogInCheck(ShopStoreActivity.this)) {
                if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
                    focusShop.setBackgroundResource(R.mipmap.jshop_faverite_butn_white_normal_grey);
                    flag = true;
                } else {
                    focusShop.setBackgroundResource(R.mipmap.jshop_faverite_butn_red_normal);
                    flag = false;
                }
                focusShop.setOnClickListener(new FocusClick());
            } else {
                focusShop.setBackgroundResource(R.mipmap.jshop_faverite_butn_red_normal);
                focusShop.setOnClickListener(new FocusClick());
            }
            // This dismisses the full-screen overlay from initView whatever the reply said.
            dismissProgress();
        }

    }

    private class FocusPersionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The count is read from data.count. If the reply reports failure it shows 0; if the
            // count cannot be read, the previous text and numPerson are kept.
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
                try {
                    JSONObject jsonObject = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));
                    JSONObject jsonData = jsonObject.getJSONObject("data");
                    numPerson = jsonData.getString("count");
                    focusPersion.setText(numPerson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                focusPersion.setText("0");
                numPerson = "0";
            }
        }
    }

    /**
     * The progress dialog is dismissed before the result is checked, so it closes on failure too.
     * flag becomes true only on success, and focusShopPerson is called again so the shown follower
     * count includes the new follow.
     */
    private class FocusHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (progress != null) {
                progress.dismiss();
            }
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
                Contants.NUM_CARE_SHOP = true;
                focusShop.setBackgroundResource(R.mipmap.jshop_faverite_butn_white_normal_grey);
                focusShopPerson();
                Contants.showToast(getApplicationContext(), "添加关注成功");
                mEventBus.post("faverite", "LogRefresh");
                flag = true;

            } else {
                Contants.showToast(getApplicationContext(), "添加关注失败");

            }
        }
    }

    private class CancleFocusHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (progress != null) {
                progress.dismiss();
            }
            if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET))) {
                Contants.showToast(getApplicationContext(), "取消关注成功");
                // Set to true here as well as after a follow, so it marks any change in followed
                // shops, not only an added one.
                Contants.NUM_CARE_SHOP = true;
                focusShopPerson();
                focusShop.setBackgroundResource(R.mipmap.jshop_faverite_butn_red_normal);
                mEventBus.post("faverite", "LogRefresh");
                flag = false;
            } else {
                Contants.showToast(getApplicationContext(), "取消关注失败");

            }
        }
    }

    /**
     * Reads the paging fields and the three tab totals from the reply, then parses the goods rows
     * into detaillist. A missing field only prints the exception, leaving the previous values in
     * place.
     */
    private class GoodsCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject jsonData = jsonObject.getJSONObject("data");
                page = jsonData.getInt("page");
                total = jsonData.getString("total_all");
                totalNew = jsonData.getString("total_new");
                totalHot = jsonData.getString("total_hot");
                totalSize = Integer.parseInt(jsonData.getString("totalsize"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseShopStore(detaillist);
        }
    }

    // 更新UI
    private class GoodsDataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            onStopLoad();
            String data = msg.getData().getString("data");
            int what = 0;
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject jsonData = jsonObject.getJSONObject("data");
                page = jsonData.getInt("page");
                total = jsonData.getString("total_all");
                totalNew = jsonData.getString("total_new");
                totalHot = jsonData.getString("total_hot");
                totalSize = Integer.parseInt(jsonData.getString("totalsize"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ParseJson parseJson = new ParseJson(data);
            if (!parseJson.parseShopStore(detaillist)) {
                what = -1;
            }

            switch (what) {
                case -1:
                    if (!Contants.isNetworkAvailable(ShopStoreActivity.this)) {
                        mEmptyViewUtil.showNetworkErrorView();
                    } else {
                        mEmptyViewUtil.showContentView();
                    }
                    break;
                case 0:
                    mEmptyViewUtil.showContentView();
                    // The tab counts are refreshed on every successful goods reply, including
                    // load-more pages.
                    totalGoods.setText(total);
                    upNew.setText(totalNew);
                    hotSales.setText(totalHot);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    // 解析搜索结果的分页信息和商品列表
    private class searchCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                JSONObject jsonData = jsonObject.getJSONObject("data");
                page = jsonData.getInt("page");
                totalSize = Integer.parseInt(jsonData.getString("totalsize"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ParseJson parseJson = new ParseJson(data);
            return parseJson.parseShopStore(detaillist);
        }
    }

    // 更新UI
    private class searchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onStopLoad();
            // Here the outcome comes from msg.what, which carries the result of searchCallBack's
            // parse. On -1 the error view replaces the content only when the device is offline.
            switch (msg.what) {
                case -1:
                    if (!Contants.isNetworkAvailable(ShopStoreActivity.this)) {
                        mEmptyViewUtil.showNetworkErrorView();
                    } else {
                        mEmptyViewUtil.showContentView();
                    }
                    break;
                case 0:
                    mEmptyViewUtil.showContentView();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Sends the current page field as it is, so callers must set it first: 1 for a new search, or
     * the next page number for load-more.
     */
    private void postSearch() {
        scrollView.setFooterText("加载更多");
        Map<String, String> mapSearch = new HashMap<>();
        mapSearch.put("page", page + "");
        mapSearch.put("rows", rows);
        mapSearch.put("keyword", content);
        mapSearch.put("shop_id", shopId);
        HttpPostMap postSearch = new HttpPostMap(this, Contants.SEARCH_SHOP_GOODS, mapSearch);
        postSearch.postBackInBackground(new searchCallBack(), new searchHandler());

    }

}
