/*
 * Presents a recharge screen with Alipay and WeChat options, both leading to MyRechartSureActivity
 * with the chosen method's label in the "pay_method" extra. The WeChat option first checks through
 * the WeChat SDK that the client is installed and supports the API, and otherwise only shows a
 * toast. adapterScreen sizes both payment icons to one square derived from screen height.
 */
package com.ixdazo.activity.user_shopping_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

/**
 * 账号充值界面
 *
 */

public class MyRechargeActivity extends BaseActivity implements View.OnClickListener {

    private View aLiPayIcon;
    private View weChatPayIcon;
    private View aliPayClick;
    private View wechatPayClick;
    private TextView tvWeChat;
    private TextView tvAlis;

    @Override
    public void adapterScreen() {
        // Side length scaled from screen height and truncated to int, e.g. a height of 1920 gives
        // 1920 / 12.3 × 11.1 / 11.3 × 0.85 ≈ 130.3, so 130 px.
        int len = (int) (Contants.HEIGHT_SCREEN / 12.3 * 11.1 * 1.0 / 11.3 * 0.85);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(len, len);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(Contants.dip2px(this, 15), 0, 0, 0);
        // Both icons share this one LayoutParams object, so they always get the same size, left
        // alignment and 15 dp left margin.
        aLiPayIcon.setLayoutParams(params);
        weChatPayIcon.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recharge);
        StatusBarUtils.setStatusBarTrans(this);
        InitiTopBar.initiTopText(this, "账号充值");

        // 初始化控件
        initViews();
    }

    private void initViews() {
        aLiPayIcon = findViewById(R.id.ali_pay_icon);
        weChatPayIcon = findViewById(R.id.wechat_pay_icon);
        aliPayClick = findViewById(R.id.ali_pay_click);
        wechatPayClick = findViewById(R.id.wechat_pay_click);

        aliPayClick.setOnClickListener(this);
        wechatPayClick.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ali_pay_click:
                Intent intent = new Intent(MyRechargeActivity.this, MyRechartSureActivity.class);
                // The receiving screen gets the payment method as the display label string.
                intent.putExtra("pay_method", "支付宝");
                startActivity(intent);
                break;
            case R.id.wechat_pay_click:
                if (isWXAppInstalledAndSupported()) {//先调用该方法，判断微信是否安装，是否支持微信支付
                    Intent intent1 = new Intent(MyRechargeActivity.this, MyRechartSureActivity.class);
                    intent1.putExtra("pay_method", "微信");
                    startActivity(intent1);
                } else {
                    Contants.showToast(MyRechargeActivity.this, "没有安装微信客户端");
                }

                break;
        }
    }

    /**
     * Creates an IWXAPI, registers the app id, then returns true only when WeChat is installed and
     * supports the API; the && skips the API check when the client is missing.
     */
    private boolean isWXAppInstalledAndSupported() {
        // 得到IWXAPI这个对象
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        // 将应用的appId注册到微信
        String appId = "YOUR_WECHAT_APP_ID";
        msgApi.registerApp(appId);
        boolean bIsWXAppInstalledAndSupported =
                msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();

        return bIsWXAppInstalledAndSupported;
    }
}
