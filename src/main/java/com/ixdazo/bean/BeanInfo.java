/*
 * Serializable news or info item with id, image, title, date, view count and body, all kept as
 * strings, so it can be written whole through Java serialization. Getters and setters cover every
 * field.
 */
package com.ixdazo.bean;

import java.io.Serializable;

public class BeanInfo implements Serializable{

	private String nid;
	private String img;
	private String title;
	private String date;
	private String viewNum;
	private String content;
	
	
	/**
	 * Arguments follow field order. viewNum is a string, so any count arithmetic must parse it
	 * first.
	 */
	public BeanInfo(String nid, String img, String title, String date,
			String viewNum, String content) {
		super();
		this.nid = nid;
		this.img = img;
		this.title = title;
		this.date = date;
		this.viewNum = viewNum;
		this.content = content;
	}


	public String getNid() {
		return nid;
	}


	public String getImg() {
		return img;
	}


	public String getTitle() {
		return title;
	}


	public String getDate() {
		return date;
	}


	public String getViewNum() {
		return viewNum;
	}


	public String getContent() {
		return content;
	}


	public void setNid(String nid) {
		this.nid = nid;
	}


	public void setImg(String img) {
		this.img = img;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public void setDate(String date) {
		this.date = date;
	}


	public void setViewNum(String viewNum) {
		this.viewNum = viewNum;
	}


	public void setContent(String content) {
		this.content = content;
	}
	
}
