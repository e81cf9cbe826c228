/*
 * Confirms a points exchange: it loads the user's default delivery address, shows its name, phone
 * and address, and on confirmation places a points order for the given item. onCreate binds the
 * views and starts the address request. UserInfoHandler parses the reply into beanAddressItem,
 * which onClick later reads to choose between opening address management and posting the order.
 * The order is sent only for a logged-in user whose points, parsed as an integer, are at least
 * stock.
 */
package com.ixdazo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdazo.activity.user_account_info_manage.MyAddressManage;
import com.ixdazo.bean.BeanAddressItem;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

public class DialogSelectAddress extends Dialog implements View.OnClickListener {
	private Context context;
	private TextView userName, userPhone, userAddress;
	private Button btnCancle, btnSure;
	private BeanAddressItem beanAddressItem;
	String id;
	/**
	 * Compared as integers with stock before ordering; both must be decimal strings or
	 * Integer.valueOf throws when confirm is pressed.
	 */
	String points;
	String stock;
	String addressId;

	public DialogSelectAddress(Context context, String id, String points, String stock) {
		super(context, R.style.dialog);
		this.context = context;
		this.id = id;
		this.points = points;
		this.stock = stock;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exchange_now);
		initViews();
	}

	private void initViews() {
		userName = (TextView) findViewById(R.id.user_name);
		userPhone = (TextView) findViewById(R.id.phone);
		userAddress = (TextView) findViewById(R.id.address);
		btnCancle = (Button) findViewById(R.id.btn_cancle);
		btnSure = (Button) findViewById(R.id.btn_sure);

		freshUserInfo();
		btnCancle.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	private void freshUserInfo() {
		Map<String, String> mapInfo = new HashMap<String, String>();
		// Requests page 1 holding one entry with isdefault set, asking for the user's default
		// address only.
		mapInfo.put("page", "1");
		mapInfo.put("lenght", "1");
		mapInfo.put("isdefault", "1");
		HttpPostMap postInfo = new HttpPostMap(context, "api.php?ctl=UserAddress&met=getList&typ=json",mapInfo);
		postInfo.postBackInMain(new UserInfoHandler());
	}

	private class UserInfoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			beanAddressItem = new ParseJson(msg.getData().getString(Contants.DATA_ON_NET)).parseReceiverInfo();
			// Null means the reply gave no address; nothing is filled in and beanAddressItem stays
			// null, which later sends the confirm button to address management.
			if (beanAddressItem == null) {
				Contants.showToast(context,"获取用户地址信息失败");
			} else {
				// A missing area id is reported as no default address, yet the fields are still
				// filled from whatever the bean holds.
				if (beanAddressItem.getAreaId() == null) {
					Contants.showToast(context,"暂未设置默认收货地址");
				} else {
					addressId = beanAddressItem.getAddress();
				}

				setAddressInfo(beanAddressItem);
			}
		}
	}

	private void setAddressInfo(BeanAddressItem beanAddressItem) {
		userName.setText(beanAddressItem.getName());
		userAddress.setText(beanAddressItem.getAddress());
		userPhone.setText(beanAddressItem.getMobile());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancle :
				dismiss();
				break;
			case R.id.btn_sure :
				// When the user is not logged in nothing else happens and the dialog stays open.
				if (Contants.isLogIn((Activity) context)) {
					// 没有可用的收货地址时跳转到地址管理
					if (beanAddressItem == null || beanAddressItem.getId() == null) {
						Intent intent = new Intent(context, MyAddressManage.class);
						context.startActivity(intent);
						dismiss();
					} else {
						// E.g. points "120" against stock "100" posts the order with the bean's id
						// as address_id; "80" against "100" shows the insufficient-points toast
						// and closes.
						if (Integer.valueOf(points) >= Integer.valueOf(stock)) {
							Map<String, String> mapExchange = new HashMap<String, String>();
							mapExchange.put("id", id);
							mapExchange.put("address_id", beanAddressItem.getId());
							HttpPostMap postExchange = new HttpPostMap(context, "api.php?ctl=Sns&met=PointsOrder&typ=json",mapExchange);
							postExchange.postBackInMain(new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									// Only codes 0 and -1 close the dialog; any other code leaves
									// it open with no message.
									switch (msg.what) {
										case 0 :
											Contants.showToast(getContext(),"兑换成功");
											dismiss();
											break;
										case -1 :
											Contants.showToast(getContext(),"兑换失败");
											dismiss();
											break;
									}
								}
							});

						} else {
							Contants.showToast(getContext(),"积分不足");
							dismiss();
						}
					}
				}

				break;
		}
	}

}
