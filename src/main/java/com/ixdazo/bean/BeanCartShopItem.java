/*
 * Holds the per-shop part of a cart order: shop identity, chosen delivery type with its cost, the
 * per-method costs, buyer message, coupon money and invoice data. It is a Parcelable, so it can
 * travel between Android components. The constructor sets the shop and logistics fields, while
 * buyerMsg, couponMoney, invoice and invoiceTitle keep their defaults until setters change them.
 * writeToParcel and the Parcel constructor move all twelve fields in the same order, and CREATOR
 * builds from that.
 */
package com.ixdazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BeanCartShopItem implements Parcelable{
	static final public int MAIL=0;
	static final public int EMS=1;
	static final public int EXPRESS=2;
	static final public int FREE=3;
	
	
	private String shopId;
	private String shopName;
	/**
	 * Starts at 0, the value of MAIL. setLogisticsType changes it without touching logisticsMoney,
	 * so the two must be updated separately.
	 */
	private int logisticsType=0;
	private String logisticsMoney="0";
	private String mail="0";
	private String ems="0";
	private String express="0";
	private String buyerMsg="";
	/**
	 * Starts as placeholder text rather than a number and stays so until setCouponMoney replaces
	 * it, so parsing this value as a number fails for a shop that was never given a coupon amount.
	 */
	private String couponMoney="请选择";
	private String isInvoice="";
	private String invoice="0";
	private String invoiceTitle="";

	
	/**
	 * The parameter list starts with isInvoice, unlike the field order.
	 */
	public BeanCartShopItem(String isInvoice,String shopId, String shopName, int logisticsType,
			String logisticsMoney, String mail, String ems, String express) {
		this.isInvoice=isInvoice;
		this.shopId = shopId;
		this.shopName = shopName;
		this.logisticsType = logisticsType;
		this.logisticsMoney =logisticsMoney;
		this.mail = mail;
		this.ems = ems;
		this.express = express;
	}

	/**
	 * Reads in the same order writeToParcel writes. logisticsType is the only int, and it sits
	 * between shopName and logisticsMoney.
	 */
	public BeanCartShopItem(Parcel in){
		isInvoice=in.readString();
		shopId=in.readString();
		shopName=in.readString();
		logisticsType=in.readInt();
		logisticsMoney=in.readString();
		mail=in.readString();
		ems=in.readString();
		express=in.readString();
		buyerMsg=in.readString();
		couponMoney=in.readString();
		invoice=in.readString();
		invoiceTitle=in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(isInvoice);
		dest.writeString(shopId);
		dest.writeString(shopName);
		dest.writeInt(logisticsType);
		dest.writeString(logisticsMoney);
		dest.writeString(mail);
		dest.writeString(ems);
		dest.writeString(express);
		dest.writeString(buyerMsg);
		dest.writeString(couponMoney);
		dest.writeString(invoice);
		dest.writeString(invoiceTitle);
	}
	
	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getIsInvoice() {
		return isInvoice;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public static final Creator<BeanCartShopItem> CREATOR=new Creator<BeanCartShopItem>(){
		@Override
		public BeanCartShopItem createFromParcel(Parcel source) {
			return new BeanCartShopItem(source);
		}

		@Override
		public BeanCartShopItem[] newArray(int size) {
			return new BeanCartShopItem[size];
		}
	};

	public String getCouponMoney() {
		return couponMoney;
	}

	public void setCouponMoney(String couponMoney) {
		this.couponMoney = couponMoney;
	}

	public void setLogisticsType(int logisticsType) {
		this.logisticsType = logisticsType;
	}

	public void setLogisticsMoney(String logisticsMoney) {
		this.logisticsMoney = logisticsMoney;
	}

	public void setBuyerMsg(String buyerMsg) {
		this.buyerMsg = buyerMsg;
	}

	public String getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public int getLogisticsType() {
		return logisticsType;
	}

	public String getLogisticsMoney() {
		return logisticsMoney;
	}
	
	public String getMail() {
		return mail;
	}

	public String getEms() {
		return ems;
	}

	public String getExpress() {
		return express;
	}

	public String getBuyerMsg() {
		return buyerMsg;
	}
	
}
