/*
 * Home page image entry with id, title, image URL and type. getImgUrl serves NetBase, and the
 * setters and full constructor let it be built field by field or all at once.
 */
package com.callera.school.shop.bean;

/**
 * 首页图片; type 1 轮播, 2 广告, 3 头条, 4 促销
 */
public class Image implements NetBase {
    private Long id;
    private String title;
    private String imgUrl;
    /**
     * Boxed, so a missing type is null rather than 0; check for null before unboxing.
     */
    private Integer type;

    public Image() {
    }

    public Image(Long id, String title, String imgUrl, Integer type) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
