/*
 * Holds a name, a picture reference and a catId for one entry; the constructor sets all three, and
 * each can later be replaced through its setter.
 */
package com.ixdazo.bean;

/**
 * 商品分类
 */
public class BeanClassify {

	private String name;
	private String pic;
	private String catId;

	public BeanClassify(String name, String pic, String catId) {
		this.name = name;
		this.pic = pic;
		this.catId = catId;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getCatId() {
		return catId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}
}
