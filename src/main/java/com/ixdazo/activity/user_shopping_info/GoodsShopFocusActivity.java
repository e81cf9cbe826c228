/*
 * Shows the user's favourite goods and favourite shops as two pages of a ViewPager, kept in step
 * with two radio buttons. fs holds the two fragments in the order goods then shop, so page indices
 * match goodsfragment (0) and shopfragment (1); a radio click moves the pager, and selecting a
 * page checks the matching radio. The intent extras "goods" and "shop" pick the starting page. The
 * title bar opens the repurchase cart or a Pop menu whose labels send the user to home, search or
 * browsing history.
 */
package com.ixdazo.activity.user_shopping_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.BaseFragmentActivity;
import com.ixdazo.activity.shopping_browes.SearchActivity;
import com.ixdazo.activity.shopping_cart.CartBuyAgain;
import com.ixdazo.activity.user_account_info_manage.MyInfoCenter;
import com.ixdazo.fragment.FragmentFocusGoods;
import com.ixdazo.fragment.FragmentFocusShop;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.MainActivity;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.Pop;

import java.util.ArrayList;

/**
 * 商品, 店铺收藏列表
 */
public class GoodsShopFocusActivity extends BaseFragmentActivity implements
        android.view.View.OnClickListener, Pop.OnClick {

    private ImageView imgback;

    private ViewPager viewPager;
    private RadioButton rbgoodstype, rbshoptype;
    private RadioGroup radioGroup;
    /**
     * Page indices matched in onPageSelected; they must stay equal to the positions of the
     * fragments added to fs.
     */
    public static final int goodsfragment = 0;
    public static final int shopfragment = 1;

    private MyPagerAdapter adapter; // 声明适配器
    /**
     * Fragments served by MyPagerAdapter by position; the add order in onCreate fixes which page
     * is which.
     */
    private ArrayList<Fragment> fs = new ArrayList<Fragment>();// 声明碎片列表

    private RelativeLayout shareToRelative;
    private Pop pop;
    private RelativeLayout goToShopCart;//右上角购物车布局
    private ImageView goToShopCartImg;//右上角购物车图标

    private ImageView shareTopRight,shopCartTop;
    private Context context;
    FragmentFocusGoods fragmentFocusGoods = new FragmentFocusGoods(); //收藏商品
    FragmentFocusShop fragmentFocusShop=new FragmentFocusShop(); //收藏店铺
    private final String INFORMATION = "消息";
    private final String HOME_PAGE = "首页";
    private final String SEARCH_ACTIVITY = "搜索";
    private final String SCAN = "足迹";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.initi(this);
        setContentView(R.layout.activity_goods_shop_focus);
        StatusBarUtils.setStatusBarTrans(this);
        /**
         * 控件初始化
         */
        goToShopCart = (RelativeLayout) findViewById(R.id.right_2_img_click);
        goToShopCart.setOnClickListener(this);
        shareToRelative = (RelativeLayout) findViewById(R.id.share_to_relative);
        shareToRelative.setOnClickListener(this);
        goToShopCartImg = (ImageView) findViewById(R.id.shop_cart_top);

        viewPager = (ViewPager) findViewById(R.id.vertical_viewPager);

        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

        imgback = (ImageView) findViewById(R.id.img_back);
        imgback.setOnClickListener(this);
        imgback = (ImageButton) findViewById(R.id.btn_back);
        rbgoodstype = (RadioButton) findViewById(R.id.rb_goods_type);
        rbshoptype = (RadioButton) findViewById(R.id.rb_shop_type);
        rbgoodstype.setOnClickListener(this);
        rbshoptype.setOnClickListener(this);
        fs.add(fragmentFocusGoods);
        fs.add(fragmentFocusShop);
        // The adapter is set before loadActivity because setCurrentItem needs an adapter to move
        // to page 1.
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Registering the page listener before loadActivity means a jump to the shop page also
        // checks the shop radio button.
        setListener();
        loadActivity(this);

        final int[] icons =
                {R.mipmap.information_top_pop_window,//消息
                R.mipmap.home_pop_window,//首页
                R.mipmap.home_pop_window,//搜索
                R.mipmap.foot_print_pop_window};//足迹
        final String[] labels = { INFORMATION, HOME_PAGE, SEARCH_ACTIVITY, SCAN };
    }

    // 没有"goods"时显示店铺页，没有"shop"时显示商品页
    private void loadActivity(Context context) {
        Intent intent =getIntent();
        String goodsStr = intent.getStringExtra("goods");
        String shopStr = intent.getStringExtra("shop");
        // Cases: only "shop" present gives page 1, only "goods" present gives page 0, neither
        // present ends on page 0 because the second check runs last, and both present leaves the
        // default first page.
        if (null == goodsStr) {
            viewPager.setCurrentItem(1);
        }
        if (null == shopStr) {
            viewPager.setCurrentItem(0);
        }

    }

    private void setListener() {
        // 设置item切换的监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                switch (arg0) {
                    case goodsfragment:
                        rbgoodstype.setChecked(true);
                        break;
                    case shopfragment:
                        rbshoptype.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rb_goods_type:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_shop_type:
                viewPager.setCurrentItem(1);
                break;
            case R.id.right_2_img_click:
                // Opens the cart with IS_NEED_SPECIAL_DATA set to false.
                Intent intent = new Intent(this, CartBuyAgain.class);
                intent.putExtra(CartBuyAgain.IS_NEED_SPECIAL_DATA, false);
                startActivity(intent);
                break;
            case R.id.share_to_relative:
                pop = new Pop(
                        this,
                        new int[]{R.mipmap.pro_home, R.mipmap.pro_search, R.mipmap.pro_footprint},
                        new String[]{ HOME_PAGE, SEARCH_ACTIVITY, SCAN },
                        this);
                pop.show(shareToRelative, false);
                break;
        }
    }

    @Override
    public void onClick(String str) {
        switch (str) {
            case INFORMATION:
                Intent i = new Intent(GoodsShopFocusActivity.this,MyInfoCenter.class);
                startActivity(i);
                break;
            case HOME_PAGE:
                // The flag is set before the start call, so it is already true when MainActivity
                // is launched.
                Contants.IS_NEED_SHOW_HOME_PAGE = true;
                startActivity(new Intent(this, MainActivity.class));
                break;
            case SEARCH_ACTIVITY:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case SCAN:
                startActivity(new Intent(this, MyScanHistory.class));
                break;
        }
    }

    @Override
    public void adapterScreen() {

        int w = Contants.WIDTH_SCREEN;
        int h = Contants.HEIGHT_SCREEN;

        int shopCartTopWidth = w / 10;
        int shopCartTopHeight = w / 8;

        new RelativeLayout.LayoutParams(shopCartTopWidth, shopCartTopHeight);

        // The cart icon becomes a 23 dp square converted to pixels and centred in its parent,
        // independent of screen width.
        int scTopWH = Contants.dip2px(this, 23);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(scTopWH, scTopWH);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        goToShopCartImg.setLayoutParams(param);
    }

    /**
     * Returns the same fragment instances held in fs rather than creating new ones, so each page
     * keeps the fragment built at field initialisation.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int i) {
            return fs.get(i);
        }

        public int getCount() {
            return fs.size();
        }
    }
}
