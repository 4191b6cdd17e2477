/*
 * School entry with its name and area, and an image URL served through NetBase; it is read through
 * getters only.
 */
package com.callera.school.shop.bean;

/**
 * 已开放的学校
 */
public class School implements NetBase {
    private Long id;
    private String school;
    private String area;
    private String imgUrl;

    public Long getId() {
        return id;
    }

    public String getSchool() {
        return school;
    }

    public String getArea() {
        return area;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }
}
