/*
 * Holds one shop entry with shopId, shopImg, shopName, date, describe and a list of
 * BeanFindShopGoodsList items, all fixed by the constructor and read through getters.
 */
package com.ixdazo.bean;

import java.util.List;

/**
 * 店铺动态
 */
public class BeanShopListFind {

	private String shopId;
	private String shopImg;
	private String shopName;
	private String date;
	private String describe;
	/**
	 * Stored and returned by reference; a null list passed to the constructor comes back null from
	 * getGoodsList, so callers that iterate it must check first.
	 */
	private List<BeanFindShopGoodsList> goodsList;

	public BeanShopListFind(String shopId, String shopImg, String shopName, String date, String describe, List<BeanFindShopGoodsList> goodsList) {
		this.shopId = shopId;
		this.shopImg = shopImg;
		this.shopName = shopName;
		this.date = date;
		this.describe = describe;
		this.goodsList = goodsList;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopImg() {
		return shopImg;
	}

	public String getShopName() {
		return shopName;
	}

	public String getDate() {
		return date;
	}

	public String getDescribe() {
		return describe;
	}

	public List<BeanFindShopGoodsList> getGoodsList() {
		return goodsList;
	}
}
