/*
 * Immutable shop entry with id, image, name, main goods, address, distance and lat and lng
 * coordinates, all Strings fixed by the constructor.
 */
package com.ixdazo.bean;

/**
 * 附近的店铺
 */
public class BeanNearShop {

	private String shopId;
	private String shopImg;
	private String shopName;
	private String shopMainGoods;
	private String shopAddr;
	/**
	 * Stored as given; nothing here computes it from lat and lng.
	 */
	private String shopDistance;
	/**
	 * lat and lng are Strings, so they need parsing, e.g. with Double.parseDouble, before any map
	 * or distance use; non-numeric text throws NumberFormatException there.
	 */
	private String lat;
	private String lng;

	public BeanNearShop(String shopId, String shopImg, String shopName, String shopMainGoods, String shopAddr, String shopDistance, String lat, String lng) {
		this.shopId = shopId;
		this.shopImg = shopImg;
		this.shopName = shopName;
		this.shopMainGoods = shopMainGoods;
		this.shopAddr = shopAddr;
		this.shopDistance = shopDistance;
		this.lat = lat;
		this.lng = lng;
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

	public String getShopMainGoods() {
		return shopMainGoods;
	}

	public String getShopAddr() {
		return shopAddr;
	}

	public String getShopDistance() {
		return shopDistance;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}
}
