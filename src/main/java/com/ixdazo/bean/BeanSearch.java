/*
 * Wraps one keyword String that is immutable after construction; AdapterSearchTag shows it in its
 * cells.
 */
package com.ixdazo.bean;

/**
 * 热门搜索词
 */
public class BeanSearch {

	private String keyword;

	public BeanSearch(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
