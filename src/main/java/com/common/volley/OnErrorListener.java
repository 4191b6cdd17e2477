/*
 * Volley error listener whose default one-argument method wraps the VolleyError and passes it on
 * with RequestManager's delivering code, which is -1 outside a delivery, and a result code of 0.
 */
package com.common.volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.common.volley.request.RequestManager;

/**
 * 请求失败的回调, 带有请求码
 */
public interface OnErrorListener extends Response.ErrorListener {

    void onErrorResponse(RequestError error, long requestCode, long resultCode);

    @Override
    default void onErrorResponse(VolleyError error) {
        onErrorResponse(new RequestError(error), RequestManager.getDeliveringCode(), 0);
    }
}
