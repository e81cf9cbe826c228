package com.ixdazo.bean;

import java.io.Serializable;

/**
 * Carries five display strings for a shop. They are set once in the constructor and read through
 * getters, and the class is Serializable so it can pass through Java serialization.
 */
public class BeanSelectGoodShop implements Serializable{
    /**
     * Fields are package-private, so other classes in com.ixdazo.bean can read or change them
     * directly, bypassing the read-only getters.
     */
    String shopname;
    String logo;
    String preference;
    String imgUrl;
    String coupon;

    public BeanSelectGoodShop(String shopname, String logo, String preference, String imgUrl, String coupon){
        this.shopname = shopname;
        this.logo = logo;
        this.preference = preference;
        this.imgUrl = imgUrl;
        this.coupon = coupon;
    }

    public String getShopname() {
        return shopname;
    }

    public String getLogo() {
        return logo;
    }

    public String getPreference() {
        return preference;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCoupon() {
        return coupon;
    }
}
