/*
 * Menu for account security. The login-password row opens MyAccountSafeResetPass with
 * RESET_SIGN_IN_PASS under "reset_pass_flag". The pay-password row opens MyForgetOrResetPass with
 * "is_find_pass" set to false.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

public class MyAccountSafe extends BaseActivity implements View.OnClickListener {

    /**
     * MyAccountSafeResetPass switches on these values to choose its request. Its fallback of -1
     * for a missing extra matches neither value.
     */
    public static final int RESET_SIGN_IN_PASS = 0;
    public static final int RESET_PAY_PASS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_safe);
        InitiTopBar.initiTopText(this, "账户安全");
        StatusBarUtils.setStatusBarTrans(this);

        findViewById(R.id.sign_in_pass_reset).setOnClickListener(this);
        findViewById(R.id.pay_pass_reset).setOnClickListener(this);
    }

    @Override
    public void adapterScreen() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_pass_reset:
                Intent intent = new Intent(this, MyAccountSafeResetPass.class);
                // The receiver reads this extra with -1 as its default and refuses to submit on
                // -1, so this extra is what allows its submit path to run.
                intent.putExtra("reset_pass_flag", RESET_SIGN_IN_PASS);
                startActivity(intent);
                break;
            case R.id.pay_pass_reset:
                Intent intentPay = new Intent(this,MyForgetOrResetPass.class);
                intentPay.putExtra("is_find_pass",false);
                startActivity(intentPay);
                break;
        }
    }
}
