/*
 * Serializable store member card holding the user name, store name and logo, start and use times,
 * discount, serial and an int state. State uses OVERDUE or AVIABLE and is fixed at construction,
 * while logo, times, discount and serial have setters.
 */
package com.ixdazo.bean;

import java.io.Serializable;

public class BeanMemberCard implements Serializable {

	/**
	 * OVERDUE is -1 and AVIABLE is 0, so a card built with any other int matches neither.
	 */
	public static final int OVERDUE=-1;
	public static final int AVIABLE=0;
	
	private String storeName;
	private int state;
	private String userName;//用户名
	private String shopLogo;//店铺logo
	private String startTime;//开卡时间
	private String usedTime;//使用时间 
	private String discounts;//会员卡折扣
	private String serial;//流水号
	
	
	/**
	 * userName comes before storeName, and state sits third, between the two groups of strings.
	 */
	public BeanMemberCard(String userName,String storeName, int state,String shopLogo,String startTime,
			String usedTime ,String discounts,String serial) {
		this.userName = userName;
		this.state = state;
		this.storeName=storeName;
		this.shopLogo=shopLogo;
		this.startTime=startTime;
		this.usedTime=usedTime;
		this.discounts=discounts;
		this.serial=serial;
	}
	public String getUserName() {
		return userName;
	}

	public String getStoreName() {
		return storeName;
	}
	
	public int getState() {
		return state;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(String usedTime) {
		this.usedTime = usedTime;
	}

	public String getDiscounts() {
		return discounts;
	}

	public void setDiscounts(String discounts) {
		this.discounts = discounts;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}
	
	
}
