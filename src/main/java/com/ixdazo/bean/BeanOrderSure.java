/*
 * Pairs one cart shop entry with a goods list. Both are kept by reference exactly as passed, and
 * neither can be replaced afterwards.
 */
package com.ixdazo.bean;

import java.util.List;

public class BeanOrderSure {
    private BeanCartShopItem beanShop;
    private List<BeanCartGoodsItem> beanGoodsList;

    public BeanOrderSure(BeanCartShopItem beanShop,List<BeanCartGoodsItem> beanGoodsList){
        this.beanShop = beanShop;
        this.beanGoodsList = beanGoodsList;
    }

    public BeanCartShopItem getBeanShop() {
        return beanShop;
    }

    public List<BeanCartGoodsItem> getBeanGoodsList() {
        return beanGoodsList;
    }
}
