/*
 * Immutable name and pic pair, both set by the constructor and exposed only through getters.
 */
package com.ixdazo.bean;

/**
 * 社区应用入口
 */
public class BeanCommunity {

	private String name;
	private String pic;

	public BeanCommunity(String name, String pic) {
		this.name = name;
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}
}
