/*
 * Styled dialog that starts either a camera capture or a gallery pick for the owning Activity,
 * whose onActivityResult gets request code 1 or 0. The static helpers then start the system crop
 * action with request code 2. On the camera path the target file path is posted on the EventBus
 * under tag "photoPath" before the capture starts, so a subscriber knows where the photo will be
 * written. The camera receives a FileProvider content URI with write permission. Any click closes
 * the dialog.
 */
package com.ixdazo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.ixdazo.webshop.R;

import org.simple.eventbus.EventBus;

import java.io.File;

/**
 * 选图片：拍照（请求码1，照片经 FileProvider（清单中 &lt;包名&gt;.fileprovider）存到外部存储的 imageDir，
 * 路径以事件 "photoPath" 发出）
 * 或从相册选择（请求码0）；裁剪的请求码为2。
 */
public class DialogPicSelector extends Dialog implements View.OnClickListener {

	/** 拍照保存的文件，相对外部存储根目录 */
	public static final String imageDir = "temp.jpg";
	private static final String CROP_FILE = "crop.jpg";

	private Activity activity;

	public DialogPicSelector(Activity activity) {
		super(activity, R.style.dialog);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pic_selector);
		findViewById(R.id.pic_take_photo).setOnClickListener(this);
		findViewById(R.id.pic_from_album).setOnClickListener(this);
		findViewById(R.id.pic_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pic_take_photo:
				// The same external-storage file is used for every capture, so each new photo
				// overwrites the last one.
				String path = Environment.getExternalStorageDirectory() + "/" + imageDir;
				EventBus.getDefault().post(path, "photoPath");
				Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				camera.putExtra(MediaStore.EXTRA_OUTPUT,
						FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)));
				camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				// Started from the Activity, not the dialog, so the result still reaches the
				// Activity after the dismiss below.
				activity.startActivityForResult(camera, 1);
				break;
			case R.id.pic_from_album:
				Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				pick.setType("image/*");
				activity.startActivityForResult(pick, 0);
				break;
			default:
				break;
		}
		dismiss();
	}

	/** 裁剪成正方形，结果写入文件（请求码2），返回该文件路径 */
	public static String crop(Activity activity, Uri uri) {
		String path = Environment.getExternalStorageDirectory() + "/" + CROP_FILE;
		// 300 x 300 output. photoZoom asks for 150 x 150 and gets the bitmap in the result Intent
		// instead of a file.
		Intent intent = cropIntent(uri, 300);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, 2);
		return path;
	}

	/** 裁剪成正方形，结果图片放在返回 Intent 的 "data" 里（请求码2） */
	public static void photoZoom(Activity activity, Uri uri) {
		Intent intent = cropIntent(uri, 150);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * Extras shared by both helpers: a 1:1 aspect and equal output width and height of size
	 * pixels.
	 */
	private static Intent cropIntent(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		return intent;
	}
}
