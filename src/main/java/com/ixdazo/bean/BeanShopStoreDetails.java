/*
 * Holds goodsname, logo, userName, tel and qrCode. Every field has a setter, so one instance can
 * be built with the constructor and then filled or corrected field by field.
 */
package com.ixdazo.bean;

/**
 * 店铺信息：goodsname 为店铺名
 */
public class BeanShopStoreDetails {

	private String goodsname;
	private String logo;
	private String userName;
	/**
	 * tel stays a String so leading zeros, plus signs and separators are kept as received.
	 */
	private String tel;
	private String qrCode;

	public BeanShopStoreDetails(String goodsname, String logo, String userName, String tel, String qrCode) {
		this.goodsname = goodsname;
		this.logo = logo;
		this.userName = userName;
		this.tel = tel;
		this.qrCode = qrCode;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getLogo() {
		return logo;
	}

	public String getUserName() {
		return userName;
	}

	public String getTel() {
		return tel;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
}
