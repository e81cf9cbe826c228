/*
 * Lets the user pay an existing order, given by the order_number and order_money intent extras,
 * through Alipay, WeChat Pay or the account balance. Each tap posts a request with HttpPostMap,
 * and a Handler continues on the main thread with the reply. The Alipay and balance results reach
 * WXPayEntryActivity through its static fields. That screen is launched with request code 14, and
 * when it returns result 10 this screen flags the order lists for refresh and closes. The balance
 * path is a chain: a balance query, then a pay-password status check, then the password screen.
 */
package com.ixdazo.activity.shopping_cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.user_account_info_manage.MyPayPasswordActivity;
import com.ixdazo.activity.user_shopping_info.OrderDetail;
import com.ixdazo.bean.BeanWeChatPay;
import com.ixdazo.dialog.DialogProgress;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.ActivityStackManager;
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
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class-level msgApi is built during construction and registered in onCreate; it sends the
 * WeChat PayReq, while the install check below uses its own instance.
 */
public class CartSelectPayMethod extends BaseActivity implements View.OnClickListener {
	/** 支付宝支付结果消息标识 */
	private static final int SDK_PAY_FLAG = 1;
	/** 连接微信支付接口的操作实体API */
	private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this,
			"YOUR_WECHAT_APP_ID");
	/** view of wei xin pay method */
	private View wechatPayClick;
	/** view of ali pay method */
	private View aliPayClick;
	/**
	 * 进度框
	 */
	private DialogProgress progress;
	/**
	 * 使用余额支付
	 */
	private View accountPayClick;
	/**
	 * Sent as out_trade_no by both gateways and copied to WXPayEntryActivity.ORDER_NUMBER before
	 * that screen is shown.
	 */
	private String orderNumber;
	/**
	 * The raw order_money string; WeChat and MyPayPasswordActivity get it unchanged, Alipay's
	 * total_fee goes through Caculate.divide with "100" first, and the Alipay result handler
	 * parses it with Double.valueOf.
	 */
	private String orderCost;
	/**
	 * These four icons are only resized in adapterScreen; fastPayIcon has no click handling in
	 * this class.
	 */
	private View accountPayIcon;
	private View fastPayIcon;
	private View weChatPayIcon;
	private View aLiPayIcon;
	/**
	 * Starts as "0" and is overwritten by CheckedHandler with the server's passStatus.
	 */
	String passStatus = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pay_method);
		StatusBarUtils.setStatusBarTrans(this);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		InitiTopBar.initiTopText(this, "支付方式");
		wechatPayClick = findViewById(R.id.wechat_pay_click);
		aliPayClick = findViewById(R.id.ali_pay_click);
		aLiPayIcon = findViewById(R.id.ali_pay_icon);
		weChatPayIcon = findViewById(R.id.wechat_pay_icon);
		accountPayClick = findViewById(R.id.account_pay_click);
		accountPayIcon = findViewById(R.id.account_pay_icon);
		fastPayIcon = findViewById(R.id.fast_pay_icon);
		orderNumber = getIntent().getStringExtra("order_number");
		orderCost = getIntent().getStringExtra("order_money");
		// Listeners are attached only when both extras exist, so without them the rows ignore taps
		// and no request is built from null order data.
		if (orderNumber != null && orderCost != null) {
			wechatPayClick.setOnClickListener(this);
			aliPayClick.setOnClickListener(this);
			accountPayClick.setOnClickListener(this);
		}
	}

	/**
	 * 检测手机中是否安装了微信并支持其接口
	 * 
	 * @return 检测是否可以调用微信支付
	 */
	private boolean isWXAppInstalledAndSupported() {
		// A separate instance with a null app id, used only for the checks below.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		// Both checks must pass; otherwise onClick shows a toast and dismisses the dialog before
		// any request.
		boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
				&& msgApi.isWXAppSupportAPI();
		return sIsWXAppInstalledAndSupported;
	}

	@Override
	public void onClick(View view) {
		// A new dialog is created on each tap and dismissed by the reply handlers or by onPause.
		progress = new DialogProgress(this);
		progress.show();
		switch (view.getId()) {
		case R.id.ali_pay_click:// 调用支付宝支付
			WXPayEntryActivity.PAY_METHOD = "支付宝";
			Map<String, String> mapAli = new HashMap<String, String>();
			mapAli.put("out_trade_no", orderNumber);
			// For Alipay the amount is divided by "100" and kept to two decimals; the WeChat
			// branch sends orderCost as received.
			mapAli.put("total_fee", FormatStr.keep2AfterPoint(new BigDecimal(Double.valueOf(
					Caculate.divide(orderCost, "100")).doubleValue())));
			HttpPostMap postAliPay = new HttpPostMap(this, Contants.ALI_PAY,
					mapAli);
			postAliPay.postBackInMain(new AliPayHandler());
			break;
		case R.id.wechat_pay_click:// 调用微信支付
			if (!isWXAppInstalledAndSupported()) {
				Contants.showToast(this, "没有安装微信客户端");
				progress.dismiss();
				return;
			}
			WXPayEntryActivity.PAY_METHOD = "微信支付";
			Map<String, String> map = new HashMap<String, String>();
			map.put("out_trade_no", orderNumber);
			map.put("total_fee", orderCost);
			map.put("trade_type", "APP");
			HttpPostMap postPay = new HttpPostMap(this, Contants.WECHAT_PAY,
					map);
			postPay.postBackInMain(new WeChatPayHandler());
			break;
		case R.id.account_pay_click:
			final Map<String, String> mapAccount = new HashMap<String, String>();
			// Queries the member's balance with an empty parameter map; AccountBalanceHandler
			// decides whether payment goes on.
			HttpPostMap postMap = new HttpPostMap(this,
					"api.php?ctl=Member&met=getMemberCash&typ=json", mapAccount);
			postMap.postBackInMain(new AccountBalanceHandler());
			break;
		}
	}

	/** 判断是否设置了支付密码 */
	private void payPass() {
		// No parameters are sent; CheckedHandler reads the reply.
		Map<String, String> payPass = new HashMap<String, String>();
		HttpPostMap postMap = new HttpPostMap(this, Contants.CHECKED_PAY_PASSWORD_STATUS,
				payPass);
		postMap.postBackInMain(new CheckedHandler());
	}

	private class AliPayHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before parsing so a bad reply still clears the dialog.
			if (progress != null) {
				progress.dismiss();
			}
			try {
				JSONObject data = new JSONObject(msg.getData().getString(
						Contants.DATA_ON_NET));
				// Expects {"data":{"pay_info":...}}; a missing key throws, and the catch below
				// shows a retry toast.
				final String payInfo = data.getJSONObject("data").getString(
						"pay_info");
				// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and
				// posts its result string to aliPayResultHandler to get back to the main thread.
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(CartSelectPayMethod.this);
						// 调用支付接口
						String result = alipay.pay(payInfo, true);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						aliPayResultHandler.sendMessage(msg);
					}
				};
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			} catch (Exception e) {
				e.printStackTrace();
				Contants.showToast(CartSelectPayMethod.this, "支付失败，请重试");
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can start an activity.
	 */
	private Handler aliPayResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// Mapping used below: "9000" gives success, "8000" pending confirmation, "6001"
				// cancelled, and anything else, null included, failure; PAY_MONEY gets orderCost
				// to two decimals without the division used in the request.
				String resultInfo = payResult.getResultStatus();
				/** 存放订单号和付款金额 */
				WXPayEntryActivity.ORDER_NUMBER = orderNumber;
				/** 支付金额 */
				WXPayEntryActivity.PAY_MONEY = FormatStr.keep2AfterPoint(
						new BigDecimal(Double.valueOf(orderCost)
								.doubleValue()));
				// resultStatus 为“9000”则代表支付成功
				String statusValue = TextUtils.equals(resultInfo, "9000") ? "支付成功"
						: (TextUtils.equals(resultInfo, "8000") ? "支付结果确认中"
								: (TextUtils.equals(resultInfo, "6001") ? "支付取消"
										: "支付失败"));
				WXPayEntryActivity.CURRENT_STATUS = statusValue;
				// Request code 14 is shared with the balance path and the password screen;
				// onActivityResult handles all of them the same way.
				startActivityForResult(new Intent(CartSelectPayMethod.this,
						WXPayEntryActivity.class), 14);
				break;
			}
			default:
				break;
			}
		}
	};

	private class WeChatPayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			L.i("gggggg", "=====" + msg.getData().getString(Contants.DATA_ON_NET));
			// A null bean means the reply could not be used, and the else branch shows a retry
			// toast.
			BeanWeChatPay beanWeChatPay = new ParseJson(msg.getData()
					.getString(Contants.DATA_ON_NET)).parseWeChatPay();
			if (beanWeChatPay != null) {
				// 调用微信付款
				PayReq req = new PayReq();
				// Every other field is copied from the server's reply, so the signature is
				// produced on the server.
				req.appId = "YOUR_WECHAT_APP_ID";
				req.partnerId = beanWeChatPay.getPartnerId();
				req.prepayId = beanWeChatPay.getPrepayId();
				req.packageValue = beanWeChatPay.getPackageStr();
				req.nonceStr = beanWeChatPay.getNoncestr();
				req.timeStamp = beanWeChatPay.getTimestamp();
				req.sign = beanWeChatPay.getSign();
				req.extData = "app data"; // optional
				/** 存放订单号和付款金额 */
				WXPayEntryActivity.ORDER_NUMBER = orderNumber;
				/** 支付金额 */
				WXPayEntryActivity.PAY_MONEY = orderCost;
				// The return value only tells whether the request was dispatched; on false a toast
				// is shown.
				Boolean send = msgApi.sendReq(req);
				if (send) {
					System.out.println("WeChat Pay send success!");
				} else {
					System.out.println("WeChat Pay send fail!");
					Contants.showToast(CartSelectPayMethod.this, "支付失败");
				}
			} else {
				if(progress != null) {
					progress.dismiss();
				}
				Contants.showToast(CartSelectPayMethod.this, "支付失败，请重试");
			}
		}
	}

	/** 余额支付返回的信息处理 */
	private class TransActionHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (progress != null) {
				progress.dismiss();
			}
			try {
				JSONObject data = new JSONObject(msg.getData().getString(
						Contants.DATA_ON_NET));
				int status = data.getInt("status");
				if (status == 200) {

					WXPayEntryActivity.CURRENT_STATUS = "支付成功";

				} else if (status == 250) {

					WXPayEntryActivity.CURRENT_STATUS = "账户余额不足";

				} else {

					WXPayEntryActivity.CURRENT_STATUS = "支付失败";

				}
				/** 存放订单号和付款金额 */
				WXPayEntryActivity.ORDER_NUMBER = orderNumber;
				/** 支付金额 */
				WXPayEntryActivity.PAY_MONEY = orderCost;
				startActivityForResult(new Intent(CartSelectPayMethod.this,
						WXPayEntryActivity.class), 14);

			} catch (Exception e) {
				e.printStackTrace();
				Contants.showToast(CartSelectPayMethod.this, "请求失败，请重试");
			}
		}
	}

	/** 判断是否设置了支付密码 */
	private class CheckedHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			progress.dismiss();
			if (ParseJson.parseStatus(msg.getData().getString(
					Contants.DATA_ON_NET))) {
				try {
					JSONObject data = new JSONObject(msg.getData().getString(
							Contants.DATA_ON_NET)).getJSONObject("data");
					// "0" opens the setup screen without waiting for a result; "1" opens password
					// entry with the order extras for request 14; any other value does nothing.
					// Parse errors are only printed.
					passStatus = data.getString("passStatus");
					L.i("gggggg", "=======" + passStatus);
					if (passStatus.equals("0")) {
						Intent intent = new Intent(CartSelectPayMethod.this,
								ActivitySetPayPass.class);
						startActivity(intent);
					} else if (passStatus.equals("1")) {
						Intent intent = new Intent(CartSelectPayMethod.this,
								MyPayPasswordActivity.class);
						intent.putExtra("order_money", orderCost);
						intent.putExtra("order_number", orderNumber);
						startActivityForResult(intent, 14);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Contants.showToast(CartSelectPayMethod.this, "请求失败请重试");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progress != null) {
			progress.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 存放支付宝的返回结果 */
	public static String apliPayStatus = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 10 for request 14 acts; CURRENT_STATUS is read here, so each path sets it
		// before launching WXPayEntryActivity. On success the order detail screen is closed too,
		// and this screen finishes either way.
		if (requestCode == 14 && resultCode == 10) {
			Contants.FRESH_ORDER_LIST = true;
			Contants.NUM_ALL = true;
			if(WXPayEntryActivity.CURRENT_STATUS.equals("支付成功")) {
				ActivityStackManager.create().finishActivity(OrderDetail.class);
			}
			finish();
		}
	}

	private class AccountBalanceHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (progress != null) {
				progress.dismiss();
			}
			if (ParseJson.parseStatus(msg.getData().getString(
					Contants.DATA_ON_NET))) {
				JSONObject data;
				try {
					data = new JSONObject(msg.getData().getString(
							Contants.DATA_ON_NET)).getJSONObject("data");
					// Takes the value of the first key the iterator returns; an empty data object
					// ends the flow with no message.
					Iterator<String> iterator = data.keys();
					if (iterator.hasNext()) {
						// 可用货币
						double balanceDouble = data.getDouble(iterator.next());
						// Only a balance of exactly zero stops here; any other value goes on to
						// the pay-password check.
						if (0D == balanceDouble) {
							Contants.showToast(CartSelectPayMethod.this,
									"您的账户余额为0,不能进行支付");
						} else {
							payPass();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Contants.showToast(CartSelectPayMethod.this, "请求失败请重试");
			}
		}
	}

	@Override
	public void adapterScreen() {
		// With HEIGHT_SCREEN 1920 the result is 1920 / 12.3 = 156.10, times 11.1 = 1732.68,
		// divided by 11.3 = 153.34, times 0.85 = 130.33, cast to 130 pixels square.
		int len = (int) (Contants.HEIGHT_SCREEN / 12.3 * 11.1 * 1 / 11.3 * 0.85);
		// One params object is shared by all four icons, so they get the same size, left
		// alignment, vertical centering and 15dp left margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(len, len);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(Contants.dip2px(this, 15), 0, 0, 0);
		aLiPayIcon.setLayoutParams(params);
		weChatPayIcon.setLayoutParams(params);
		accountPayIcon.setLayoutParams(params);
		fastPayIcon.setLayoutParams(params);
	}
}
