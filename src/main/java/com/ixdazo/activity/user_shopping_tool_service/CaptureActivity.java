package com.ixdazo.activity.user_shopping_tool_service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixdazo.activity.BaseActivity;
import com.ixdazo.activity.shopping_browes.GoodsDetailsVertical_New;
import com.ixdazo.activity.shopping_browes.GoodsShowActivity;
import com.ixdazo.activity.shopping_browes.ShopStoreActivity;
import com.ixdazo.utils.Contants;
import com.ixdazo.utils.InitiTopBar;
import com.ixdazo.utils.L;
import com.ixdazo.utils.StatusBarUtils;
import com.ixdazo.webshop.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: decodes a QR code from a camera frame and opens what the link points to, with the same
 * rules as the home banner (shop, goods detail, category list). The frame comes from the camera:
 * a PNG path in the "frame_path" extra, or a Bitmap passed to onFrame.
 */
public class CaptureActivity extends BaseActivity {
	public static final String FRAME_PATH = "frame_path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		StatusBarUtils.setStatusBarTrans(this);
		InitiTopBar.initiTopText(this, "扫一扫");
		String path = getIntent().getStringExtra(FRAME_PATH);
		if (path != null) {
			onFrame(readFrame(path));
		}
	}

	private Bitmap readFrame(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void adapterScreen() {
	}

	/**
	 * Decodes one camera frame; an unreadable frame shows a toast and the scanner stays open.
	 */
	public void onFrame(Bitmap frame) {
		String text = decode(frame);
		if (text == null) {
			Contants.showToast(this, "未识别到二维码，请重新扫描");
			return;
		}
		L.i("CaptureActivity", "scan result: " + text);
		openLink(text);
	}

	private String decode(Bitmap frame) {
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			Result result = new QRCodeReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Same links and Intent extras as the home banner (PresenterHome.OnBannerClickListener).
	 */
	private void openLink(String url) {
		Intent intent;
		if (url.contains("uid=")) {
			intent = new Intent(this, ShopStoreActivity.class);
			intent.putExtra("goods_member_id", url.split("uid=", -1)[1]);
		} else if (url.contains("m=product&s=detail&id=")) {
			intent = new Intent(this, GoodsDetailsVertical_New.class);
			intent.putExtra("goods_id", url.split("m=product&s=detail&id=", -1)[1]);
		} else if (url.contains("pp_list.html?id=")) {
			intent = new Intent(this, GoodsShowActivity.class);
			intent.putExtra("goods_list_flag", "cat_id");
			intent.putExtra("cat_id", url.substring(url.indexOf("pp_list.html?id=") + "pp_list.html?id=".length()));
		} else {
			Contants.showToast(this, "扫描结果：" + url);
			return;
		}
		startActivity(intent);
		finish();
	}
}
