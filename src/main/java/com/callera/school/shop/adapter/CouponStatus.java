/*
 * Chooses the coupon action label and whether that label accepts clicks.
 */
package com.callera.school.shop.adapter;

public enum CouponStatus {

    ALL,
    NOT_USE,
    HAS_USE,
    HAS_OUT_TIME
}
