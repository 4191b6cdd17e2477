/*
 * Brand shown in lists, with its image URL served through NetBase.
 */
package com.callera.school.shop.bean;

/**
 * 品牌; brandTitle 是品牌所在的日期分组标题, 由列表填入
 */
public class Brand implements NetBase {
    private Long id;
    private String title;
    private String imgUrl;
    /**
     * Declared transient, so Java serialization leaves it out; it stays null until setBrandTitle
     * is called.
     */
    private transient String brandTitle;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    public String getBrandTitle() {
        return brandTitle;
    }

    public void setBrandTitle(String brandTitle) {
        this.brandTitle = brandTitle;
    }
}
