/*
 * Holds one friend's id, name, image, mobile, company and a checkStatus flag. Everything is fixed
 * at construction except checkStatus, whose setter lets callers flip it in place on the same
 * object.
 */
package com.ixdazo.bean;

/**
 * 好友
 */
public class BeanFriends {

	private String friendId;
	private String friendName;
	private String friendImg;
	private String friendMobile;
	/**
	 * A primitive boolean, so it is never null; its starting value comes only from the constructor
	 * argument.
	 */
	private boolean checkStatus;
	private String companyName;

	public BeanFriends(String friendId, String friendName, String friendImg, String friendMobile, boolean checkStatus, String companyName) {
		this.friendId = friendId;
		this.friendName = friendName;
		this.friendImg = friendImg;
		this.friendMobile = friendMobile;
		this.checkStatus = checkStatus;
		this.companyName = companyName;
	}

	public String getFriendId() {
		return friendId;
	}

	public String getFriendImg() {
		return friendImg;
	}

	public String getCompanyName() {
		return companyName;
	}

	public boolean isCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(boolean checkStatus) {
		this.checkStatus = checkStatus;
	}
}
