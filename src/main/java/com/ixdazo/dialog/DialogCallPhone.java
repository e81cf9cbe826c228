/*
 * Shows a phone number in a confirm dialog and, on confirmation, places a direct call to it. The
 * constructor's number is put into a text view, and the call is later built from that view's text
 * rather than from the stored field. Confirming first asks the permission manager for CALL_PHONE.
 * The call and the dismissal happen only in the granted callback; a denial shows a toast and
 * leaves the dialog open.
 */
package com.ixdazo.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdazo.permissions.PermissionsManager;
import com.ixdazo.permissions.PermissionsResultAction;
import com.ixdazo.webshop.R;

/**
 * 拨打商家电话界面
 */
public class DialogCallPhone extends Dialog implements android.view.View.OnClickListener
{
	private RelativeLayout sure;
	private RelativeLayout cancle;
	private TextView phone;
	/**
	 * Must be an Activity, because onClick casts it for the permission request; any other Context
	 * throws ClassCastException when the user confirms.
	 */
	private Context context;
	private String callPhone = "";

	public DialogCallPhone(Context context, String phone) {
		super(context, R.style.dialog);
		this.context = context;
		this.callPhone = phone;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_call_phone);
		setCanceledOnTouchOutside(true);
		initView();
	}

	private void initView() {
		phone = (TextView) findViewById(R.id.phone);
		sure = (RelativeLayout) findViewById(R.id.sure);
		cancle = (RelativeLayout) findViewById(R.id.cancle);
		phone.setText(callPhone);
		sure.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sure:
				PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, new String[] {
						Manifest.permission.CALL_PHONE }, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						try {
							// A displayed 12345 becomes the URI tel:12345; ACTION_CALL dials at
							// once instead of opening the dialer.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.getText().toString()));
							context.startActivity(intent);
						} catch (SecurityException e) {
						}
						dismiss();
					}

					@Override
					public void onDenied(String permission)
					{
						Toast.makeText(context.getApplicationContext(), "授权失败，无法完成操作！",
								Toast.LENGTH_SHORT).show();
					}
				});
				break;
			case R.id.cancle:
				dismiss();
				break;
		}
	}
}
