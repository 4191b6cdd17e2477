/*
 * Names each kind of request. The raw long from the network layer is matched against each
 * constant's ordinal position, so the order of the constants is part of the contract: inserting,
 * removing or reordering one changes which value maps to which action. ERROR_ACTION sits at 0 and
 * is also the fallback for values with no match.
 */
package com.callera.school.shop.support;

import android.util.Log;

/**
 * Request Action
 */
public enum RequestAction {
    ERROR_ACTION,
    /**
     * Ordinals count from ERROR_ACTION at 0, so GET_SMS_CODE is 9.
     */
    GET_CLIENT_ADDRESS,//1
    GET_BRAND, //2
    GET_COUPON_LIST,//3
    GET_MY_COUPON_LIST,
    USER_REGISTER,
    USER_LOGIN,
    USER_RESET_PASSWORD,
    GET_USER_INFO,


    GET_SMS_CODE,
    GET_OPEN_SCHOOL,
    GET_HOME,
    GET_GOODS_LIST,
    GET_DISCOUNT_GOODS_LIST,
    GET_ADDRESS,
    DEL_ADDRESS,
    SAVE_ADDRESS,
    GET_COUPON,
    GET_CATEGORY_LIST,
    GET_GOODS_DETAIL_INFO,
    GET_CATEGORY_GOODS_LIST,
    GET_BRAND_GOOD_LIST,

    GET_SEARCH_GOODS_LIST,
    GET_SETTLE_ORDER,

    GET_ORDER_LIST,
    GET_PAY_MENT,
    GET_SEND_SUGGEST,

    GET_UPDATE_USER_INFO,

    GET_UPDATE_USER_IMAGE,
    GET_APPLY_INFO,
    GET_GOODS_KILL_LIST,

    GET_ADD_FOR_GOOD,
    GET_FOR_GOOD,
    GET_CREATE_ORDER,
    GET_SERVER_ADDRESS;

    /**
     * A value of 5 yields USER_REGISTER; a negative or too-large value is logged and yields
     * ERROR_ACTION.
     */
    public static RequestAction fromValue(long value) {
        for (RequestAction action : RequestAction.values()) {
            if (value == action.ordinal()) {
                return action;
            }
        }

        Log.e("InternetConstant", "RequestAction fromLongValue val error, val = " + value);
        return ERROR_ACTION;
    }
}
