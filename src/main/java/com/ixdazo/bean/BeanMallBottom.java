/*
 * Serializable goods entry with id, image, name, two money strings, a number, stock, sales count,
 * jifen and an address id, all kept as strings. One constructor fills every field, and setters
 * allow each one to be changed later.
 */
package com.ixdazo.bean;

import java.io.Serializable;

public class BeanMallBottom implements Serializable {

	private String id;
	private String goodsImg;
	private String goodsName;
	private String goodsMoney;
	private String price;
	private String number;
	private String stock;
	private String sellCounts;
	private String jifen;
	private String addressId;

	/**
	 * Argument order differs from field order: sellCounts comes before stock. A call that follows
	 * the field list would swap the two values without a compile error, since both are strings.
	 */
	public BeanMallBottom(String id, String goodsImg, String goodsName,
			String goodsMoney, String price, String number, String sellCounts,
			String stock, String jifen, String addressId) {
		this.id = id;
		this.goodsImg = goodsImg;
		this.goodsName = goodsName;
		this.goodsMoney = goodsMoney;
		this.price = price;
		this.number = number;
		this.stock =stock;
		this.sellCounts = sellCounts;
		this.jifen = jifen;
		this.addressId = addressId;
	}
	
	public String getGoodsImg() {
		return goodsImg;
	}

	public String getGoodsName() {
		return goodsName;
	}

	/**
	 * goodsMoney and price are separate strings with no link between them here, so setting one
	 * leaves the other unchanged.
	 */
	public String getGoodsMoney() {
		return goodsMoney;
	}

	

	public String getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}

	public String getNumber() {
		return number;
	}

	public String getStock() {
		return stock;
	}

	public String getSellCounts() {
		return sellCounts;
	}

	
	public void setId(String id) {
		this.id = id;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsMoney(String goodsMoney) {
		this.goodsMoney = goodsMoney;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setSellCounts(String sellCounts) {
		this.sellCounts = sellCounts;
	}

	

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	
	
	
	
	

}
