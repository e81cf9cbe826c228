/*
 * Immutable id and title pair; AdapterServiceReback shows the title and passes both values on in
 * its click intent.
 */
package com.ixdazo.bean;

/**
 * 服务与反馈条目
 */
public class BeanServiceReback {

	private String id;
	private String title;

	public BeanServiceReback(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
