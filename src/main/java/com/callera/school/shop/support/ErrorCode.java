/*
 * Maps the server's numeric error codes to constants, each paired with a string resource for its
 * message. fromCode searches the constants in order and falls back to UNKNOWN_ERROR, logging the
 * unmatched code, so callers always get a constant.
 */
package com.callera.school.shop.support;

import android.content.Context;
import android.util.Log;

import com.callera.school.shop.R;

/**
 * 网络访问错误代码 Error
 */
public enum ErrorCode {
    PARAM_ERROR(10001, R.string.internet_error_param_error),
    USER_NOT_LOGIN(10002, R.string.internet_error_user_not_login),
    PHONE_NUMBER_ERROR(10003, R.string.internet_error_phone_number_error),
    VERIFICATION_CODE_ERROR(10004, R.string.internet_error_verification_code_error),
    UNKNOWN_ERROR(10008, R.string.internet_error_unknown_error),
    SERVER_ERROR(10009, R.string.internet_error_server_error);

    private final int code;
    private final int messageResId;

    ErrorCode(int code, int messageResId) {
        this.code = code;
        this.messageResId = messageResId;
    }

    public int getCode() {
        return code;
    }

    /**
     * Needs a Context because only the resource id is held; the text is resolved at call time from
     * the current resources.
     */
    public String getMessage(Context context) {
        return context.getString(messageResId);
    }

    /**
     * For 10009 this returns SERVER_ERROR; an unlisted code such as 10005 is logged and becomes
     * UNKNOWN_ERROR.
     */
    public static ErrorCode fromCode(int errorCode) {
        for (ErrorCode code : ErrorCode.values()) {
            if (errorCode == code.getCode()) {
                return code;
            }
        }

        Log.e("InternetConstant", "ErrorCode formIntErrorCode errorCode error, errorCode = " + errorCode);
        return ErrorCode.UNKNOWN_ERROR;
    }
}
