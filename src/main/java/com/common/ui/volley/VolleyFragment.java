/*
 * Fragment base that ties a RequestManager tagged with this fragment to its lifecycle: replies
 * come back through onResponse and onErrorResponse, which hand them to the overridable onSuccess
 * and onError, and the manager's requests are cancelled in onDestroy. The loading hooks follow
 * BaseFragment's callbacks: loadData once the view exists, lazyLoad only on the first visible
 * call, and refreshData on every visible call, including the first.
 */
package com.common.ui.volley;

import android.os.Bundle;

import com.common.ui.base.activity.ActionBarHelper;
import com.common.ui.base.fragment.BaseFragment;
import com.common.volley.ErrorMessageHelper;
import com.common.volley.OnErrorListener;
import com.common.volley.OnResponseListener;
import com.common.volley.RequestError;
import com.common.volley.request.RequestManager;

import org.json.JSONObject;

/**
 * 发网络请求的 Fragment: 视图建好后 loadData; 第一次可见时 lazyLoad, 每次可见时 refreshData;
 * 结果进入 onSuccess / onError, 销毁时取消请求
 */
public abstract class VolleyFragment extends BaseFragment implements OnResponseListener<JSONObject>,
        OnErrorListener {

    /**
     * Tagged with this fragment, so cancelAll in onDestroy matches the requests added through this
     * manager.
     */
    protected final RequestManager requestManager = new RequestManager(this);

    /**
     * Set on the first onUserVisible call, so lazyLoad runs once per fragment instance.
     */
    private boolean lazyLoaded;

    @Override
    protected void onAfterViewCreated(Bundle savedInstanceState) {
        loadData(savedInstanceState);
    }

    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    protected void onUserVisible() {
        // On the first visible call lazyLoad runs before refreshData.
        if (!lazyLoaded) {
            lazyLoaded = true;
            lazyLoad();
        }
        refreshData();
    }

    protected void lazyLoad() {
    }

    protected void refreshData() {
    }

    protected void setStatusBarColor(int colorRes) {
        ActionBarHelper.setStatusBarColor(getActivity(), colorRes);
    }

    @Override
    public void onResponse(JSONObject response, long requestCode, long resultCode) {
        onSuccess(response, requestCode, resultCode);
    }

    @Override
    public void onErrorResponse(RequestError error, long requestCode, long resultCode) {
        onError(error, requestCode, resultCode);
    }

    /**
     * Does nothing by default; requestCode is the int given to requestManager.add, or -1 for a
     * request without its tag, and resultCode is 0 from the default bridge.
     */
    public void onSuccess(JSONObject response, long requestCode, long resultCode) {
    }

    /** 提示网络错误 */
    public void onError(RequestError error, long requestCode, long resultCode) {
        // ErrorMessageHelper returns the same server-error text for any error, so the toast is the
        // same whatever the cause.
        showToast(ErrorMessageHelper.getMessage(error, getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels after super; Volley does not deliver to the listeners of a cancelled request, so
        // no reply reaches a destroyed fragment.
        requestManager.cancelAll();
    }
}
