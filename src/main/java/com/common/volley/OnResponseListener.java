/*
 * Volley response listener whose default one-argument method passes the response on with
 * RequestManager's delivering code and a result code of 0.
 */
package com.common.volley;

import com.android.volley.Response;
import com.common.volley.request.RequestManager;

/**
 * 请求成功的回调, 带有请求码
 */
public interface OnResponseListener<T> extends Response.Listener<T> {

    void onResponse(T response, long requestCode, long resultCode);

    @Override
    default void onResponse(T response) {
        onResponse(response, RequestManager.getDeliveringCode(), 0);
    }
}
