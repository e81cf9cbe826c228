/*
 * Holds an id, an image string and a url; id and imgStr can be replaced through setters, while url
 * stays as constructed.
 */
package com.ixdazo.bean;

/**
 * 首页轮播图
 */
public class BeanBanner {

	private String id;
	private String imgStr;
	private String url;

	public BeanBanner(String id, String imgStr, String url) {
		this.id = id;
		this.imgStr = imgStr;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public String getImgStr() {
		return imgStr;
	}

	public String getUrl() {
		return url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgStr(String imgStr) {
		this.imgStr = imgStr;
	}
}
