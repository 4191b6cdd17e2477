/*
 * Sale state of a MiaoShaTime slot, as worked out by MiaoShaFragment.
 */
package com.callera.school.shop.fragment;

public enum SaleStatus {
    NOT_START,
    START,
    HAS_OVER
}
