/*
 * Immutable title and desc pair, both set by the constructor and exposed only through getters.
 */
package com.ixdazo.bean;

/**
 * 服务与反馈内容（desc 为HTML）
 */
public class BeanServiceRebackTwo {

	private String title;
	private String desc;

	public BeanServiceRebackTwo(String title, String desc) {
		this.title = title;
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
