/*
 * Holds one feed entry with its author, content and BeanCommentsAboutMyDynamic comments, all set
 * in one constructor call and read through getters. addCommentStatus is the only field with a
 * setter, so it is the one flag callers change after construction.
 */
package com.ixdazo.bean;

import java.util.List;

/**
 * 与我有关的动态（Sns/AboutMe）
 */
public class BeanAboutMineDynamic {

	private String id;
	private String avatar;
	private String name;
	private String title;
	private String img;
	private String type;
	private String time;
	/**
	 * commentCounts is a String, so any count arithmetic needs parsing by the caller first.
	 */
	private String commentCounts;
	/**
	 * A mutable StringBuilder stored as passed in, so later appends through the caller's reference
	 * also change what this entry holds.
	 */
	private StringBuilder commentText;
	private int commentL;
	private boolean zanStatus;
	private boolean addCommentStatus;
	/**
	 * Stored by reference and returned as is by getList, so adding to the returned list changes
	 * this entry's comments directly.
	 */
	private List<BeanCommentsAboutMyDynamic> list;

	public BeanAboutMineDynamic(String id, String avatar, String name, String title, String img, String type, String time, String commentCounts, StringBuilder commentText, int commentL, boolean zanStatus, boolean addCommentStatus, List<BeanCommentsAboutMyDynamic> list) {
		this.id = id;
		this.avatar = avatar;
		this.name = name;
		this.title = title;
		this.img = img;
		this.type = type;
		this.time = time;
		this.commentCounts = commentCounts;
		this.commentText = commentText;
		this.commentL = commentL;
		this.zanStatus = zanStatus;
		this.addCommentStatus = addCommentStatus;
		this.list = list;
	}

	public String getId() {
		return id;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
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

	public List<BeanCommentsAboutMyDynamic> getList() {
		return list;
	}

	public void setAddCommentStatus(boolean addCommentStatus) {
		this.addCommentStatus = addCommentStatus;
	}
}
