/*
 * Receives the Brand behind a tapped brand image.
 */
package com.callera.school.shop.adapter;

import com.callera.school.shop.bean.Brand;

public interface BrandClickListener {

    void onBrandClick(Brand brand);
}
