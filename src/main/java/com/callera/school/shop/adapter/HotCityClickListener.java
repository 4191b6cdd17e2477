/*
 * Callback that receives the tapped hot-city view, whose tag holds the city name.
 */
package com.callera.school.shop.adapter;

import android.view.View;

public interface HotCityClickListener {

    /**
     * 点击热门城市回调方法
     */
    void onHotCityClick(View v);
}
