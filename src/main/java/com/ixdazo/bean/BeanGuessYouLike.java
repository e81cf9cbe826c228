/*
 * Immutable card data for one recommended goods item: image URL, name and price, with the price
 * kept as a string as given.
 */
package com.ixdazo.bean;

public class BeanGuessYouLike {
	private String goodsImgUrl;
	private String goodsName;
	private String goodsMoney;
	
	public BeanGuessYouLike(String goodsImgUrl, String goodsName,
			String goodsMoney) {
		this.goodsImgUrl = goodsImgUrl;
		this.goodsName = goodsName;
		this.goodsMoney = goodsMoney;
	}

	public String getGoodsImgUrl() {
		return goodsImgUrl;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsMoney() {
		return goodsMoney;
	}
	
}
