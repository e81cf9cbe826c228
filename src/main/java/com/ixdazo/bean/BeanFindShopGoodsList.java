/*
 * Immutable goodsId and goodsPic pair; BeanShopListFind keeps a list of these for each of its
 * entries.
 */
package com.ixdazo.bean;

/**
 * 店铺动态中的商品
 */
public class BeanFindShopGoodsList {

	private String goodsId;
	private String goodsPic;

	public BeanFindShopGoodsList(String goodsId, String goodsPic) {
		this.goodsId = goodsId;
		this.goodsPic = goodsPic;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsPic() {
		return goodsPic;
	}
}
