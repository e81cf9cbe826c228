/*
 * Immutable id and name pair with no setters, both fixed by the constructor.
 */
package com.ixdazo.bean;

/**
 * 省市区
 */
public class BeanAddressLocation {

	private String id;
	private String name;

	public BeanAddressLocation(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
