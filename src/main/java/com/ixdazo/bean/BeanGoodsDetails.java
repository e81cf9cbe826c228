/*
 * Holds the detail data of one item. The constructor fills nine core fields; oldPrice, morePic,
 * style, styleChilde and propertyObj start null and get values only through their setters.
 * Anything reading those five must therefore handle null until the setters have run.
 */
package com.ixdazo.bean;

import org.json.JSONObject;
import java.util.List;

/**
 * 商品详情；propertyObj 为各规格组合的库存和价格
 */
public class BeanGoodsDetails {

	private String shopId;
	private String shopUserName;
	private String name;
	private String nameTwo;
	/**
	 * price, oldPrice and stock are Strings as received, so any arithmetic or comparison needs
	 * parsing first, for example "12.50" through BigDecimal or Double.parseDouble.
	 */
	private String price;
	private String picture;
	private String area;
	private String stock;
	private String webdetail;
	private String oldPrice;
	private String morePic;
	/**
	 * style and styleChilde are separate lists, and nothing here keeps their sizes in step; code
	 * that pairs style.get(i) with styleChilde.get(i) must check both sizes.
	 */
	private List<String> style;
	private List<List<String>> styleChilde;
	/**
	 * An org.json JSONObject stored by reference. getString and getJSONObject throw JSONException
	 * on a missing key, while optString returns a default instead.
	 */
	private JSONObject propertyObj;

	/**
	 * The five later fields stay null here; the setters below fill them after the object exists.
	 */
	public BeanGoodsDetails(String shopId, String shopUserName, String name, String nameTwo, String price, String picture, String area, String stock, String webdetail) {
		this.shopId = shopId;
		this.shopUserName = shopUserName;
		this.name = name;
		this.nameTwo = nameTwo;
		this.price = price;
		this.picture = picture;
		this.area = area;
		this.stock = stock;
		this.webdetail = webdetail;
	}

	public String getShopId() {
		return shopId;
	}

	public String getName() {
		return name;
	}

	public String getNameTwo() {
		return nameTwo;
	}

	public String getPrice() {
		return price;
	}

	public String getPicture() {
		return picture;
	}

	public String getStock() {
		return stock;
	}

	public String getWebdetail() {
		return webdetail;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getMorePic() {
		return morePic;
	}

	public List<String> getStyle() {
		return style;
	}

	public List<List<String>> getStyleChilde() {
		return styleChilde;
	}

	public JSONObject getPropertyObj() {
		return propertyObj;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setShopUserName(String shopUserName) {
		this.shopUserName = shopUserName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameTwo(String nameTwo) {
		this.nameTwo = nameTwo;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setWebdetail(String webdetail) {
		this.webdetail = webdetail;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public void setMorePic(String morePic) {
		this.morePic = morePic;
	}

	public void setStyle(List<String> style) {
		this.style = style;
	}

	public void setStyleChilde(List<List<String>> styleChilde) {
		this.styleChilde = styleChilde;
	}

	public void setPropertyObj(JSONObject propertyObj) {
		this.propertyObj = propertyObj;
	}
}
