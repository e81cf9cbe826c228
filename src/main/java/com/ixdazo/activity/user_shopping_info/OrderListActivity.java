/*
 * Shows the user's orders in a five-page ViewPager, with one fragment per order filter and a
 * TabStrip bound to the pager. onCreate reads the search flag, search text and starting page from
 * the launching Intent, builds the fragment list, attaches it through an adapter with matching tab
 * titles, then opens the requested page. When the tab strip reports a page selection, the pager
 * moves to that page and the page's fragment reloads its data. The top-bar search button opens a
 * query dialog whose callback launches a new instance of this activity in search mode. The more
 * button opens a popup that either returns home with result 11 or starts another screen.
 */
package com.ixdazo.activity.user_shopping_info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.BaseFragmentActivity;
import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.adapter.OrderListAdapterViewPager;
import com.ixdazo.dialog.DialogOrderQuery;
import com.ixdazo.fragment.fragment_order.FragmentOrderAll;
import com.ixdazo.fragment.fragment_order.FragmentOrderBuyerHasPay;
import com.ixdazo.fragment.fragment_order.FragmentOrderWaitForComment;
import com.ixdazo.fragment.fragment_order.FragmentOrderWaitForPay;
import com.ixdazo.fragment.fragment_order.FragmentOrderWaitForReceive;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.Pop;
import com.ixdazo.widget.TabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseFragmentActivity implements View.OnClickListener, Pop.OnClick, DialogOrderQuery.OrderQueryCallBack {
    /**
     * 待付款
     */
    public static final int WAIT_FOR_PAY = 1;
    /**
     * 买家已付款
     */
    public static final int BUYER_HAS_PAY = 2;
    /**
     * 待收货
     */
    public static final int WAIT_FOR_RECEIVE = 3;
    /**
     * 完成---待评价
     */
    public static final int COMPLETE = 4;
    /**
     * 待评价
     */
    public static final int WAIT_FOR_JUDGE = 10;
    /**
     * 取消交易
     */
    public static final int CANCLE_ORDER=0;
    /**
     * 查看全部订单
     */
    public static final int ALL_ORDER = 21;
    /**
     * 启动界面ViewPage索引
     */
    public static final String INITI_PAGE="initi_page";
    /**
     * 是否是搜索订单
     */
    private boolean isSearch=false;
    /**
     * Replaced in onCreate by the SEARCH_INFO extra, and getStringExtra returns null when the
     * Intent has none, so after a normal launch this holds null rather than the empty default.
     */
    private String searchInfo="";
    public static final String SEARCH_INFO="search_info";
    /**
     * 是否搜索订单
     */
    public static final String IS_SEARCH="is_search";


    private View search;
    private View more;

    private ViewPager pager;
    private TabStrip tabs;
    private OrderListAdapterViewPager adapterViewPager;
    private List<Fragment> fragmentList;

    /**
     * Page indexes that must match the order of fragmentList in initiFragmentList and of the
     * titles in setFragmentAdapter; the casts in onPageSelected depend on that order, e.g. index 2
     * (PAGE_SEND) holds FragmentOrderBuyerHasPay under the title "待发货".
     */
    public static final int PAGE_ALL=0;
    public static final int PAGE_PAY=1;
    public static final int PAGE_SEND=2;
    public static final int PAGE_RECEIVE=3;
    public static final int PAGE_COMMENT=4;
    private TextView topText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.initi(this);
        setContentView(R.layout.activity_order);
        StatusBarUtils.setStatusBarTrans(this);
        InitiTopBar.initiTopImg(this, "我的订单", R.mipmap.search_in, R.mipmap.more_horizon);
        // The search flag defaults to false, so only launches from upData, which set IS_SEARCH,
        // enter search mode.
        this.isSearch=getIntent().getBooleanExtra(IS_SEARCH,false);
        this.searchInfo=getIntent().getStringExtra(SEARCH_INFO);

        // The list must exist before setFragmentAdapter, which hands it to the adapter, and pager
        // and tabs must be found before the adapter is attached.
        initiFragmentList();
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (TabStrip) findViewById(R.id.tabs);
        setFragmentAdapter();
        search=findViewById(R.id.right_2_img_click);
        more=findViewById(R.id.right_1_img_click);
        topText=(TextView)findViewById(R.id.top_text);
        search.setOnClickListener(this);
        more.setOnClickListener(this);

        if(getIntent()!=null){
            // INITI_PAGE should be one of the PAGE_* indexes; without it the pager opens on page
            // 0, all orders, and scrolls there smoothly.
            pager.setCurrentItem(getIntent().getIntExtra(INITI_PAGE,0), true);
        }
        // The listener is registered on the tab strip rather than the pager; each selection both
        // moves the pager and refreshes the selected fragment.
        tabs.setOnPageListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {// ViewPage 滑动监听
                pager.setCurrentItem(position, true);
                // Each case casts fragmentList.get(position) to the class added at that index, so
                // reordering initiFragmentList without changing these cases throws a
                // ClassCastException; cases 0 to 2 are the same values as PAGE_ALL, PAGE_PAY and
                // PAGE_SEND.
                switch (position) {
                    case 0:
                        ((FragmentOrderAll) fragmentList.get(0)).freshData("");
                        break;
                    case 1:
                        ((FragmentOrderWaitForPay) fragmentList.get(1)).freshData("");
                        break;
                    case 2:
                        ((FragmentOrderBuyerHasPay) fragmentList.get(2)).freshData("");
                        break;
                    case PAGE_RECEIVE:
                        ((FragmentOrderWaitForReceive) fragmentList.get(PAGE_RECEIVE)).freshData("");
                        break;
                    case PAGE_COMMENT:
                        ((FragmentOrderWaitForComment) fragmentList.get(PAGE_COMMENT)).freshData("");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }



    private void setFragmentAdapter() {
        // Title order matches the fragment order: all, waiting to pay, waiting to ship, waiting to
        // receive, waiting for comment.
        adapterViewPager = new OrderListAdapterViewPager(getSupportFragmentManager(), fragmentList, new String[]{"全部", "待付款", "待发货", "待收货", "待评价"});
        pager.setAdapter(adapterViewPager);
        // With five pages, one visible page plus four offscreen keeps every fragment alive, so
        // swiping does not destroy a page's view.
        pager.setOffscreenPageLimit(4);
        tabs.setViewPager(pager);
    }

    private void initiFragmentList() {
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new FragmentOrderAll());
        fragmentList.add(new FragmentOrderWaitForPay());
        fragmentList.add(new FragmentOrderBuyerHasPay());
        fragmentList.add(new FragmentOrderWaitForReceive());
        fragmentList.add(new FragmentOrderWaitForComment());
    }


    /**
     * Dialog callback that starts a fresh copy of this activity with IS_SEARCH true and the query
     * text; no INITI_PAGE is sent, so that copy opens on page 0, and the current screen stays
     * below it on the back stack.
     */
    @Override
    public void upData(String queryStr) {
        Intent intent=new Intent(this,OrderListActivity.class);
        intent.putExtra(IS_SEARCH,true);
        intent.putExtra(SEARCH_INFO,queryStr);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.right_1_img_click:
                // The popup labels are passed back to onClick(String), which dispatches by
                // matching this exact text.
                Pop pop=new Pop(this,new int[]{R.mipmap.pro_home,R.mipmap.pro_footprint},new String[]{"首页","足迹"},this);
                pop.show(more, false);
                break;
            case R.id.right_2_img_click://搜索订单
                DialogOrderQuery dialogOrderQuery=new DialogOrderQuery(this,this);
                dialogOrderQuery.show();
                break;
            default:
                break;
        }
    }

    /**
     * Popup handler: "首页" sets result code 11 and finishes without starting anything, because
     * intent stays null; the other matched labels build an Intent that is started below, and
     * unknown labels do nothing.
     */
    @Override
    public void onClick(final String str) {
        Intent intent=null;
        switch (str) {
            case "消息":
                intent=new Intent(this, MyInfoCenter.class);
                break;
            case "首页":
                // Result code 11 reaches the caller only if this activity was started with
                // startActivityForResult.
                setResult(11);
                finish();
                break;
            case "足迹":
                intent=new Intent(this,MyScanHistory.class);
                break;
            default:
                break;
        }
        if(intent!=null){
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Screen-size adjustments run on every resume; this class's adapterScreen does nothing.
        adapterScreen();
    }


    @Override
    public void adapterScreen() {

    }
    /**
     * Counter that this class only stores: setResumeNum overwrites it and setResumeNumPP adds one.
     */
    private int resumeNum;


    public int getResumeNum() {
        return resumeNum;
    }

    public void setResumeNum(int resumeNum) {
        this.resumeNum = resumeNum;
    }

    public void setResumeNumPP() {
        this.resumeNum++;
    }

    public ViewPager getPager() {
        return pager;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public String getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(String searchInfo) {
        this.searchInfo = searchInfo;
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    /**
     * topText is bound in onCreate, so calling this earlier throws a NullPointerException.
     */
    public void setTopText(String topText) {
        this.topText.setText(topText);
    }

    /**
     * GONE removes both top-right buttons from the layout, not just from view.
     */
    public void setTopRightImgHide(){
        more.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
    }
}
