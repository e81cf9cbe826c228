/*
 * Hosts the submit-order layout for a repeat purchase and exposes, through a static flag, whether
 * the order needs special-request data.
 */
package com.ixdazo.activity.shopping_cart;

import android.os.Bundle;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.BaseFragmentActivity;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

public class CartBuyAgain extends BaseFragmentActivity{
    public static boolean isNeedSpecialData = false;
    public static String IS_NEED_SPECIAL_DATA = "is_need_special_data";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //提交订单时是否需要特殊需求的数据
        isNeedSpecialData = getIntent().getBooleanExtra(IS_NEED_SPECIAL_DATA , false);
        super.onCreate(savedInstanceState);
        BaseActivity.initi(this);
        setContentView(R.layout.activity_submit_order);
        StatusBarUtils.setStatusBarTrans(this);

    }

    @Override
    public void adapterScreen() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared cart list and the flag are cleared on destroy so they do not carry into the
        // next order screen.
        Contants.cartSubmitOrderList = null;
        isNeedSpecialData = false;
    }
}
