/*
 * Holds shopname, imgUrl, persion, num, shopId and id as Strings fixed by the constructor.
 * AdapterPublicDialogShop reads shopname and imgUrl to fill its cells, and getters also expose
 * persion and shopId.
 */
package com.ixdazo.bean;

/**
 * 关注的店铺
 */
public class BeanShopFucos {

	private String shopname;
	private String imgUrl;
	private String persion;
	private String num;
	private String shopId;
	private String id;

	public BeanShopFucos(String shopname, String imgUrl, String persion, String num, String shopId, String id) {
		this.shopname = shopname;
		this.imgUrl = imgUrl;
		this.persion = persion;
		this.num = num;
		this.shopId = shopId;
		this.id = id;
	}

	public String getShopname() {
		return shopname;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getPersion() {
		return persion;
	}

	public String getShopId() {
		return shopId;
	}
}
