/*
 * Immutable logistics tracking entry that pairs a status text with its time, both strings stored
 * as given.
 */
package com.ixdazo.bean;

public class BeanLogistics {
	private String imformation;
	private String time;
	
	public BeanLogistics(String imformation, String time) {
		this.imformation = imformation;
		this.time = time;
	}

	public String getImformation() {
		return imformation;
	}

	public String getTime() {
		return time;
	}
	
}
