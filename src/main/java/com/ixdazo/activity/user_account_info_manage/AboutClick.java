/*
 * Shows a static about screen. It inflates the about layout, makes the status bar transparent and
 * sets the top bar title, and its adapterScreen makes no layout changes.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.os.Bundle;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

public class AboutClick extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);
        StatusBarUtils.setStatusBarTrans(this);
        InitiTopBar.initiTopText(this, "关于");
    }

    @Override
    public void adapterScreen() {

    }
}
