package com.ixdazo.activity.user_account_info_manage;

import com.ixdazo.activity.BaseActivity;

public class MyCommitionActivity extends BaseActivity {



    @Override
    public void adapterScreen() {

    }
}
