/*
 * Holds a snapshot of one goods item's id, image, name and price plus a date string. It is built
 * either from five explicit values or by copying them out of a cart goods item.
 */
package com.ixdazo.bean;

public class BeanScanHistory {
    private String date;
    private String goodsId;
    private String goodsImgUrl;
    private String goodsName;
    private String goodsPrice;
    public BeanScanHistory(String date,String goodsId,String goodsImgUrl,String goodsName,String goodsPrice){
        this.date = date;
        this.goodsId = goodsId;
        this.goodsImgUrl = goodsImgUrl;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
    }

    /**
     * Copies five values once, at construction. The date field is filled from getGoodsNum, so
     * getDate returns that value for entries built this way.
     */
    public BeanScanHistory(BeanCartGoodsItem beanCartGoodsItem){
        this.date = beanCartGoodsItem.getGoodsNum();
        this.goodsId = beanCartGoodsItem.getGoodsId();
        this.goodsImgUrl = beanCartGoodsItem.getGoodsImg();
        this.goodsName = beanCartGoodsItem.getGoodsName();
        this.goodsPrice = beanCartGoodsItem.getGoodsMoney();
    }

    public String getDate() {
        return date;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * A null price becomes "0.0" and is stored back, so the substitution happens only once. An
     * empty string is returned unchanged.
     */
    public String getGoodsPrice() {
        if (goodsPrice == null)
            goodsPrice = "0.0";
        return goodsPrice;
    }
}
