/*
 * Displays a static commission screen: onCreate inflates its layout, sets the top-bar title and
 * makes the status bar transparent, and adapterScreen does nothing.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.os.Bundle;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

public class MyCommitionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commition);
        InitiTopBar.initiTopText(this, "我的分成");
        StatusBarUtils.setStatusBarTrans(this);
    }

    @Override
    public void adapterScreen() {

    }
}
