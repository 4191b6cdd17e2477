/*
 * Adapts the library RequestCallback so subclasses receive typed values instead of raw longs. Both
 * overrides run the superclass handling first, map the action and result through
 * RequestAction.fromValue and ResultCode.fromValue, then forward to one of two abstract methods.
 */
package com.callera.school.shop.support;

import com.common.volley.RequestError;
import com.common.volley.callback.RequestCallback;

import org.json.JSONObject;

/**
 * Converts the raw action and result values into {@link RequestAction} and {@link ResultCode}.
 */
public abstract class ApiCallback extends RequestCallback {

    /**
     * 成功返回处理
     */
    @Override
    public void onSuccess(JSONObject response, long actionValue, long resultValue) {
        super.onSuccess(response, actionValue, resultValue);
        onJsonResponse(response, RequestAction.fromValue(actionValue), ResultCode.fromValue(resultValue));
    }

    @Override
    public void onError(RequestError error, long actionValue, long resultValue) {
        super.onError(error, actionValue, resultValue);
        // As with success, an unmatched action arrives as ERROR_ACTION, and every result value
        // arrives as DEFAULT, since that is the only result constant.
        onVolleyResponse(error, RequestAction.fromValue(actionValue), ResultCode.fromValue(resultValue));
    }

    public abstract void onVolleyResponse(RequestError error, RequestAction action, ResultCode resultCode);

    public abstract void onJsonResponse(JSONObject response, RequestAction action, ResultCode resultCode);
}
