/*
 * Immutable record of a completed purchase for display: order number and time plus one goods
 * image, name and count, all kept as strings as given.
 */
package com.ixdazo.bean;

public class BeanCompleteShopping {
	
	private String orderNumber;
	private String orderTime;
	private String imgUrl;
	private String goodsName;
	private String goodsNum;

	
	/**
	 * Values are stored unchanged, nulls included, and there are no setters.
	 */
	public BeanCompleteShopping(String orderNumber, String orderTime,
			String imgUrl, String goodsName, String goodsNum) {
		super();
		this.orderNumber = orderNumber;
		this.orderTime = orderTime;
		this.imgUrl = imgUrl;
		this.goodsName = goodsName;
		this.goodsNum = goodsNum;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsNum() {
		return goodsNum;
	}
	
	
	
}
