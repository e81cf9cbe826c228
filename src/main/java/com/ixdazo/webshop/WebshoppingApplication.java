/*
 * Sets up the image loader with an unlimited disk cache, then connects to RongIM with the token
 * saved in the "user_info" preferences. A preference listener reconnects whenever that token is
 * written later. A static field exposes the single instance.
 */
package com.ixdazo.webshop;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdazo.utils.L;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 应用入口：初始化图片加载（磁盘缓存在 yfWebShop/Cache，设置页可清除），保存推送别名，
 * 用保存的融云 token（登录后存于 user_info 的 rong_im_token）连接融云。
 */
public class WebshoppingApplication extends Application {

	/**
	 * Assigned in onCreate, so it is null before the application is created.
	 */
	private static WebshoppingApplication application;
	/** 推送别名：登录后为用户id，退出后为空 */
	private String jPushAlias = "";
	/** 登录后取到的 token 晚于登录存入，存入时连接（监听须被引用住） */
	private final SharedPreferences.OnSharedPreferenceChangeListener rongTokenListener =
			new SharedPreferences.OnSharedPreferenceChangeListener() {
				@Override
				public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
					// The listener fires for every key in the file; only a write to the token key
					// triggers a connect.
					if ("rong_im_token".equals(key))
						connectRongIM(sp.getString(key, ""));
				}
			};

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// An unlimited cache is never trimmed by size.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, "yfWebShop/Cache")))
				.build();
		ImageLoader.getInstance().init(config);
		SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
		// Registered before the stored token is read, so a token written after this point still
		// triggers a connect. SharedPreferences keeps listeners only weakly, which is why the
		// listener is held in a final field.
		sp.registerOnSharedPreferenceChangeListener(rongTokenListener);
		connectRongIM(sp.getString("rong_im_token", ""));
	}

	private void connectRongIM(String token) {
		// An empty or missing token skips the connect.
		if (TextUtils.isEmpty(token))
			return;
		// Both callbacks only log the result; a failure is not retried here.
		RongIM.connect(token, new RongIMClient.ConnectCallback() {
			@Override
			public void onSuccess() {
				L.i("RongIM", "connected");
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				L.i("RongIM", "connect error " + errorCode);
			}
		});
	}

	public static WebshoppingApplication getApplication() {
		return application;
	}

	/**
	 * Stores the alias and logs it.
	 */
	public void setJPushAlias(String alias) {
		jPushAlias = alias;
		L.i("JPush", "alias=" + alias);
	}
}
