/*
 * Immutable record of one comment: discussId, the author's userId and name, the content, plus
 * replyName and replyId, each set once by the constructor. BeanCommentsAboutMyDynamic extends it
 * without adding fields, so both share these getters.
 */
package com.ixdazo.bean;

/**
 * 动态的评论，replyId "0" 为非回复
 */
public class BeanComments {

	private String discussId;
	private String userId;
	private String name;
	private String content;
	private String replyName;
	private String replyId;

	public BeanComments(String discussId, String userId, String name, String content, String replyName, String replyId) {
		this.discussId = discussId;
		this.userId = userId;
		this.name = name;
		this.content = content;
		this.replyName = replyName;
		this.replyId = replyId;
	}

	public String getDiscussId() {
		return discussId;
	}

	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getReplyName() {
		return replyName;
	}

	public String getReplyId() {
		return replyId;
	}
}
