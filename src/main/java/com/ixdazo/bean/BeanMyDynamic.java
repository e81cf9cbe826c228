/*
 * Holds one feed entry: id, title, img, headImg, type, time, status, commentCounts and its
 * BeanComments list, plus commentL, zanStatus and addCommentStatus. The constructor sets them all,
 * and only addCommentStatus can change afterwards, through its setter.
 */
package com.ixdazo.bean;

import java.util.List;

/**
 * 我的动态（Sns/myDongtai）
 */
public class BeanMyDynamic {

	private String id;
	private String title;
	private String img;
	private String headImg;
	private String type;
	private String time;
	private String status;
	/**
	 * A String passed in separately, not derived from listComments.size(), so the two can differ.
	 */
	private String commentCounts;
	/**
	 * Stored by reference and returned as is, so adding to the list from getListComments changes
	 * this entry directly.
	 */
	private List<BeanComments> listComments;
	private int commentL;
	private boolean zanStatus;
	private boolean addCommentStatus;

	public BeanMyDynamic(String id, String title, String img, String headImg, String type, String time, String status, String commentCounts, List<BeanComments> listComments, int commentL, boolean zanStatus, boolean addCommentStatus) {
		this.id = id;
		this.title = title;
		this.img = img;
		this.headImg = headImg;
		this.type = type;
		this.time = time;
		this.status = status;
		this.commentCounts = commentCounts;
		this.listComments = listComments;
		this.commentL = commentL;
		this.zanStatus = zanStatus;
		this.addCommentStatus = addCommentStatus;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getHeadImg() {
		return headImg;
	}

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getCommentCounts() {
		return commentCounts;
	}

	public List<BeanComments> getListComments() {
		return listComments;
	}

	public void setAddCommentStatus(boolean addCommentStatus) {
		this.addCommentStatus = addCommentStatus;
	}
}
