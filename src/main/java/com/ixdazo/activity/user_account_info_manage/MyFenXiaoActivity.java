/*
 * Shows three distribution tiers as swipeable fragment pages under a tab strip. initView creates
 * the three fragments in tier order, and setFragmentAdapter binds them with their tab titles to
 * the ViewPager before attaching the strip to the pager.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.ixdazo.activity.BaseFragmentActivity;
import com.ixdazo.adapter.AdapterViewPager;
import com.ixdazo.fragment.fragment_fenxiao.FragmentOneLevel;
import com.ixdazo.fragment.fragment_fenxiao.FragmentThreeLevel;
import com.ixdazo.fragment.fragment_fenxiao.FragmentTwoLevel;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.TabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyFenXiaoActivity extends BaseFragmentActivity {

    private TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Tier codes as strings; nothing in this class reads them.
     */
    public static final String ONE_LEVEL = "1";
    public static final String TWO_LEVEL = "2";
    public static final String THREE_LEVEL = "3";
    private List<Fragment> fragmentList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fen_xiao);

        InitiTopBar.initiTopText(this, "分销");
        StatusBarUtils.setStatusBarTrans(this);

        initView();
    }

    @Override
    public void adapterScreen() {

    }

    private void initView() {
        tabStrip = (TabStrip) findViewById(R.id.tab_strip);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        fragmentList.add(new FragmentOneLevel());
        fragmentList.add(new FragmentTwoLevel());
        fragmentList.add(new FragmentThreeLevel());
        setFragmentAdapter();

    }

    private void setFragmentAdapter(){
        // The titles array must line up with fragmentList by index: first, second and third tier.
        AdapterViewPager adapter = new AdapterViewPager(getSupportFragmentManager(), fragmentList, new String[]{"一级分销","二级分销","三级分销"});
        viewPager.setAdapter(adapter);
        // A limit of 3 with three pages keeps every fragment alive while swiping instead of
        // rebuilding it.
        viewPager.setOffscreenPageLimit(3);
        tabStrip.setViewPager(viewPager);
    }
}
