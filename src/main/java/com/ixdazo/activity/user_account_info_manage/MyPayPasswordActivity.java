/*
 * Confirms a balance payment for an order: it shows the amount passed in, checks the entered pay
 * password, posts the order id, amount and password to the transaction endpoint, and on success
 * opens the shared payment result screen. The order_number and order_money intent extras feed both
 * the display and the request. The static fields of WXPayEntryActivity are set before that screen
 * is launched. A result code of 10 from it is passed back to this activity's caller.
 */
package com.ixdazo.activity.user_account_info_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.utils.Caculate;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatStr;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.L;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.webshop.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyPayPasswordActivity extends BaseActivity implements View.OnClickListener{

        private TextView tvMoney;
        private TextView tvPaySure;
        private EditText etPayPass;
        private String orderNumber;
        private String orderCost;
        private DialogProgress progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_password);
        StatusBarUtils.setStatusBarTrans(this);
        initSettings();

    }

    private void initSettings() {
        InitiTopBar.initiTopText(this,"余额支付");
        orderNumber = getIntent().getStringExtra("order_number");
        orderCost =getIntent().getStringExtra("order_money");
        tvMoney= (TextView) findViewById(R.id.tv_pay_money);
        tvPaySure= (TextView) findViewById(R.id.tv_sure_pay);
        etPayPass= (EditText) findViewById(R.id.et_pay_pass);
        // order_money is divided by 100 only for display and for the zero check; the unchanged
        // string is what goes out as total_fee.
        tvMoney.setText("\u00a5"+ FormatStr.keep2AfterPoint(new BigDecimal(Caculate.divide(orderCost,"100"))));
        // Limits the pay password to the same characters allowed by login_only_can_input.
        etPayPass.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
            @Override
            protected char[] getAcceptedChars() {
                char[] data = getStringData(R.string.login_only_can_input).toCharArray();
                return data;
            }
        });
        tvPaySure.setOnClickListener(this);
    }
    public String getStringData(int id){
        return getResources().getString(id);
    }


    @Override
    public void adapterScreen() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure_pay:
                // Checks run in order: an amount that formats to 0.00, then an empty password,
                // then a password under six characters; only the lower length bound is checked
                // here.
                if(FormatStr.keep2AfterPoint(new BigDecimal(Caculate.divide(orderCost,"100"))).equals("0.00")){
                    Contants.showToast(this,"支付金额为0,不能进行支付");
                }else if(TextUtils.isEmpty(etPayPass.getText().toString())){
                    Contants.showToast(this,"请输入支付密码");
                }else if(etPayPass.length()<6){
                    Contants.showToast(this,"请输入6-16位支付密码");
                }else{
                    // Created before paySure so that TransActionHandler can dismiss it when the
                    // reply arrives.
                    progress= new DialogProgress(this);
                    progress.show();
                    paySure();
                }
                break;
        }
    }

    private void paySure(){
        // A static on the result screen, set before the request so that it holds this payment
        // method when that screen opens.
        WXPayEntryActivity.PAY_METHOD="账户余额支付";
        Map<String,String> transMap = new HashMap<>();
        transMap.put("order_id",orderNumber);
        transMap.put("total_fee",orderCost);
        transMap.put("pay_pass",etPayPass.getText().toString().trim());
        HttpPostMap postMap = new HttpPostMap(this,Contants.TRANSACTION_PAY,transMap);
        postMap.postBackInMain(new TransActionHandler());
    }

    private class TransActionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (progress != null)
                progress.dismiss();
            L.i("gggggg","余额支付======"+msg.getData().getString(Contants.DATA_ON_NET));
            try {
                JSONObject object = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));
                int status=object.getInt("status");
                // Status 200 fills the result screen's static fields and opens it with request
                // code 14; 250 shows the server's message; any other status leaves the screen as
                // it is without a toast.
                if(status==200){
                    WXPayEntryActivity.CURRENT_STATUS="支付成功";
                    WXPayEntryActivity.ORDER_NUMBER=orderNumber;
                    WXPayEntryActivity.PAY_MONEY=orderCost;
                    startActivityForResult(new Intent(MyPayPasswordActivity.this, WXPayEntryActivity.class), 14);
                }else if(status==250){
                    String message =object.getJSONObject("data").getString("message");
                    Contants.showToast(MyPayPasswordActivity.this,message);
                }
            }catch (Exception e){
                e.printStackTrace();
                Contants.showToast(MyPayPasswordActivity.this, "请求失败，请重试");
            }
        }
    }

    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 14:
                    // Only result code 10 from the result screen counts: the flags ask order lists
                    // and counts to refresh, and 10 is passed on so the caller can react too.
                    if (resultCode ==10) {
                        Contants.FRESH_ORDER_LIST = true;
                        Contants.NUM_ALL = true;
                        setResult(10);
                        finish();
                    }
                    break;
            }

        }

}
