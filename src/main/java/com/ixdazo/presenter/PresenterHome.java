/*
 * Drives the home screen of a shopping app. It wires a ViewHome's grids, banner images and scroll
 * view to a ModelHom, requests banner, category and goods-list data through model calls that take
 * callback and Handler objects, and routes taps to other activities. Each network result reaches a
 * Handler: good JSON is parsed into the model's lists and cached with saveJson, and on failure the
 * JSON cached under the same key is parsed again so the screen shows the last known data. The
 * goods list is paged, with goodsListPage counting requested pages and totalPage filled by
 * parsing. Pull-to-refresh resets both counters, and load-more stops once the last page is
 * reached.
 */
package com.ixdazo.presenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.GoodsShowActivity;
import com.ixdazo.activity.shopping_browes.HomeShopList;
import com.ixdazo.activity.shopping_browes.SearchActivity;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.activity.user_shopping_info.GoodsShopFocusActivity;
import com.ixdazo.activity.user_shopping_info.MyScanHistory;
import com.ixdazo.activity.user_shopping_info.OrderListActivity;
import com.ixdazo.activity.user_shopping_tool_service.CaptureActivity;
import com.ixdazo.activity.user_shopping_tool_service.MyCoupon;
import com.ixdazo.bean.BeanBanner;
import com.ixdazo.bean.BeanHomeGoodsType;
import com.ixdazo.http.HttpCallBack;
import com.ixdazo.http.ParseJson;
import com.ixdazo.http.TotalPage;
import com.ixdazo.model.ModelHom;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.L;
import com.ixdazo.utils.PermissionTool;
import com.ixdazo.view.ViewHome;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.XScrollView;
import com.ixdazo.widget.recyclerview.DefaultRecyclerViewGridItemDecoration;

/**
 * Acts as the home presenter, the XScrollView refresh and load-more listener, and the click
 * handler for the header buttons, so one instance owns all home-screen state.
 */
public class PresenterHome implements BasePresenter, XScrollView.IXScrollViewListener, View.OnClickListener {
    private ViewHome viewHome;
    private ModelHom modelHome;
    /**
     * Names for the seven shortcut-grid positions; the item-click switch uses the literal
     * positions 0 to 6 in this same order.
     */
    private final int CARE_GOODS = 0;
    private final int CARE_STORE = 1;
    private final int ORDER_QUERY = 2;
    private final int CLASSIFY = 3;//分类
    private final int COUPON = 4;
    private final int STORE_LIST = 5;
    private final int FOOT = 6;//足迹
    /**
     * Number of the last goods page requested, where 0 means none yet; freshGoodsList increments
     * it before each request, and a failed request decrements it again.
     */
    private int goodsListPage = 0;
    public static final int goodsListNum = 20;
    /**
     * isFirstIniti stays true until one goods page loads, and while it is true a failed load falls
     * back to the cached list; isFirstCache lets only the first good goods response be cached.
     */
    private boolean isFirstIniti = true, isFirstCache = true;
    /**
     * Filled by parseHomeGoodsList with the total page count that onLoadMore compares against.
     */
    private TotalPage totalPage = new TotalPage();
    private static final int DOUBLE_CLICK_TIME = 350;
    /**
     * True when no first search tap is pending; it is volatile because the delay thread started in
     * onClick reads and writes it.
     */
    private volatile boolean waitDouble = true;

    /**
     * The model is built from the view's activity, so the view must be able to supply its activity
     * when the presenter is constructed.
     */
    public PresenterHome(ViewHome viewHome) {
        this.viewHome = viewHome;
        this.modelHome = new ModelHom(viewHome.getActivity());
    }

    @Override
    public void initiData() {
        this.viewHome.getButtonGridView().setAdapter(this.modelHome.getAdapterHomeButtons());
        this.viewHome.getGoodsTypeGirdView().setAdapter(this.modelHome.getAdapterHomeGoodsType());
        // Two columns with vertical scrolling switched off, so the goods grid does not scroll on
        // its own inside the enclosing XScrollView.
        this.viewHome.getGoodsListGridView().setLayoutManager(new GridLayoutManager(viewHome.getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        this.viewHome.getGoodsListGridView().addItemDecoration(new DefaultRecyclerViewGridItemDecoration(viewHome.getActivity(), 8, 5));
        this.viewHome.getGoodsListGridView().setAdapter(this.modelHome.getAdapterHomeGoodsList());

        // Only banners and categories are requested here; the goods list is first fetched through
        // onLoadMore, which asks for page 1 while goodsListPage is 0.
        freshAllData(false);
    }

    /**
     * Each call hands the model new callback and handler instances, so repeated refreshes never
     * share handler objects.
     */
    private void freshAllData(boolean isNeedGoodsList) {
        modelHome.setBannerList(new BannerHandler());
        modelHome.setClassifyHandler(new ClassifyCallBack(), new ClassifyHandler());
        if (isNeedGoodsList)
            freshGoodsList();
    }

    /**
     * Pre-increment means a first call asks for page 1 with goodsListNum (20) items, and the next
     * call asks for page 2.
     */
    private void freshGoodsList() {
        goodsListPage++;
        modelHome.setGoodsList(new GoodsListCallBack(), new GoodsListHandler(), goodsListPage, goodsListNum);
    }


    /**
     * Runs with the raw banner JSON, which the model puts in the message bundle under
     * Contants.DATA_ON_NET.
     */
    private class BannerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            String json = msg.getData().getString(Contants.DATA_ON_NET);
            ParseJson parseJson = new ParseJson(json);
            // parseBanner fills the model's banner list and reports whether the response was
            // usable.
            boolean isSucess = parseJson.parseBanner(modelHome.getBannerList());
            if (isSucess) {
                modelHome.saveJson("cache_home_banner", json);
                showBanner();
            } else {
                // On failure the cached banner JSON is used; the list is cleared first so the
                // cached entries replace the current ones, and nothing is shown if no cache
                // exists.
                json = modelHome.getSavedJson("cache_home_banner");
                if (json != null) {
                    modelHome.getBannerList().clear();
                    new ParseJson(json).parseBanner(modelHome.getBannerList());
                    showBanner();
                }
            }
        }
    }

    /**
     * Pairs banner views and banner entries by index, and only views that have an entry get an
     * image; with 4 views and 3 banners the fourth view is left unchanged.
     */
    private void showBanner() {
        for (int i = 0; i < viewHome.getBannerViewList().size(); i++) {
            if (i < modelHome.getBannerList().size())
                ImageLoader.getInstance().displayImage(modelHome.getBannerList().get(i).getImgStr(), (ImageView) viewHome.getBannerViewList().get(i));
        }
    }

    /**
     * Turns on pull-to-refresh, pull-up load and auto load, and registers this presenter to
     * receive onRefresh and onLoadMore.
     */
    public void initiScrollView() {
        XScrollView scrollView = viewHome.getScrollView();
        scrollView.setPullRefreshEnable(true);
        scrollView.setPullLoadEnable(true);
        scrollView.setAutoLoadEnable(true);
        scrollView.setIXScrollViewListener(this);
    }

    /**
     * Empties banners and goods but keeps the category entries, clearing only their image URLs, so
     * the category grid keeps its items while new images load.
     */
    @Override
    public void onRefresh() {
        modelHome.getBannerList().clear();
        modelHome.getBeanHomeGoodsList().clear();
        for (BeanHomeGoodsType bean : modelHome.getBeanHomeGoodsTypeList()) {
            bean.setImgUrl(null);
        }
        modelHome.getAdapterHomeGoodsType().notifyDataSetChanged();
        modelHome.getAdapterHomeGoodsList().notifyDataSetChanged();
        // Paging restarts from zero, so the next load-more asks for page 1 again.
        goodsListPage = 0;
        totalPage.num = 0;
        Contants.NUM_ADD_2_CART = true;
        // Reloads banners and categories only; the goods list is refilled by the next load-more.
        freshAllData(false);
    }

    @Override
    public void onLoadMore() {
        // Stops once every page is loaded; with totalPage.num 3 and goodsListPage 3 the footer
        // shows the no-more-goods text after a 1-second delay. A page count of 0 never stops,
        // because the total is not known before the first page arrives.
        if (goodsListPage >= totalPage.num && goodsListPage != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHome.getScrollView().stopLoadMore();
                    viewHome.getScrollView().setFooterText("没有更多商品了");
                }
            }, 1000);
        } else {
            freshGoodsList();
        }

    }

    @Override
    public void setOnClickListeners() {
        viewHome.getMessageClick().setOnClickListener(this);
        viewHome.getSearchClick().setOnClickListener(this);
        viewHome.getScanningClick().setOnClickListener(this);
        // Each banner view gets its own listener holding its index, so a tap resolves to the
        // banner entry at that position.
        for (int i = 0; i < viewHome.getBannerViewList().size(); i++) {
            viewHome.getBannerViewList().get(i).setOnClickListener(new OnBannerClickListener(i));
        }
    }

    @Override
    public void setOnItemClickListeners() {
        viewHome.getButtonGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Every shortcut tap is ignored when no network is available.
                if (Contants.isNetworkAvailable(viewHome.getActivity())) {
                    switch (position) {
                        // Positions 0, 1, 2 and 4 open their screen only when Contants.isLogIn
                        // returns true; the goods or shop extra tells GoodsShopFocusActivity which
                        // list to show.
                        case 0:
                            if (Contants.isLogIn(viewHome.getActivity())) {
                                Intent intent = new Intent(viewHome.getActivity(),
                                        GoodsShopFocusActivity.class);
                                intent.putExtra("goods", "goods");
                                viewHome.getActivity().startActivity(intent);
                            }
                            break;
                        case 1:
                            if (Contants.isLogIn(viewHome.getActivity())) {
                                Intent intent = new Intent(viewHome.getActivity(),
                                        GoodsShopFocusActivity.class);
                                intent.putExtra("shop", "shop");
                                viewHome.getActivity().startActivity(intent);
                            }
                            break;
                        case 2:
                            if (Contants.isLogIn(viewHome.getActivity())) {
                                viewHome.getActivity().startActivity(
                                        new Intent(viewHome.getActivity(),
                                                OrderListActivity.class));
                            }
                            break;
                        case 3:
                            ((MainActivity) viewHome.getActivity()).getTabHost().setCurrentTab(1);
                            break;
                        case 4:
                            if (Contants.isLogIn(viewHome.getActivity())) {
                                viewHome.getActivity().startActivity(
                                        new Intent(viewHome.getActivity(), MyCoupon.class));
                            }
                            break;
                        case 5:
                            viewHome.getActivity().startActivity(
                                    new Intent(viewHome.getActivity(), HomeShopList.class));
                            break;
                        case 6:
                            viewHome.getActivity().startActivity(
                                    new Intent(viewHome.getActivity(), MyScanHistory.class));
                            break;
                        default:
                            break;
                    }
                }

            }
        });
        viewHome.getGoodsTypeGirdView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (Contants.isNetworkAvailable(viewHome.getActivity())) {
                    // The category at the tapped position supplies its cat_id, sent with
                    // goods_list_flag "cat_id", which are the same extras a category banner link
                    // sends.
                    String cat_id = modelHome.getBeanHomeGoodsTypeList().get(position)
                            .getCatId();
                    Intent intent = new Intent(viewHome.getActivity(), GoodsShowActivity.class);
                    intent.putExtra("goods_list_flag", "cat_id");
                    intent.putExtra("cat_id", cat_id);
                    viewHome.getActivity().startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanning_click:
                // On API 23 or later without camera permission, the permission is requested with
                // request code 3 and the scan screen is not opened on that tap.
                if (android.os.Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(viewHome.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(viewHome.getActivity(), new String[]{Manifest.permission.CAMERA}, 3);
                } else if (PermissionTool.isCameraCanUse()) {
                    Intent i = new Intent(viewHome.getActivity(), CaptureActivity.class);
                    viewHome.getActivity().startActivity(i);
                } else {
                    Contants.showToast(viewHome.getActivity(), "您未授权，无法完成操作！请去设置—权限管理中打开相机和存储权限");
                }
                break;
            case R.id.search_click:
                // a single tap opens search, a second tap within the delay scrolls to top
                if (waitDouble) {
                    // The first tap clears the flag and starts a thread that sleeps
                    // DOUBLE_CLICK_TIME (350 ms). If no second tap comes, the thread sets the flag
                    // back and opens search. A second tap within that time sets the flag first, so
                    // the waking thread does nothing and only the scroll to the top happens.
                    waitDouble = false;
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(DOUBLE_CLICK_TIME);
                                if (!waitDouble) {
                                    waitDouble = true;
                                    singleClick();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();

                } else {
                    waitDouble = true;
                    doubleClick();
                }
                break;
            case R.id.message_click:
                viewHome.getActivity().startActivity(
                        new Intent(viewHome.getActivity(), MyInfoCenter.class));
                break;
            default:
                break;
        }
    }

    private void doubleClick() {
        viewHome.getScrollView().scrollTo(0, 0);
    }

    private void singleClick() {
        viewHome.getActivity().startActivity(
                new Intent(viewHome.getActivity(), SearchActivity.class));
    }

    /**
     * Parses category JSON into the model's category list, caches the raw text under
     * "home_goods_type" only when parsing succeeds, and returns that result to the model.
     */
    private class ClassifyCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            ParseJson parseJson = new ParseJson(data);
            boolean isSucess = parseJson.parseHomeClassify(modelHome.getBeanHomeGoodsTypeList());
            if (isSucess) {
                modelHome.saveJson("home_goods_type", data);
            }
            return isSucess;
        }
    }

    private class ClassifyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The refresh indicator is stopped for every outcome, before the result code is
            // checked.
            viewHome.getScrollView().stopRefresh();
            switch (msg.what) {
                // A code of -1 rebuilds the categories from the cached JSON if there is any, and 0
                // only redraws because the callback has already filled the list.
                case -1:
                    String json = modelHome.getSavedJson("home_goods_type");
                    if (json != null) {
                        modelHome.getBeanHomeGoodsTypeList().clear();
                        new ParseJson(json).parseHomeClassify(modelHome.getBeanHomeGoodsTypeList());
                        modelHome.getAdapterHomeGoodsType().notifyDataSetChanged();
                    }
                    break;
                case 0:
                    modelHome.getAdapterHomeGoodsType().notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    private class GoodsListCallBack implements HttpCallBack {
        @Override
        public boolean handleStr(String data) {
            // Adds the page to the model's goods list and updates totalPage; isFirstIniti is
            // passed so the parser can tell the first load from later pages.
            boolean isSucess = new ParseJson(data).parseHomeGoodsList(modelHome.getBeanHomeGoodsList(), totalPage, isFirstIniti);
            L.i("gggggg", "全部商品的isFirstIniti=====" + isFirstIniti);
            if (isSucess && isFirstCache) {
                modelHome.saveJson("home_goods_list", data);
                isFirstCache = false;
            }
            return isSucess;
        }
    }

    private class GoodsListHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            viewHome.getScrollView().stopLoadMore();
            switch (msg.what) {
                case -1:
                    // A failed page rolls back the counter, so the next load-more asks for the
                    // same page again; if page 2 fails, the counter returns to 1 and the retry
                    // asks for 2.
                    goodsListPage--;
                    // Only before any page has loaded is the list replaced with the cached first
                    // page; totalPage is passed as null so the cached copy leaves the page count
                    // unchanged.
                    if (isFirstIniti) {
                        modelHome.getBeanHomeGoodsList().clear();
                        String json = modelHome.getSavedJson("home_goods_list");
                        new ParseJson(json).parseHomeGoodsList(
                                modelHome.getBeanHomeGoodsList(), null, isFirstIniti, true);
                        modelHome.getAdapterHomeGoodsList().notifyDataSetChanged();
                    }
                    break;
                case 0:
                    // The first successful page ends the first-load state, so later failures keep
                    // the items already shown.
                    isFirstIniti = false;
                    modelHome.getAdapterHomeGoodsList().notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens a screen based on the link of the banner at a fixed index, and does nothing if that
     * index has no banner entry.
     */
    private class OnBannerClickListener implements View.OnClickListener {
        private int postion = 0;

        public OnBannerClickListener(int postion) {
            this.postion = postion;
        }

        @Override
        public void onClick(View v) {
            if (postion < modelHome.getBannerList().size()) {
                BeanBanner bean = modelHome.getBannerList().get(postion);
                String url = bean.getUrl();
                // Link patterns are tested in order: store, product detail, then category list,
                // and any other URL is ignored. For a store link the text after the first "uid="
                // becomes the member id, so "...?uid=42" gives "42".
                if (url.contains("uid=")) {
                    Intent intent = new Intent(viewHome.getActivity(),
                            ShopStoreActivity.class);
                    intent.putExtra("goods_member_id", url.split("uid=", -1)[1]);
                    viewHome.getActivity().startActivity(intent);
                } else if (url.contains("m=product&s=detail&id=")) {
                    Intent intent = new Intent(viewHome.getActivity(),
                            GoodsDetailsVertical_New.class);
                    intent.putExtra("goods_id", url.split("m=product&s=detail&id=", -1)[1]);
                    viewHome.getActivity().startActivity(intent);

                } else if (url.contains("pp_list.html?id=")) {
                    Intent intent = new Intent(viewHome.getActivity(), GoodsShowActivity.class);
                    intent.putExtra("goods_list_flag", "cat_id");
                    // The category id is everything after the last "?id=", where the +4 skips
                    // those four characters, so "pp_list.html?id=15" gives "15".
                    intent.putExtra("cat_id", url.substring(url.lastIndexOf("?id=") + 4, url
                            .length()));
                    viewHome.getActivity().startActivity(intent);
                }
            }
        }
    }
}
