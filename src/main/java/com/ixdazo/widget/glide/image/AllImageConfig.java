/*
 * Builds preset ImageLoadConfig objects, creating a new config through ImageLoadConfig.Builder on
 * every call. All three presets use crop type 0, bitmap decoding, SOURCE disk caching and HIGH
 * priority. They differ only in the image shown while loading and on failure.
 */
package com.ixdazo.widget.glide.image;

import com.ixdazo.webshop.R;

public class AllImageConfig {

    /**
     * 轮播图设置
     */
    public static ImageLoadConfig getBannerImageConfig(){
        ImageLoadConfig bannerConfig = new ImageLoadConfig.Builder()
                .setCropType(0)//设置缩放类型
                .setAsBitmap(true)//设置Bitmap
                .setPlaceHolderResId(R.mipmap.zhanwei)//占位图
                .setErrorResId(R.mipmap.zhanwei)//加载失败占位图
                .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)//设置缓存模式
                .setPrioriy(ImageLoadConfig.LoadPriority.HIGH)//优先级设置
                .build();
        return bannerConfig;
    }



    /**
     * Same settings as the banner preset, including the zhanwei image for both placeholder and
     * error, kept under its own name so callers can ask for it separately.
     */
    public static ImageLoadConfig getBigImageConfig(){
        ImageLoadConfig shopConfig = new ImageLoadConfig.Builder()
                .setCropType(0)//设置缩放类型
                .setAsBitmap(true)//设置Bitmap
                .setPlaceHolderResId(R.mipmap.zhanwei)//占位图
                .setErrorResId(R.mipmap.zhanwei)//加载失败占位图
                .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)//设置缓存模式
                .setPrioriy(ImageLoadConfig.LoadPriority.HIGH)//优先级设置
                .build();
        return shopConfig;
    }
    /**
     * Uses my_head_default instead of zhanwei for both the loading placeholder and the error
     * image; every other setting matches the other two presets.
     */
    public static ImageLoadConfig getSmallImageConfig(){
        ImageLoadConfig shopConfig = new ImageLoadConfig.Builder()
                .setCropType(0)//设置缩放类型
                .setAsBitmap(true)//设置Bitmap
                .setPlaceHolderResId(R.mipmap.my_head_default)//占位图
                .setErrorResId(R.mipmap.my_head_default)//加载失败占位图
                .setDiskCacheStrategy(ImageLoadConfig.DiskCache.SOURCE)//设置缓存模式
                .setPrioriy(ImageLoadConfig.LoadPriority.HIGH)//优先级设置
                .build();
        return shopConfig;
    }
}
