/*
 * Holds level, userId, userName and commition as Strings set once by the constructor; userName and
 * commition are readable through getters.
 */
package com.ixdazo.bean;

/**
 * 分销下线
 */
public class BeanFenXiao {

	private String level;
	private String userId;
	private String userName;
	private String commition;

	public BeanFenXiao(String level, String userId, String userName, String commition) {
		this.level = level;
		this.userId = userId;
		this.userName = userName;
		this.commition = commition;
	}

	public String getUserName() {
		return userName;
	}

	public String getCommition() {
		return commition;
	}
}
