/*
 * Shows a shop's QR code image in a dialog, loaded from the given URI through the shared Universal
 * Image Loader instance when onCreate runs.
 */
package com.ixdazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdazo.webshop.R;

public class DialogShopQrcode extends Dialog {

	private Context context;
	private String qrcode;
	private ImageView ivQrcode;

	public DialogShopQrcode(Context context, String qrcode) {
		super(context, R.style.dialog);
		this.context = context;
		this.qrcode = qrcode;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_show_qrcode);
		ivQrcode = (ImageView) findViewById(R.id.dialog_iv_qrcode);
		// A null or empty qrcode skips loading, leaving the image view as the layout defines it.
		if (!TextUtils.isEmpty(qrcode)) {
			ImageLoader.getInstance().displayImage(qrcode, ivQrcode);
		}
	}

}
