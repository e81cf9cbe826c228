/*
 * Holds one exchange order as Strings fixed by the constructor: its ids, goods name and picture,
 * recipient name, phone and address, time, point and status. Getters expose orderId, goodsName,
 * goodsPic, time, point and status.
 */
package com.ixdazo.bean;

/**
 * 积分兑换订单
 */
public class BeanExchangeList {

	private String id;
	private String orderId;
	private String goodsId;
	private String goodsName;
	private String goodsPic;
	private String name;
	private String phone;
	private String address;
	private String time;
	/**
	 * point is a String; totals need parsing, and a non-numeric value fails at that step.
	 */
	private String point;
	/**
	 * status is a String code, so compare it with equals rather than ==.
	 */
	private String status;

	public BeanExchangeList(String id, String orderId, String goodsId, String goodsName, String goodsPic, String name, String phone, String address, String time, String point, String status) {
		this.id = id;
		this.orderId = orderId;
		this.goodsId = goodsId;
		this.goodsName = goodsName;
		this.goodsPic = goodsPic;
		this.name = name;
		this.phone = phone;
		this.address = address;
		this.time = time;
		this.point = point;
		this.status = status;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public String getTime() {
		return time;
	}

	public String getPoint() {
		return point;
	}

	public String getStatus() {
		return status;
	}
}
