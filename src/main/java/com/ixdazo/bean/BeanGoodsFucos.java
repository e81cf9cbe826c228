/*
 * Immutable entry holding goodsname, imgUrl, price, goodsId and shopId, all Strings set in the
 * constructor and each read through its getter.
 */
package com.ixdazo.bean;

/**
 * 关注的商品：goodsId 为关注记录id，shopId 为商品id
 */
public class BeanGoodsFucos {

	private String goodsname;
	private String imgUrl;
	/**
	 * price stays a String as received, so it must be parsed before any arithmetic or numeric
	 * sorting.
	 */
	private String price;
	private String goodsId;
	private String shopId;

	public BeanGoodsFucos(String goodsname, String imgUrl, String price, String goodsId, String shopId) {
		this.goodsname = goodsname;
		this.imgUrl = imgUrl;
		this.price = price;
		this.goodsId = goodsId;
		this.shopId = shopId;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getShopId() {
		return shopId;
	}
}
