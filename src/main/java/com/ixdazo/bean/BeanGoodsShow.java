/*
 * Immutable item holding name, pic, monthSales, price, goodsId and originPrice, all Strings fixed
 * by the constructor.
 */
package com.ixdazo.bean;

/**
 * 商品搜索结果
 */
public class BeanGoodsShow {

	private String name;
	private String pic;
	private String monthSales;
	/**
	 * price and originPrice are separate Strings; showing a saving needs both parsed, e.g. 80
	 * against 100 gives 20.
	 */
	private String price;
	private String goodsId;
	private String originPrice;

	public BeanGoodsShow(String name, String pic, String monthSales, String price, String goodsId, String originPrice) {
		this.name = name;
		this.pic = pic;
		this.monthSales = monthSales;
		this.price = price;
		this.goodsId = goodsId;
		this.originPrice = originPrice;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getMonthSales() {
		return monthSales;
	}

	public String getPrice() {
		return price;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getOriginPrice() {
		return originPrice;
	}
}
