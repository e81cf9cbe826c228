/*
 * Holds id, memberId, name, money and imgUrl for one list item. The constructor sets all five, and
 * each has both a getter and a setter, so an item can be updated in place rather than rebuilt.
 */
package com.ixdazo.bean;

/**
 * 商品列表项
 */
public class BeanGoodsList {

	private String id;
	private String memberId;
	private String name;
	/**
	 * money is a String, so sorting or summing needs parsing first; compared as strings, "10"
	 * sorts before "9".
	 */
	private String money;
	private String imgUrl;

	public BeanGoodsList(String id, String memberId, String name, String money, String imgUrl) {
		this.id = id;
		this.memberId = memberId;
		this.name = name;
		this.money = money;
		this.imgUrl = imgUrl;
	}

	public String getId() {
		return id;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getName() {
		return name;
	}

	public String getMoney() {
		return money;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
