/*
 * Pairs a label with an image resource for a home screen button. The constructor takes the label
 * first.
 */
package com.ixdazo.bean;

public class BeanHomeButtons {
	private int imgRes;
	private String text;
	public BeanHomeButtons(String name,int res) {
		this.text=name;
		this.imgRes=res;
	}
	public String getText() {
		return text;
	}
	public int getImgRes() {
		return imgRes;
	}
	
}
