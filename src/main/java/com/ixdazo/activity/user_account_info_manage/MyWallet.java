/*
 * Shows the wallet summary: the balance and coupon count arrive as intent extras, while the points
 * figure is requested from the server once the views are bound. PointHandler reads data.points
 * from the JSON reply into its label and shows a failure toast on any parse error. The three rows
 * open the balance, coupon and bank-card screens, and the balance screen receives the text already
 * displayed.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.user_shopping_info.MyWalletBalance;
import com.ixdazo.activity.user_shopping_tool_service.MyCoupon;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyWallet extends BaseActivity implements View.OnClickListener {
    private TextView walletMoney, couponNum, gradeNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        StatusBarUtils.setStatusBarTrans(this);
        InitiTopBar.initiTopText(this,"我的钱包");
        walletMoney = (TextView) findViewById(R.id.account_balance);
        couponNum = (TextView) findViewById(R.id.coupon_num);
        gradeNum = (TextView) findViewById(R.id.grade_num);
        String money = getIntent().getStringExtra("account_balance");
        String couponNumStr = getIntent().getStringExtra("coupon_num");
        // The ¥ prefix becomes part of the label text, which onClick later forwards unchanged.
        walletMoney.setText("¥" + money);
        couponNum.setText(couponNumStr);
        findViewById(R.id.account_balance_click).setOnClickListener(this);
        findViewById(R.id.coupon_click).setOnClickListener(this);
        findViewById(R.id.bank_card_click).setOnClickListener(this);
        // Called after gradeNum is bound, because PointHandler writes into it.
        loadJiFen();
    }

    private void loadJiFen() {
        Map<String, String> map = new HashMap<>();
        // Sent with an empty parameter map.
        HttpPostMap postPoint = new HttpPostMap(this, "api.php?ctl=Sns&met=getMemberPoints&typ=json", map);
        postPoint.postBackInMain(new PointHandler());
    }

    private class PointHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                String jsonStr = msg.getData().getString(Contants.DATA_ON_NET);
                // Expects a reply shaped like {"data":{"points":...}}; getString also accepts a
                // numeric points value and returns it as text.
                JSONObject object = new JSONObject(jsonStr);
                JSONObject obj = object.getJSONObject("data");
                String gradeNumStr = obj.getString("points");
                gradeNum.setText(gradeNumStr);
            } catch (Exception e) {
                e.printStackTrace();
                Contants.showToast(MyWallet.this, "积分加载失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_balance_click:
                Intent intent = new Intent(this, MyWalletBalance.class);
                // Forwards the displayed text, so the value carries the ¥ prefix added in
                // onCreate.
                intent.putExtra("account_balance", walletMoney.getText().toString());
                startActivity(intent);
                break;
            case R.id.coupon_click:
                startActivity(new Intent(this, MyCoupon.class));
                break;
            case R.id.bank_card_click:
                startActivity(new Intent(this,MyBankCard.class));
                break;
        }
    }

    @Override
    public void adapterScreen() {
    }
}
