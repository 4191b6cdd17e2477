/*
 * User profile read from AppPreferences, with a getter and a setter for each field. UserSession
 * shows nickName, falling back to userName when it is empty, and headImg as the avatar.
 */
package com.callera.school.shop.bean;

/**
 * 用户信息; sex 为 0 时未设置
 */
public class User {
    /** 本地购物车和收藏所用的用户id */
    public static final Long DEF_ID = 1L;

    private String userName;
    private String nickName;
    /**
     * Boxed, so it may be null as well as 0; unboxing a null throws.
     */
    private Integer sex;
    private String birthday;
    private String headImg;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
