/*
 * Plain data holder for one post in a feed. It keeps the author's avatar and name, a delete
 * control value, the post time and text, an image value, the user's own text, and one reply with
 * its author and a more-replies marker. It has a no-argument constructor plus a full one, a getter
 * and setter for every field, and a toString that lists all ten fields.
 */
package com.ixdazo.bean;

/**
 * 动态实体类
 */
public class BeanDynamic {
    private int avatar;//用户的头像
    private String name;//用户的名字
    private int delete;//删除的控件
    private String reply_time;//文章的发布时间
    private String reply_counts;//发布内容文字

    /**
     * Held as an int, like avatar and delete, not as a URL string.
     */
    private int reply_img;
    private String my_discuss;//我的说说文字
    private String user_reply_name;//用户的名字
    private String user_reply_text;//用户回复的内容


    private String more_reply;//是否是更多回复


    /**
     * Leaves the int fields at 0 and the strings null until setters fill them.
     */
    public BeanDynamic() {

    }

    /**
     * Arguments go in field declaration order, avatar first and more_reply last. Swapping two
     * neighbours of different types fails to compile, but swapping two strings does not.
     */
    public BeanDynamic(int avatar, String name, int delete, String reply_time, String reply_counts, int reply_img,
                       String my_discuss, String user_reply_name, String user_reply_text, String more_reply) {
        this.avatar = avatar;
        this.name = name;
        this.delete = delete;
        this.reply_time = reply_time;
        this.reply_counts = reply_counts;
        this.reply_img = reply_img;
        this.my_discuss = my_discuss;
        this.user_reply_name = user_reply_name;
        this.user_reply_text = user_reply_text;
        this.more_reply = more_reply;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getReply_counts() {
        return reply_counts;
    }

    public void setReply_counts(String reply_counts) {
        this.reply_counts = reply_counts;
    }

    public int getReply_img() {
        return reply_img;
    }

    public void setReply_img(int reply_img) {
        this.reply_img = reply_img;
    }

    public String getMy_discuss() {
        return my_discuss;
    }

    public void setMy_discuss(String my_discuss) {
        this.my_discuss = my_discuss;
    }

    public String getUser_reply_name() {
        return user_reply_name;
    }

    public void setUser_reply_name(String user_reply_name) {
        this.user_reply_name = user_reply_name;
    }

    public String getUser_reply_text() {
        return user_reply_text;
    }

    public void setUser_reply_text(String user_reply_text) {
        this.user_reply_text = user_reply_text;
    }

    public String getMore_reply() {
        return more_reply;
    }

    public void setMore_reply(String more_reply) {
        this.more_reply = more_reply;
    }

    @Override
    public String toString() {
        // Wraps every string field in single quotes and leaves the ints bare, so a null string
        // shows as 'null'.
        return "BeanDynamic{" +
                "avatar=" + avatar +
                ", name='" + name + '\'' +
                ", delete=" + delete +
                ", reply_time='" + reply_time + '\'' +
                ", reply_counts='" + reply_counts + '\'' +
                ", reply_img=" + reply_img +
                ", my_discuss='" + my_discuss + '\'' +
                ", user_reply_name='" + user_reply_name + '\'' +
                ", user_reply_text='" + user_reply_text + '\'' +
                ", more_reply='" + more_reply + '\'' +
                '}';
    }
}
