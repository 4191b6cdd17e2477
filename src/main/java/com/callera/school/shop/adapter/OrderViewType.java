/*
 * Order list view types; each ordinal serves as the RecyclerView view type.
 */
package com.callera.school.shop.adapter;

enum OrderViewType {
    HEADER,
    CONTENT;
}
