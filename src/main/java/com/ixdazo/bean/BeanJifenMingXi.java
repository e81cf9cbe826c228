/*
 * Holds one record with jifenId, userId, userName, jifenAmount, jifenType, jifenTime and
 * jifenDescription, each set once in the constructor. Getters expose only the amount, time and
 * description.
 */
package com.ixdazo.bean;

/**
 * 积分明细
 */
public class BeanJifenMingXi {

	private String jifenId;
	private String userId;
	private String userName;
	/**
	 * A String as received, so it must be parsed before summing or comparing amounts.
	 */
	private String jifenAmount;
	private String jifenType;
	private String jifenTime;
	private String jifenDescription;

	public BeanJifenMingXi(String jifenId, String userId, String userName, String jifenAmount, String jifenType, String jifenTime, String jifenDescription) {
		this.jifenId = jifenId;
		this.userId = userId;
		this.userName = userName;
		this.jifenAmount = jifenAmount;
		this.jifenType = jifenType;
		this.jifenTime = jifenTime;
		this.jifenDescription = jifenDescription;
	}

	public String getJifenAmount() {
		return jifenAmount;
	}

	public String getJifenTime() {
		return jifenTime;
	}

	public String getJifenDescription() {
		return jifenDescription;
	}
}
