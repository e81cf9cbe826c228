package com.ixdazo.http;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixdazo.utils.Contants;
import com.ixdazo.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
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
		final Map<String, String> form = new LinkedHashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() != null)
					form.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		HttpPostMap.addLogin(activity, form);
		new Thread() {
			@Override
			public void run() {
				String body = post(form);
				if (handler == null)
					return;
				Message msg = handler.obtainMessage();
				msg.what = body == null ? -1 : 0;
				Bundle bundle = new Bundle();
				bundle.putString(Contants.DATA_ON_NET, body);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}.start();
	}

	private String post(Map<String, String> form) {
		String address = HttpPostMap.fullUrl(url);
		HttpURLConnection con = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for (Map.Entry<String, String> entry : form.entrySet()) {
				bos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
			if (img != null) {
				bos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"image.jpg\""
						+ "\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
				bos.write(img);
				bos.write("\r\n".getBytes("UTF-8"));
			}
			bos.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			byte[] data = bos.toByteArray();
			L.d(TAG, "url=" + address + " params=" + form + " image=" + (img == null ? 0 : img.length));
			con = (HttpURLConnection) new URL(address).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			con.setFixedLengthStreamingMode(data.length);
			OutputStream out = con.getOutputStream();
			out.write(data);
			out.close();
			int code = con.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				L.e(TAG, "url=" + address + " http " + code);
				return null;
			}
			String body = HttpPostMap.readAll(con.getInputStream());
			L.d(TAG, "url=" + address + " body=" + body);
			return body;
		} catch (Exception e) {
			L.e(TAG, "url=" + address + " failed: " + e);
			return null;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}
}
