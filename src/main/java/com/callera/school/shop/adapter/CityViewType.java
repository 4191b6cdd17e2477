/*
 * City list view types; their ordinals serve as RecyclerView view type values.
 */
package com.callera.school.shop.adapter;

public enum CityViewType {
    HEADER,
    NORMAL;
}
