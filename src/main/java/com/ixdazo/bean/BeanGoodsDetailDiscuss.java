package com.ixdazo.bean;

public class BeanGoodsDetailDiscuss {
	
	
	/**
	 * The codes are offset: zero is -1, one is 0 and two is 1. Compare state with these constants,
	 * not with the numbers their names suggest.
	 */
	public static final int zero=-1;
	public static final int one=0;
	public static final int two=1;
	
	
	String discussname;
    String date;
    String content;
    int state;


    public BeanGoodsDetailDiscuss(String discussname, String date, String content, int state) {
    	this.discussname = discussname;
		this.date = date;
		this.content = content;
		this.state = state;
	}
    
    public String getDate() {
		return date;
	}

	public String getDiscussname() {
		return discussname;
	}

	public String getContent() {
		return content;
	}

	public int getState() {
		return state;
	}
}
