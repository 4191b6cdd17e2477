/*
 * Maps any request error to the internet_error_server_error string; the error argument is not
 * read.
 */
package com.common.volley;

import android.content.Context;

import com.android.person.R;

/**
 * 网络错误的提示文字
 */
public class ErrorMessageHelper {

    public static String getMessage(RequestError error, Context context) {
        return context.getString(R.string.internet_error_server_error);
    }
}
