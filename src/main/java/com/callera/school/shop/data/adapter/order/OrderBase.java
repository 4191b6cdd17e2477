package com.callera.school.shop.data.adapter.order;

/**
 * 订单item
 *
 */
public class OrderBase {
}
