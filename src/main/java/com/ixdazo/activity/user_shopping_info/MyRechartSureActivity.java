/*
 * Recharge screen: the user types an amount, which setPoint trims as they type, and the payment
 * method arrives as the "pay_method" intent extra. On confirm, onClick checks that the amount is
 * present and positive, then posts it to the server's Alipay or WeChat charge endpoint. The server
 * reply is handled on the main thread by AliPayHandler or WeChatPayHandler. The Alipay path runs
 * the SDK payment on a worker thread and hands its result to aliPayResultHandler, which opens
 * WXPayEntryActivity with request code 14; onActivityResult then finishes on success. Both paths
 * talk to WXPayEntryActivity through its static fields PAY_METHOD, PAY_MONEY, RECHAGERR and
 * CURRENT_STATUS.
 */
package com.ixdazo.activity.user_shopping_info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.shopping_cart.PayResult;
import com.ixdazo.bean.BeanWeChatPay;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Caculate;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatStr;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;
import com.ixdazo.webshop.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/********
 *@Description : 充值
 */
public class MyRechartSureActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvSure,tvPayMethod;
    private DialogProgress dialogProgress;
    /**
     * Display label of the chosen method; onClick compares it with "支付宝" to pick the Alipay path,
     * and any other value takes the WeChat path.
     */
    private String payMethod;
    private EditText etMoney;//充值金额
    /**
     * Value of Message.what that the worker thread in AliPayHandler uses when posting the Alipay
     * result; aliPayResultHandler acts only on this value.
     */
    private static final int SDK_PAY_FLAG = 1;//支付宝
    /**
     * Built while the activity is constructed, with the activity as context; WeChatPayHandler
     * sends its PayReq through it.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rechart_sure);
        StatusBarUtils.setStatusBarTrans(this);
        InitiTopBar.initiTopText(this, "充值详情");
        // Read before initVies, which shows this text in tvPayMethod.
        payMethod = getIntent().getStringExtra("pay_method");
        initVies();

    }
    private void initVies(){
        tvSure=(TextView) findViewById(R.id.tv_sure);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvPayMethod = (TextView) findViewById(R.id.tv_pay_method);
        tvPayMethod.setText(payMethod);
        tvSure.setOnClickListener(this);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // setPoint may rewrite the field with setText, which calls this watcher again, so
                // each correction is checked again on the new text.
                if (s != null)
                    setPoint(etMoney, s.toString(), s);
            }
        });
    }
    @Override
    public void adapterScreen() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // Both branches run the same two checks (empty, then not above 0) before any
                // request; only the WeChat branch shows a progress dialog.
                if (payMethod.equals("支付宝"))
                {
                  if (TextUtils.isEmpty(etMoney.getText().toString()))
                  {
                      Contants.showToast(this,"请输入金额");
                  }else if (Double.valueOf(etMoney.getText().toString())<=0)
                  {
                      Contants.showToast(this,"充值金额不能为0");
                  }
                  else
                  {
                      // Set before the request so WXPayEntryActivity, opened later by
                      // aliPayResultHandler, can read which method was used.
                      WXPayEntryActivity.PAY_METHOD = "支付宝";
                      Map<String,String> mapAlis=new HashMap<>();
                      // For Alipay the amount is sent as typed (trimmed), with its decimal part
                      // kept.
                      mapAlis.put("total_fee",etMoney.getText().toString().trim());
                      HttpPostMap postAliPay=new HttpPostMap(MyRechartSureActivity.this,"api.php?ctl=AliPay&met=charge&typ=json",mapAlis);
                      postAliPay.postBackInMain(new AliPayHandler());
                  }
                }
                else
                {
                    if (TextUtils.isEmpty(etMoney.getText().toString()))
                    {
                        Contants.showToast(this,"请输入金额");
                    }else if (Double.valueOf(etMoney.getText().toString())<=0)
                    {
                        Contants.showToast(this,"充值金额不能为0");
                    }
                    else
                    {
                        dialogProgress = new DialogProgress(this);
                        dialogProgress.show();
                        WXPayEntryActivity.PAY_METHOD = "微信支付";
                        Map<String, String> map = new HashMap<>();
                        // For WeChat the amount is multiplied by 100 and then formatted by
                        // keep0AfterPoint, e.g. "12.5" becomes 1250 before formatting.
                        map.put("total_fee", FormatStr.keep0AfterPoint(new BigDecimal(Caculate.multiply(etMoney.getText().toString(), "100"))));
                        HttpPostMap postPay = new HttpPostMap(MyRechartSureActivity.this, "api.php?ctl=WxPay&met=charge&typ=json", map);
                        postPay.postBackInMain(new WeChatPayHandler());
                    }
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 14 is the request code used in aliPayResultHandler; the screen closes only when the
        // result code is 10 and the shared status says payment succeeded, so other outcomes leave
        // the user here to retry.
        if (requestCode == 14){
            if (resultCode == 10){
                if (WXPayEntryActivity.CURRENT_STATUS.equals("支付成功")){
                    finish();
                }
            }
        }
    }
    private class WeChatPayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog exists only when the WeChat branch of onClick created it, hence the null
            // check.
            if (dialogProgress != null)
                dialogProgress.dismiss();
            BeanWeChatPay beanWXPay = new ParseJson(msg.getData().getString(Contants.DATA_ON_NET)).parseWeChatPay();
            // A null bean means the reply could not be turned into payment parameters, so no
            // request goes to WeChat.
            if (beanWXPay != null){
                PayReq req = new PayReq();
                req.appId			= "YOUR_WECHAT_APP_ID";
                req.partnerId		= beanWXPay.getPartnerId();//商家id
                req.prepayId		= beanWXPay.getPrepayId();
                req.packageValue	= beanWXPay.getPackageStr();
                req.nonceStr		= beanWXPay.getNoncestr();
                req.timeStamp		= beanWXPay.getTimestamp();
                req.sign			= beanWXPay.getSign();
                Contants.showToast(MyRechartSureActivity.this,"请稍后..");
                // Recomputed from the field with the same ×100 rule used for the request, and
                // stored with RECHAGERR in WXPayEntryActivity's static fields before sendReq.
                WXPayEntryActivity.PAY_MONEY = FormatStr.keep0AfterPoint(new BigDecimal(Caculate.multiply(etMoney.getText().toString(), "100")));
                WXPayEntryActivity.RECHAGERR = "充值";
                msgApi.sendReq(req);
            }else {
                Contants.showToast(MyRechartSureActivity.this,"支付失败，请重试");
            }
        }
    }
    /**
     * Created as a field on the main thread, so messages posted from the Alipay worker thread are
     * handled on the UI thread.
     */
    private  Handler aliPayResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // Each result code is mapped to one of four status strings in
                    // WXPayEntryActivity.CURRENT_STATUS; onActivityResult later checks that field
                    // for "支付成功".
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        WXPayEntryActivity.CURRENT_STATUS = "支付成功";
                    } else {
                        // "8000" 代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            WXPayEntryActivity.CURRENT_STATUS = "支付结果确认中";
                        } else {
                            // "6001" 代表用户取消支付，其他值判断为支付失败
                            if (TextUtils.equals(resultStatus, "6001")) {
                                WXPayEntryActivity.CURRENT_STATUS = "支付取消";
                            }
                            else {
                                WXPayEntryActivity.CURRENT_STATUS = "支付失败";
                            }
                        }
                    }
                    // Set and the result screen opened for every outcome, including cancel and
                    // failure, not only success.
                    Contants.NUM_ACCOUNT_MONEY = true;
                    WXPayEntryActivity.PAY_MONEY = FormatStr.keep0AfterPoint(new BigDecimal(Caculate.multiply(etMoney.getText().toString(), "100")));
                    WXPayEntryActivity.RECHAGERR = "充值";
                    // Request code 14 is the one onActivityResult checks.
                    startActivityForResult(new Intent(MyRechartSureActivity.this, WXPayEntryActivity.class), 14);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private class  AliPayHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject response = new JSONObject(msg.getData().getString(Contants.DATA_ON_NET));
                int status=response.getInt("status");
                // Status 202 and every other status except 200 each show their own toast; only 200
                // goes on to read data.pay_info.
                if (status == 202){
                    Contants.showToast(MyRechartSureActivity.this,"交易币不足");
                }else if(status != 200)
                    Contants.showToast(MyRechartSureActivity.this,"支付参数获取失败");
                else {
                    final JSONObject obj=response.getJSONObject("data");
                    final String payInfo = obj.getString("pay_info");
                    // PayTask.pay blocks until the payment ends, so it runs on a new thread and
                    // its result string goes back through aliPayResultHandler.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(MyRechartSureActivity.this);
                            String result = alipay.pay(payInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            aliPayResultHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                Contants.showToast(MyRechartSureActivity.this,"请求失败，请重试");
            }
        }
    }
    public void setPoint(final EditText view, String text, Editable s) {
        // A second dot typed at the end is removed, e.g. "1.2." becomes "1.2"; the return skips
        // the other rules for this edit.
        if(text.length()>1 && ((text.lastIndexOf(".") == text.length() - 1)
                && text.substring(0,text.length()-1).contains("."))){
            s.delete(text.length()-1, text.length());
            return;
        }
        // More than two digits after the dot are cut to two, e.g. "1.234" (3 decimals) becomes
        // "1.23".
        if(text.contains(".")  &&   (text.length() - 1 - text.indexOf(".")) > 2){
            view.setText(text.subSequence(0, text.indexOf(".") + 3));
            view.setSelection(view.getText().length());
        }
        // A lone "." becomes "0." with the cursor after the dot.
        if(text.trim().substring(0).equals(".")){
            view.setText("0" + text);
            view.setSelection(2);
        }
        if(text.trim().substring(0).equals(".")){
            view.setText("0" + text);
            view.setSelection(2);
        }
        // A leading zero may only be followed by a dot, e.g. "05" is cut back to "0".
        if(text.startsWith("0") && text.trim().length()>1 && !text.substring(1,2).equals(".")){
            view.setText(text.subSequence(0, 1));
            view.setSelection(1);
        }else {
            // Reads the view again because the rules above may have changed its text; a value of
            // 1,000,000,000 or more is cut to its first 9 characters, e.g. "1000000000" becomes
            // "100000000".
            String s1=view.getText().toString();
            if (!TextUtils.isEmpty(s1)){
                Double result=Double.valueOf(s1);
                if (!(result<1000000000))
                {
                    view.setText(s1.substring(0,9));
                    view.setSelection(9);
                }

            }
        }
    }
}
