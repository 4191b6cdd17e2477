/*
 * Category as read from the server; top-level entries carry their subcategories, which the
 * category tab shows for the selected entry.
 */
package com.callera.school.shop.bean;

import java.util.List;

/**
 * 商品分类; 一级分类带有它的二级分类 children
 */
public class Category {
    private Long id;
    private String title;
    private List<Category> children;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Category> getChildren() {
        return children;
    }
}
