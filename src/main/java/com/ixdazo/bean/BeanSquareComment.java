/*
 * Immutable record of one comment: its id, the commenting member's id, name and text, and the name
 * and id of the person it replies to.
 */
package com.ixdazo.bean;

public class BeanSquareComment {
    private String discussId;
    private String memberId;
    private String memberName;
    private String memberContent;
    private String replyName;
    private String replyId;

    /**
     * Arguments run replyName before replyId, the opposite of memberId before memberName, so mind
     * the order when calling.
     */
    public BeanSquareComment(String discussId, String memberId, String memberName, String memberContent, String replyName, String replyId) {
        this.discussId = discussId;
        this.memberId = memberId;
        this.memberName = memberName;
        this.memberContent = memberContent;
        this.replyName = replyName;
        this.replyId = replyId;
    }

    public String getDiscussId() {
        return discussId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberContent() {
        return memberContent;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getReplyId() {
        return replyId;
    }
}
