/*
 * Uploads one JPEG plus form fields as multipart/form-data on a new thread. It reuses HttpPostMap
 * for the login fields, URL resolution, sending and the Handler message. post writes each form
 * field as a text part, then the image part, then the closing boundary, all in memory before
 * anything is sent.
 */
package com.ixdazo.http;

import android.app.Activity;
import android.os.Handler;

import com.ixdazo.utils.L;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 上传图片（multipart/form-data POST，图片字段 image），可附带参数；结果交给Handler，
 * 格式同 HttpPostMap（what 0/-1，返回内容在 Contants.DATA_ON_NET）
 */
public class HttpUploadImg {

	private static final String TAG = "HttpUploadImg";
	private static final String BOUNDARY = "----WebshopFormBoundary7MA4YWxkTrZu0gW";

	private Activity activity;
	private String url;
	private byte[] img;
	private Map<String, String> params;

	public HttpUploadImg(Activity activity, String url, byte[] img) {
		this(activity, url, img, null);
	}

	public HttpUploadImg(Activity activity, String url, byte[] img, Map<String, String> params) {
		this.activity = activity;
		this.url = url;
		this.img = img;
		this.params = params;
	}

	public void upload(final Handler handler) {
		// Built on the calling thread, so the login fields u and k from preferences become
		// ordinary text parts.
		final Map<String, String> form = HttpPostMap.buildForm(activity, params);
		new Thread() {
			@Override
			public void run() {
				String body = post(form);
				// Same convention as HttpPostMap.postBackInMain: what 0 with the body, or -1 with
				// null. There is no callback step.
				HttpPostMap.sendMessage(handler, body == null ? -1 : 0, body);
			}
		}.start();
	}

	private String post(Map<String, String> form) {
		String address = HttpPostMap.fullUrl(url);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (Map.Entry<String, String> entry : form.entrySet()) {
				// Each text part is a boundary line, a Content-Disposition header with the field
				// name, a blank line, the raw value and CRLF.
				bos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
			// A null image sends only the text parts, still framed by the boundary.
			if (img != null) {
				bos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"image.jpg\""
						+ "\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
				bos.write(img);
				bos.write("\r\n".getBytes("UTF-8"));
			}
			// The closing delimiter ends with "--", which marks the end of the multipart body.
			bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			L.d(TAG, "url=" + address + " params=" + form + " image=" + (img == null ? 0 : img.length));
			return HttpPostMap.send(TAG, address, "multipart/form-data; boundary=" + BOUNDARY, bos.toByteArray());
		} catch (Exception e) {
			L.e(TAG, "url=" + address + " failed: " + e);
			return null;
		}
	}
}
