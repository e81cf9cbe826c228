/*
 * Holds appId, partnerId, prepayId, packageStr, noncestr, timestamp and sign as Strings, fixed by
 * the constructor and each read through its getter. There are no setters, so any changed value
 * needs a new instance.
 */
package com.ixdazo.bean;

/**
 * 微信支付参数
 */
public class BeanWeChatPay {

	private String appId;
	private String partnerId;
	private String prepayId;
	private String packageStr;
	private String noncestr;
	/**
	 * Stored as a String, so no unit conversion happens here and the value is passed on exactly as
	 * it arrived.
	 */
	private String timestamp;
	private String sign;

	public BeanWeChatPay(String appId, String partnerId, String prepayId, String packageStr, String noncestr, String timestamp, String sign) {
		this.appId = appId;
		this.partnerId = partnerId;
		this.prepayId = prepayId;
		this.packageStr = packageStr;
		this.noncestr = noncestr;
		this.timestamp = timestamp;
		this.sign = sign;
	}

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getPackageStr() {
		return packageStr;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}
}
