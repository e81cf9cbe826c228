/*
 * Shows the result of a payment on the pay_result screen. What it shows comes from public static
 * fields that must be set before launch, and onCreate switches on PAY_METHOD, so a null value
 * there throws. For WeChat Pay it passes the intent to the WeChat SDK, which reports the outcome
 * through onResp. For Alipay and balance payment it fills the views directly. Leaving by the back
 * icon, the confirm button or the back key sets result code 10 and, after WeChat Pay, raises
 * refresh flags in Contants and closes CartSelectPayMethod.
 */
package com.ixdazo.webshop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixdazo.activity.shopping_cart.CartSelectPayMethod;
import com.ixdazo.activity.user_shopping_info.MyRechartSureActivity;
import com.ixdazo.activity.user_shopping_info.OrderDetail;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.ActivityStackManager;
import com.ixdazo.utils.Caculate;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.utils.FormatStr;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.webshop.R;

import java.math.BigDecimal;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	//pay status flag
	public static int PAY_CALLBACK_FLAG = 1;
	/**
	 * Values compared with the WeChat response errCode in onResp; PAY_CALLBACK_FLAG starts at
	 * DEFAULT and then holds the last errCode, where any value other than SUCESS or USER_CANCLE
	 * counts as failure.
	 */
	public static final int ERROR = -1;
	public static final int USER_CANCLE = -2;
	public static final int SUCESS = 0;
	public static final int DEFAULT = 1;
	
	//pay type substitute string
	public static final String WECHAT_STR = "微信支付";
	public static final String ALI_PAY_STR = "支付宝";
	public static final String TRANSACTION_PAY_STR = "账户余额支付";
	
	//pay operation type
	public static final String RECHARGE = "充值";
	
	private IWXAPI api;
	private DialogProgress progress;
	
	private TextView payMoney;
	private TextView payMethod;
	private TextView currentStatus;
	private TextView transactionNumber;
	private TextView transactionTime;
	
	/**
	 * Inputs for this screen; onDestroy clears all of them except RECHAGERR once the activity is
	 * finishing.
	 */
	public static String ORDER_NUMBER;
	public static String PAY_METHOD;
	public static String PAY_MONEY;
	public static String CURRENT_STATUS;
	public static String RECHAGERR;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
       	super.onCreate(savedInstanceState);
    	setContentView(R.layout.pay_result);
    	InitiTopBar.initiTopText(this, "支付详情");
    	String apliPayStatus = CartSelectPayMethod.apliPayStatus;
    	
    	ImageView back = (ImageView) findViewById(R.id.back);
    	back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same exit steps as the confirm button and the back key. After WeChat Pay the
				// order list and counts are marked for refresh, and the pay-method screen is
				// closed.
				WXPayEntryActivity.this.setResult(10);
				if (PAY_METHOD.equals(WECHAT_STR)) {
					Contants.FRESH_ORDER_LIST = true;
					Contants.NUM_ALL = true;
					ActivityStackManager.create().finishActivity(CartSelectPayMethod.class);
				}
				WXPayEntryActivity.this.finish();
			}
		});
    	
    	payMoney = (TextView) findViewById(R.id.pay_money);
    	payMethod = (TextView) findViewById(R.id.pay_method);
    	currentStatus = (TextView) findViewById(R.id.current_status);
    	transactionNumber = (TextView) findViewById(R.id.transaction_number);
    	transactionTime = (TextView) findViewById(R.id.transaction_time);
    	findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WXPayEntryActivity.this.setResult(10);
				if (PAY_METHOD.equals(WECHAT_STR)) {
					Contants.FRESH_ORDER_LIST = true;
					Contants.NUM_ALL = true;
					ActivityStackManager.create().finishActivity(CartSelectPayMethod.class);
				}
				WXPayEntryActivity.this.finish();
			}
		});
    	
    	//split activity
    	switch (PAY_METHOD) {
    	case WECHAT_STR :
    		// handleIntent gives the launching intent to the SDK, which answers through onReq or
    		// onResp on this activity.
    		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");	
        	api.handleIntent(getIntent(), this);
    		break;
    	case ALI_PAY_STR :
    	case TRANSACTION_PAY_STR :
    		payMethod.setText(PAY_METHOD);
        	// PAY_MONEY is passed with "100" to Caculate.divide before formatting, so the amount
        	// shown is PAY_MONEY divided by 100.
        	payMoney.setText("¥" + FormatStr.keep2AfterPoint(new BigDecimal(Caculate.divide(PAY_MONEY, "100"))));
        	currentStatus.setText(CURRENT_STATUS);
        	transactionNumber.setText(ORDER_NUMBER);
        	transactionTime.setText(FormatDate.formatCurrentDateHHMM());
    		break;
    	}   	
    }

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	WXPayEntryActivity.this.setResult(10);
        	if (PAY_METHOD.equals(WECHAT_STR)) {
        		Contants.FRESH_ORDER_LIST = true;
        		Contants.NUM_ALL = true;
        		ActivityStackManager.create().finishActivity(CartSelectPayMethod.class);
			}
        	WXPayEntryActivity.this.finish();
        	return true;
        }
        else
        	return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent replaces the stored intent so that getIntent returns the new one; handing it
		// to the SDK lets a later result reach onResp as well.
		setIntent(intent);
        api.handleIntent(intent,this);
	}

	@Override
	public void onReq(BaseReq req) {		
	}

	@Override
	public void onResp(BaseResp res) {
		// Amount, method, order number and current time are filled for every response type; only
		// type 5 changes the status text.
		payMethod.setText(PAY_METHOD);
		payMoney.setText("¥" + FormatStr.keep2AfterPoint(new BigDecimal(Caculate.divide(PAY_MONEY, "100"))));
		transactionNumber.setText(ORDER_NUMBER);
		transactionTime.setText(FormatDate.formatCurrentDateHHMM());
		
		// 5: 微信支付结果回调
		if( res.getType() == 5){
			PAY_CALLBACK_FLAG = res.errCode;
			// Success marks the waiting-payment and waiting-shipment counts for refresh and closes
			// the recharge-confirm and order-detail screens; cancel and failure clear ORDER_NUMBER
			// instead.
			if (PAY_CALLBACK_FLAG == SUCESS) {
				currentStatus.setText("支付成功");
				Contants.NUM_WAIT_PAY_ORDER = true;
				Contants.NUM_WAIT_SEND = true;
				ActivityStackManager.create().finishActivity(MyRechartSureActivity.class);
				ActivityStackManager.create().finishActivity(OrderDetail.class);
				
			}else if(PAY_CALLBACK_FLAG==USER_CANCLE){
				ORDER_NUMBER = null;
				currentStatus.setText("支付取消");
			}else{
				ORDER_NUMBER = null;
				currentStatus.setText("支付失败");
			}
		}
	}
	
	private class CallBackHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed first. The reply string stored under Contants.DATA_ON_NET
			// then decides success or failure through ParseJson.parseStatus, and success raises
			// the same count flags as the WeChat path.
			progress.dismiss();
			Bundle data = msg.getData();
		    String str_callback_data = data.getString(Contants.DATA_ON_NET);
            if(ParseJson.parseStatus(str_callback_data)) {
    		    currentStatus.setText("支付成功");
            	Contants.NUM_WAIT_PAY_ORDER = true;
            	Contants.NUM_WAIT_SEND = true;
            }else{
    		    currentStatus.setText("支付失败");
            }
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the statics so the next screen cannot show stale values. Each launch must set
		// them again; a screen recreated after a rotation still reads them.
		if (isFinishing()) {
			ORDER_NUMBER = null;
			PAY_METHOD = null;
			PAY_MONEY = null;
			CURRENT_STATUS = null;
		}
	}
}
