/*
 * Read-only comment record holding the text, the time, and the commenter's nickname and avatar
 * URL; it has getters only.
 */
package com.callera.school.shop.bean;

/**
 * 商品评论
 */
public class GoodsComment {
    private String content;
    private String time;
    private String userNick;
    private String userImageUrl;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }
}
