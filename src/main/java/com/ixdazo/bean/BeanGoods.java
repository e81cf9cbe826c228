/*
 * Immutable goods reference with an id, the owning shop id and an image URL. The constructor takes
 * shopId second, before imgUrl.
 */
package com.ixdazo.bean;

public class BeanGoods {
	
	private String id;
	private String imgUrl;
	private String shopId;
	
	
	public BeanGoods(String id, String shopId,String imgUrl) {
		super();
		this.id = id;
		this.shopId=shopId;
		this.imgUrl = imgUrl;
	}


	public String getId() {
		return id;
	}

	public String getShopId() {
		return shopId;
	}

	public String getImgUrl() {
		return imgUrl;
	}
	
	
	
}
