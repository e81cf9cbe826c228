/*
 * Home tab that builds the views and leaves data loading and click handling to PresenterHome,
 * which reaches the widgets through the ViewHome getters. prepareData must run before prepareView,
 * because prepareView calls the presenter that prepareData creates; onloadData then has the
 * presenter load data and attach listeners. The scrolling content is inflated apart and handed to
 * the XScrollView. The banner auto-plays only while the fragment is resumed, and adapterScreen
 * sizes the banner and button backgrounds from the screen height.
 */
package com.ixdazo.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ixdazo.presenter.PresenterHome;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.view.ViewHome;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.DefindRecyclerview;
import com.ixdazo.widget.XScrollView;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends BaseFragment implements ViewHome{
    //顶部搜索布局
    private View searchLayout;
    private View searchClick;
    private View searchImg;
    private View scanningClick;
    private View messageClick;
    private View voice;
    //主页首部banner布局
    private BGABanner banner;
    /**
     * Filled with three image views in initiBanner and handed to the presenter through
     * getBannerViewList.
     */
    private List<View> bannerViewList = new ArrayList<>();
    //中部商品布局
    private GridView buttonGridView;
    private GridView goodsTypeGirdView;
    //背景布局
    private View homeBannerLayout;
    private View homeButtonsLayout;
    //滚动控制
    private XScrollView scrollView;
    //商品分类列表自定义recv
    private DefindRecyclerview goodsListGridView;


    private PresenterHome presenterHome;

    @Override
    public void prepareData() {
            // Must run before prepareView, which calls presenterHome.initiScrollView().
            presenterHome = new PresenterHome(this);
    }

    @Override
    public View prepareView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home,null);
        scrollView = (XScrollView) view.findViewById(R.id.xscroll_view);
        // scrollView is assigned just above, so it is already set if the presenter reads it
        // through getScrollView().
        presenterHome.initiScrollView();
        // Inflated with the scroll view as parent only for layout params; it is handed over by
        // setView at the end.
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_content,scrollView,false);
        banner = (BGABanner)content.findViewById(R.id.convenientBanner);
        initiBanner(banner);
        buttonGridView = (GridView)content.findViewById(R.id.home_buttons_grid);
        goodsTypeGirdView = (GridView)content.findViewById(R.id.home_goods_type_grid);
        goodsListGridView = (DefindRecyclerview)content.findViewById(R.id.home_goods_list_grid);
        scrollView.setGridView(goodsListGridView);
        homeBannerLayout = content.findViewById(R.id.home_banner_layout);
        homeButtonsLayout = content.findViewById(R.id.home_buttons_layout);
        searchLayout = view.findViewById(R.id.search_layout);
        View searchInLayout = view.findViewById(R.id.search_in_layout);
        // The inner search background is cleared, the bar turns white, and the search field gets
        // black at alpha 16 of 255, a faint grey.
        searchLayout.findViewById(R.id.search_background_in).setBackgroundColor(Color.TRANSPARENT);
        searchLayout.setBackgroundColor(Color.WHITE);
        searchInLayout.setBackgroundColor(Color.argb(16,0,0,0));
        searchClick = view.findViewById(R.id.search_click);
        searchImg = view.findViewById(R.id.search_img);
        messageClick = view.findViewById(R.id.message_click);
        scanningClick = view.findViewById(R.id.scanning_click);
        voice = view.findViewById(R.id.voice);
        scrollView.setView(content);
        return view;
    }

    @Override
    public void onloadData(View view) {
        presenterHome.initiData();
        presenterHome.setOnItemClickListeners();
        presenterHome.setOnClickListeners();
    }

    private void initiBanner(BGABanner banner) {//banner的初始化
        // Three full-stretch image views become the banner pages.
        for (int i = 0; i <3 ; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            bannerViewList.add(imageView);
        }
        // The banner is given 2000 as its page change duration.
        banner.setPageChangeDuration(2000);
        banner.setData(bannerViewList);
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.startAutoPlay();
        // One-shot static flag: clearing it before scrolling means only the first resume after it
        // is set jumps back to the top.
        if(Contants.IS_NEED_SHOW_HOME_PAGE){
            Contants.IS_NEED_SHOW_HOME_PAGE = false;
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startAutoPlay in onResume.
        banner.stopAutoPlay();
    }

    @Override
    public void adapterScreen() {
        // Example: a screen height of 1920 gives a banner 554 high (1920 / 3.46 = 554.9,
        // truncated), and the buttons background 581 (554 × 1.05 = 581.7, truncated).
        int len = (int) (Contants.HEIGHT_SCREEN / 3.46);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, len);
        homeBannerLayout.setLayoutParams(params);
        len = (int) (len * 1.05);//彩色的背景高度比banner多出的高度为len * 0.05
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, len);
        homeButtonsLayout.setLayoutParams(params1);
        InitiTopBar.initiTopSearchLayout(getActivity(), searchLayout);
    }

    /**
     * The getters below hand widgets to PresenterHome through ViewHome; each returns the field set
     * in prepareView, or null before that call.
     */
    @Override
    public View getScanningClick() {
        return scanningClick;
    }

    @Override
    public View getMessageClick() {
        return messageClick;
    }

    @Override
    public List<View> getBannerViewList() {
        return bannerViewList;
    }

    @Override
    public View getSearchClick() {
        return searchClick;
    }

    @Override
    public GridView getButtonGridView() {
        return buttonGridView;
    }

    @Override
    public GridView getGoodsTypeGirdView() {
        return goodsTypeGirdView;
    }

    @Override
    public XScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public DefindRecyclerview getGoodsListGridView() {
        return goodsListGridView;
    }

}
