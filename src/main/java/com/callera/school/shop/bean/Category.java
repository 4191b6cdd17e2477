package com.callera.school.shop.bean;

/**
 * 商品分类
 */
public class Category {
    private Long id;
    private String title;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
