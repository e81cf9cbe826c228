/*
 * Read-only summary of a store: new-goods, sales and rating figures as strings, the owner's user
 * id, the store image and name, and the list of goods it offers.
 */
package com.ixdazo.bean;

import java.util.List;

public class BeanShopList {
    private String newGoods;
    private String goodsSales;
    private String favorablerate;
    private String userId;
    private String storeImgUrl;
    private String storeName;
    /**
     * The constructor keeps the caller's list object, and getBeanGoodsList hands that same object
     * out, so a change made through either reference is seen through both.
     */
    private List<BeanGoods> beanGoodsList;

    public BeanShopList(String newGoods, String goodsSales, String favorablerate, String userId,
                        String storeImgUrl, String storeName, List<BeanGoods> beanGoodsList){
        this.newGoods = newGoods;
        this.goodsSales = goodsSales;
        this.favorablerate = favorablerate;
        this.userId = userId;
        this.storeImgUrl = storeImgUrl;
        this.storeName = storeName;
        this.beanGoodsList = beanGoodsList;
    }

    public String getNewGoods() {
        return newGoods;
    }

    public String getGoodsSales() {
        return goodsSales;
    }

    public String getFavorablerate() {
        return favorablerate;
    }

    public String getUserId() {
        return userId;
    }

    public String getStoreImgUrl() {
        return storeImgUrl;
    }

    public String getStoreName() {
        return storeName;
    }

    public List<BeanGoods> getBeanGoodsList() {
        return beanGoodsList;
    }
}
