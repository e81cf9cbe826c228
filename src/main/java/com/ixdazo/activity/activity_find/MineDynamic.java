/*
 * Opens a screen with the my-dynamics layout, a text top bar and a transparent status bar;
 * initViews and adapterScreen are empty, so no view is bound or resized here.
 */
package com.ixdazo.activity.activity_find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.ixdazo.activity.BaseFragmentActivity;
import com.ixdazo.adapter.AdapterViewPager;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.widget.TabStrip;

import java.util.ArrayList;
import java.util.List;

public class MineDynamic extends BaseFragmentActivity {

    private ViewPager pager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private String[] titles = new String[]{"我的动态", "与我有关"};
    private AdapterViewPager adapterViewPager;
    private TabStrip tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityy_my_dynamic);
        // ADJUST_RESIZE makes the window shrink to fit above the soft keyboard instead of letting
        // the keyboard cover content.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InitiTopBar.initiTopText(this,"我的动态");
        StatusBarUtils.setStatusBarTrans(this);
        initViews();
    }

    private void initViews() {
    }

    @Override
    public void adapterScreen() {

    }

}
