/*
 * JSON callback that can serve one request as both its listener and its error listener: the
 * three-argument bridges route a reply to onSuccess or onError. The defaults of both only log the
 * request code and the payload at debug level, so a subclass overrides the one it needs.
 */
package com.common.volley.callback;

import com.common.log.LogUtils;
import com.common.volley.OnErrorListener;
import com.common.volley.OnResponseListener;
import com.common.volley.RequestError;

import org.json.JSONObject;

/**
 * JSON 请求的回调: 成功进入 onSuccess, 失败进入 onError
 */
public abstract class RequestCallback implements OnResponseListener<JSONObject>, OnErrorListener {

    @Override
    public void onResponse(JSONObject response, long requestCode, long resultCode) {
        onSuccess(response, requestCode, resultCode);
    }

    @Override
    public void onErrorResponse(RequestError error, long requestCode, long resultCode) {
        onError(error, requestCode, resultCode);
    }

    /**
     * actionValue and resultValue are the requestCode and resultCode passed from the bridge above.
     */
    public void onSuccess(JSONObject response, long actionValue, long resultValue) {
        LogUtils.debug("onSuccess, action = %d, response = %s", actionValue, response);
    }

    public void onError(RequestError error, long actionValue, long resultValue) {
        LogUtils.debug("onError, action = %d, error = %s", actionValue, error);
    }
}
