/*
 * Describes a store coupon with amount, validity, usage limit, owning shop and an int state. It is
 * Serializable, so it can be written whole through Java serialization. CouponInt2Str maps the
 * state codes to text.
 */
package com.ixdazo.bean;

import java.io.Serializable;

public class BeanCoupon implements Serializable{
	
	public static final int NOT_USED=0;
	public static final int OVER_DUE=1;
	public static final int HAS_USED=2;
	
	
	/**
	 * Maps HAS_USED to "used", NOT_USED to "nouse" and OVER_DUE to "overdue". Any other int, for
	 * example 5, returns an empty string.
	 */
	public static String CouponInt2Str(int state){
		if(state==HAS_USED)return "used";
		else if(state==NOT_USED)return "nouse";
		else if(state==OVER_DUE)return "overdue";
		return "";
	}
	
	private String id;
	private String couponMoney;
	private String timeAviable;
	private String limit;
	private String storeName;
	private int state;
	private String shopId;//获得优惠券的店铺id
	
	public BeanCoupon(String id, String couponMoney, String timeAviable,
			String limit, String shopId,String storeName, int state) {
		this.id = id;
		this.shopId=shopId;
		this.couponMoney = couponMoney;
		this.timeAviable = timeAviable;
		this.limit = limit;
		this.storeName = storeName;
		this.state=state;
	}

	public String getShopId() {
		return shopId;
	}
	
	public String getId() {
		return id;
	}

	public String getCouponMoney() {
		return couponMoney;
	}

	public String getTimeAviable() {
		return timeAviable;
	}

	public String getLimit() {
		return limit;
	}

	public String getStoreName() {
		return storeName;
	}
	
	public int getState() {
		return state;
	}

	/**
	 * state is the only mutable field, so a coupon can move between the state codes after
	 * creation.
	 */
	public void setState(int state) {
		this.state = state;
	}


	
}
