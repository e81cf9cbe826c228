/*
 * Home page goods category with a category id, label text and image URL. The constructor takes
 * catId first and stores its name argument as text, and setters can change all three fields.
 */
package com.ixdazo.bean;

public class BeanHomeGoodsType {
	private String text;
	private String imgUrl;
	private String catId;
	
	public BeanHomeGoodsType(String catId,String name,String imgUrl) {
		this.catId=catId;
		this.text=name;
		this.imgUrl=imgUrl;
	}

	public void setCatId(String catId){
		this.catId=catId;
	}
	public String getCatId() {
		return catId;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getText() {
		return text;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
