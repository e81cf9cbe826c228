/*
 * One post with its author fields, an image string, text, date, comment count and its list of
 * comments. These are set only through the constructor and read through getters.
 */
package com.ixdazo.bean;

import java.util.List;

public class BeanSquare {
    private String id;
    private String shopImg;
    private String userId;
    private String shopName;
    private String imgs;
    private String describe;
    private String date;
    private String type;
    private String commentNum;
    /**
     * getCommentList returns the same list object that was passed in. commentNum is a separate
     * string, and nothing here keeps it in step with the list's size.
     */
    private List<BeanSquareComment> commentList;



    /**
     * Takes describe before imgs, the reverse of the field order. Both are Strings, so swapping
     * them at a call site compiles without warning.
     */
    public BeanSquare(String id, String shopImg, String userId,
                      String shopName, String describe, String imgs, String date, String commentNum, List<BeanSquareComment> commentList){
        this.id = id;
        this.shopImg = shopImg;
        this.userId = userId;
        this.shopName = shopName;
        this.describe = describe;
        this.imgs = imgs;
        this.date = date;
        this.commentNum = commentNum;
        this.commentList = commentList;
    }

    public String getId() {
        return id;
    }

    public String getShopImg() {
        return shopImg;
    }

    public String getUserId() {
        return userId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getImgs() {
        return imgs;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDate() {
        return date;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public List<BeanSquareComment> getCommentList() {
        return commentList;
    }

}
