/*
 * Immutable bankName, cardType and cardNumber triple, all Strings set once in the constructor and
 * read through getters.
 */
package com.ixdazo.bean;

/**
 * 银行卡
 */
public class BeanMyBankCard {

	private String bankName;
	private String cardType;
	/**
	 * Kept as a String, so leading zeros and the full digit count survive; a numeric type would
	 * drop both.
	 */
	private String cardNumber;

	public BeanMyBankCard(String bankName, String cardType, String cardNumber) {
		this.bankName = bankName;
		this.cardType = cardType;
		this.cardNumber = cardNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCardNumber() {
		return cardNumber;
	}
}
