/*
 * Declares a single getter for an image url that implementing types expose.
 */
package com.callera.school.shop.bean;

public interface NetBase {


    String getImgUrl();

}
