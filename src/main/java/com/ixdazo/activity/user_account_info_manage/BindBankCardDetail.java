/*
 * Shows the bank card binding detail layout with a transparent status bar and the binding title.
 * BindBankCard opens it, and its adapterScreen makes no layout changes.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.os.Bundle;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

public class BindBankCardDetail extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card_detail);
        InitiTopBar.initiTopText(this, "绑定银行卡");
        StatusBarUtils.setStatusBarTrans(this);
    }

    @Override
    public void adapterScreen() {

    }
}
