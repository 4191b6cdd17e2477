/*
 * FragmentActivity counterpart of VolleyCommonActivity. The page receives both responses and
 * errors and forwards JSON results to onSuccess. Errors go to onError, which shows a toast by
 * default. Every request sent through requestManager is cancelled in onDestroy.
 */
package com.common.ui.volley;

import com.common.ui.base.activity.CommonFragmentActivity;
import com.common.volley.ErrorMessageHelper;
import com.common.volley.OnErrorListener;
import com.common.volley.OnResponseListener;
import com.common.volley.RequestError;
import com.common.volley.request.RequestManager;

import org.json.JSONObject;

/**
 * 发网络请求、带 Fragment 的页面: 请求挂在 requestManager 上, 页面销毁时取消; 结果进入 onSuccess / onError
 */
public class VolleyCommonFragmentActivity extends CommonFragmentActivity implements OnResponseListener<JSONObject>,
        OnErrorListener {

    /**
     * Built when the Activity object is constructed, so it exists before onCreate and any request.
     */
    protected final RequestManager requestManager = new RequestManager(this);

    @Override
    public void onResponse(JSONObject response, long requestCode, long resultCode) {
        onSuccess(response, requestCode, resultCode);
    }

    @Override
    public void onErrorResponse(RequestError error, long requestCode, long resultCode) {
        onError(error, requestCode, resultCode);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onSuccess(JSONObject response, long requestCode, long resultCode) {
    }

    /** 提示网络错误 */
    public void onError(RequestError error, long requestCode, long resultCode) {
        // The error is turned into readable text with this Activity as Context, then shown
        // briefly.
        showToast(ErrorMessageHelper.getMessage(error, this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so cancellation happens once the page is already being torn
        // down.
        requestManager.cancelAll();
    }
}
