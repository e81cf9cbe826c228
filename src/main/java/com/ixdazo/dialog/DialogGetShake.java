/*
 * Presents a voucher won by shaking and lets the user claim or decline it. The constructor copies
 * the shop id and template id out of the bean, and initView shows the voucher's name, price and
 * validity period. Claiming posts both ids to the voucher-exchange endpoint and waits for
 * GetShakeHandler. The handler toasts the result, clears the shared SHAKE_TO_SHAKE_DIALOG flag,
 * sets NUM_COUPON on success only, and closes the dialog. Declining clears the same flag and
 * closes at once.
 */
package com.ixdazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdazo.bean.BeanShakeToShake;
import com.ixdazo.http.HttpPostMap;
import com.ixdazo.http.ParseJson;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.webshop.R;

import java.util.HashMap;
import java.util.Map;

public class DialogGetShake extends Dialog implements android.view.View.OnClickListener
{
	private LinearLayout contentLinear;
	private RelativeLayout tempRelative;
	private LinearLayout cancelSureLinear;
	private TextView tempName;
	private TextView tempPrice;
	private TextView tempTime;

	private Context context;
	private RelativeLayout sure;
	private RelativeLayout cancle;
	private BeanShakeToShake bean;
	private String callPhone;
	private String tempId;

	public DialogGetShake(Context context,BeanShakeToShake bean)
	{
		super(context, R.style.dialog);
		this.context = context;
		this.bean = bean;
		// Holds the bean's shop id, which onClick sends as shop_id.
		this.callPhone = bean.getShopId();
		this.tempId = bean.getTempId();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_get_shake);
		initView();
		adapterScreen();
	}

	private void initView()
	{
		contentLinear = (LinearLayout) findViewById(R.id.linear_layout);
		tempRelative = (RelativeLayout) findViewById(R.id.temp_relative);
		cancelSureLinear = (LinearLayout) findViewById(R.id.cancel_sure_linear);
		tempName = (TextView) findViewById(R.id.temp_name);
		tempPrice = (TextView) findViewById(R.id.temp_price);
		tempTime = (TextView) findViewById(R.id.temp_time);

		tempName.setText(bean.getTempName());
		// The nested small tags shrink the currency sign relative to the price that follows it.
		tempPrice.setText(Html.fromHtml("<small><small><small>¥</small></small></small>" +
				bean.getTempPrice()));
		// Start and end times are multiplied by 1000, so they are read as seconds; 1500000000
		// becomes 1500000000000 ms before formatting.
		tempTime.setText("有效期:" + FormatDate.formatDate(Long.valueOf(bean.getStartTime()) * 1000L) + "-"
				+  FormatDate.formatDate(Long.valueOf(bean.getEndTime()) * 1000L));

		sure = (RelativeLayout) findViewById(R.id.sure);
		cancle = (RelativeLayout) findViewById(R.id.cancle);

		sure.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sure:
				Map<String, String> map = new HashMap<String, String>();
				map.put("shop_id", callPhone);
				map.put("temp_id", tempId);
				// The dialog stays open while this request runs, and only the handler closes it.
				new HttpPostMap(context, "api.php?ctl=Voucher&met=exchangeVoucher&typ=json", map).postBackInMain(new GetShakeHandler());
				break;
			case R.id.cancle:
				Contants.SHAKE_TO_SHAKE_DIALOG = false;
				dismiss();
				break;
		}
	}

	private void adapterScreen()
	{

	}

	private class GetShakeHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (ParseJson.parseStatus(msg.getData().getString(Contants.DATA_ON_NET)))
			{
				Contants.showToast(context, "领取成功");
				Contants.SHAKE_TO_SHAKE_DIALOG = false;
				Contants.NUM_COUPON = true;
				dismiss();
			} else
			{
				// Every non-success status gets this same per-person limit message, whatever the
				// server reported.
				Contants.showToast(context, "每人限制领取 1 张");
				Contants.SHAKE_TO_SHAKE_DIALOG = false;
				dismiss();
			}
		}
	}
}
