/*
 * Receives the model's results. onResponse and onError carry network outcomes keyed by request
 * action. onSuccess and onFailure relay local database results keyed by request id. getTag
 * supplies the tag the model's request manager is built with.
 */
package com.callera.school.shop.home.model;

import com.callera.school.shop.support.ErrorCode;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.support.ResultCode;
import com.common.dbqueue.ActionException;
import com.common.dbqueue.CallbackType;

import org.json.JSONObject;

public interface HomeCallback {
    void onResponse(RequestAction action, ResultCode result, JSONObject object);
    void onError(RequestAction action, ResultCode result, ErrorCode errorCode);
    void onSuccess(int requestId, CallbackType type, Object result);
    void onFailure(int requestId, CallbackType type, ActionException exception);

    String getTag();
}
