/*
 * Defines the three coupon tabs, each pairing the status code sent to the server with the
 * adapter's CouponStatus and a title string resource.
 */
package com.callera.school.shop.fragment;

import android.content.Context;

import com.callera.school.shop.R;
import com.callera.school.shop.adapter.CouponStatus;

/**
 * 我的优惠券的分类: 每类一个 Tab; value 为请求的 status
 */
public enum CouponType {
    NOT_USE(1, CouponStatus.NOT_USE, R.string.coupon_status_not_use),
    HAS_USE(2, CouponStatus.HAS_USE, R.string.coupon_status_has_use),
    HAS_OUT_TIME(3, CouponStatus.HAS_OUT_TIME, R.string.coupon_status_has_out_time);

    /**
     * Package-private; CouponFragment passes it to ShopApi.getMyCouponList as the list filter.
     */
    final int value;
    final CouponStatus status;
    private final int titleResId;

    CouponType(int value, CouponStatus status, int titleResId) {
        this.value = value;
        this.status = status;
        this.titleResId = titleResId;
    }

    /**
     * Resolves the resource through the given context, so the title follows its locale.
     */
    public String getTitle(Context context) {
        return context.getString(titleResId);
    }
}
