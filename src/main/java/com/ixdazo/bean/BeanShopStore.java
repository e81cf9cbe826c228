/*
 * Describes one goods entry in a store listing: name, image, price, sales figure, original price
 * and goods id, all as strings.
 */
package com.ixdazo.bean;

public class BeanShopStore {
    String goodsname;
    String imgUrl;
    String price;
    String salas;
    String originePrice;
    String goodId;

    public static final int Freight = 1;
    public static final int noFreight = 0;

    int nofreight;

    public BeanShopStore(String goodsname,String imgUrl,String price,String salas,String originePrice, String goodId){
        this.goodsname = goodsname;
        this.imgUrl = imgUrl;
        this.price = price;
        this.salas = salas;
        this.originePrice = originePrice;
        this.goodId = goodId;
    }
    public String getGoodsname() {
        return goodsname;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * A null price becomes "0.0" and is written back into the field. getOriginePrice follows the
     * same rule. setOriginePrice can put null back, and the next read replaces it again.
     */
    public String getPrice() {
        if (price == null)
            price = "0.0";
        return price;
    }

    public String getSalas() {
        return salas;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getOriginePrice() {
        if (originePrice == null)
            originePrice = "0.0";
        return originePrice;
    }

    public void setOriginePrice(String originePrice) {
        this.originePrice = originePrice;
    }
}
