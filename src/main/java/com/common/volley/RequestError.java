/*
 * Checked exception that holds the VolleyError as its cause; getVolleyError casts that cause back.
 */
package com.common.volley;

import com.android.volley.VolleyError;

/**
 * 网络请求失败: 包装 Volley 的错误
 */
public class RequestError extends Exception {

    public RequestError(VolleyError error) {
        super(error);
    }

    public VolleyError getVolleyError() {
        return (VolleyError) getCause();
    }
}
