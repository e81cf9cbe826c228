/*
 * Holds one user's profile strings: name, id, userKey, sex, birth date, image and userNearName. A
 * profile can be created empty and filled through setters, or built whole; each field has a getter
 * and a setter, and none checks its value.
 */
package com.ixdazo.bean;

public class BeanUserInfo {
    private String userName;
    private String userId;
    private String userKey;
    private String userSex;
    private String userBirth;
    private String userImg;
    private String userNearName;
    /**
     * Leaves every field null; each getter returns null until its matching setter has run.
     */
    public BeanUserInfo(){

    }
    /**
     * Argument order is userName, userKey, userId, userImg, userNearName, userSex, userBirth,
     * which differs from the field order. All are Strings, so a misordered call still compiles.
     */
    public BeanUserInfo(String userName, String userKey, String userId, String userImg, String userNearName, String userSex, String userBirth){
        this.userName = userName;
        this.userKey = userKey;
        this.userId = userId;
        this.userImg = userImg;
        this.userNearName = userNearName;
        this.userSex = userSex;
        this.userBirth = userBirth;
    }


    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setUserBirth(String userBirth) {
        this.userBirth = userBirth;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserNearName() {
        return userNearName;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserNearName(String userNearName) {
        this.userNearName = userNearName;
    }
}
