package com.ixdazo.webshop;

import android.app.Application;

import com.ixdazo.utils.L;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 应用入口：初始化图片加载（磁盘缓存在 yfWebShop/Cache，设置页可清除），保存推送别名。
 */
public class WebshoppingApplication extends Application {

	private static WebshoppingApplication application;
	/** 推送别名：登录后为用户id，退出后为空 */
	private String jPushAlias = "";

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(StorageUtils.getOwnCacheDirectory(this, "yfWebShop/Cache")))
				.build();
		ImageLoader.getInstance().init(config);
	}

	public static WebshoppingApplication getApplication() {
		return application;
	}

	public void setJPushAlias(String alias) {
		jPushAlias = alias;
		L.i("JPush", "alias=" + alias);
	}
}
