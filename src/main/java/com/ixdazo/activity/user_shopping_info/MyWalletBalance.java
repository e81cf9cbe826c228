/*
 * Shows the member's account balance and links to the recharge page. Each time the page resumes,
 * it posts an empty parameter map to the member-cash endpoint. MyHandler parses the reply and
 * writes the first value under "data" into tvMonty, prefixed with a yuan sign. The recharge button
 * only opens MyRechargeActivity, so coming back from it triggers a fresh request through onResume.
 */
package com.ixdazo.activity.user_shopping_info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.L;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的钱袋——账户余额页面
 */

public class MyWalletBalance extends BaseActivity implements View.OnClickListener {

    TextView tvMonty,tvRecharge;

    String myMonty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_yu_e);
        /** 修改状态栏颜色  */
        StatusBarUtils.setStatusBarTrans(this);
        /** 标题栏  */
        InitiTopBar.initiTopText(this,"账户余额");
        initViews();
    }

    private void initViews() {
        tvMonty = (TextView) findViewById(R.id.money);

        tvRecharge = (TextView) findViewById(R.id.tv_recharge);
        tvRecharge.setOnClickListener(this);
    }

    @Override
    public void adapterScreen() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_recharge:
                Intent intent = new Intent(this,MyRechargeActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate refreshes the balance every time the page comes
        // back to the foreground, including after a recharge.
        post();
    }

    private void post() {
        /**
         *  请求接入服务器
         */
        Map<String , String> map = new HashMap<>();

        HttpPostMap postMap = new HttpPostMap(this,"api.php?ctl=Member&met=getMemberCash&typ=json",map);

        postMap.postBackInMain(new MyHandler());
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
               // The reply body arrives in the message bundle under Contants.DATA_ON_NET. A
               // missing or malformed body throws and falls into the catch, leaving the displayed
               // balance unchanged.
               JSONObject jsonObject = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));

                JSONObject jsonData = jsonObject.getJSONObject("data");

                Iterator<String> iterator =  jsonData.keys();

                // Only the first key the iterator yields is read, whatever its name. An empty
                // "data" object leaves the text as it was.
                if (iterator.hasNext()){
                    myMonty = jsonData.getString(iterator.next());
                    tvMonty.setText("¥"+ myMonty);
                    L.d("走了请求",myMonty);
                    L.d("走了请求",tvMonty.getText().toString());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
