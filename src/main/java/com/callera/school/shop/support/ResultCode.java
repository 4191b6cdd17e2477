/*
 * Wraps the raw result value in an enum. With DEFAULT as the only constant, fromValue returns
 * DEFAULT for every input and logs any value other than 0.
 */
package com.callera.school.shop.support;

import android.util.Log;

/**
 * Result Code
 */
public enum ResultCode {
    DEFAULT;

    public static ResultCode fromValue(long value) {
        for (ResultCode resultCode : ResultCode.values()) {
            if (value == resultCode.ordinal()) {
                return resultCode;
            }
        }

        Log.e("InternetConstant", "ResultCode fromLongValue val error, val = " + value);
        return DEFAULT;
    }
}
