package com.ixdazo.bean;

public class BeanGoodsDetailDiscuss {
	
	
	/**
	 * Codes for the state field: a bad, middling or good review, shown with one, two or three stars.
	 */
	public static final int BAD=-1;
	public static final int MIDDLE=0;
	public static final int GOOD=1;
	
	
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
