/*
 * Adds no fields or methods and passes all six values straight to the BeanComments constructor, so
 * every BeanComments getter works on it unchanged.
 */
package com.ixdazo.bean;

/**
 * 与我有关的动态的评论，与动态的评论（BeanComments）相同，replyId "0" 为非回复
 */
public class BeanCommentsAboutMyDynamic extends BeanComments {

	public BeanCommentsAboutMyDynamic(String discussId, String userId, String name, String content, String replyName, String replyId) {
		super(discussId, userId, name, content, replyName, replyId);
	}
}
