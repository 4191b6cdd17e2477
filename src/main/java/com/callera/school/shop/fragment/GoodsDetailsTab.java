/*
 * Maps each of three goods-detail tab constants to the title text held in its string resource,
 * looked up through the given context.
 */
package com.callera.school.shop.fragment;

import android.content.Context;

import com.callera.school.shop.R;

public enum GoodsDetailsTab {
    TW,
    CS,
    FW;

    public String getTitle(Context context) {
        String title = null;
        switch (this) {
            // The default branch comes first, but each declared constant has its own case, so it
            // throws only for a constant without one.
            default:
                throw new IllegalArgumentException("type error!");
            case TW:
                title = context.getString(R.string.tab_goods_details_tw);
                break;
            case CS:
                title = context.getString(R.string.tab_goods_details_cs);
                break;
            case FW:
                title = context.getString(R.string.tab_goods_details_fw);
                break;
        }
        return title;
    }
}
