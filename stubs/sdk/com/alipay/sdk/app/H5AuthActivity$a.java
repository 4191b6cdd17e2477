// Stand-in for the Alipay SDK: H5AuthActivity's WebViewClient (loading widget, network-error flag, non-http(s) callback ends the auth).
package com.alipay.sdk.app;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.util.k;

/** Named as H5AuthActivity calls it: {@code new H5AuthActivity$a(this, (byte) 0)}. */
final class H5AuthActivity$a extends WebViewClient {
    /** How long the loading widget may stay up before b_2 hides it. */
    static final long LOADING_TIMEOUT_MS = 30000;

    private final H5AuthActivity activity;

    H5AuthActivity$a(H5AuthActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (activity.finishing) {
            return;
        }
        if (activity.widget == null) {
            activity.widget = new com.alipay.sdk.widget.a_2(activity);
        }
        try {
            activity.widget.b();
        } catch (Exception e) {
            activity.widget = null;
        }
        if (activity.handler != null) {
            activity.handler.removeCallbacks(activity.delayedTask);
            activity.handler.postDelayed(activity.delayedTask, LOADING_TIMEOUT_MS);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.handler != null) {
            activity.handler.removeCallbacks(activity.delayedTask);
        }
        activity.delayedTask.run();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.networkErrorOccurred = true;
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * http(s) pages load in the WebView. Any other URL is the auth callback: it is not loaded, it
     * becomes the SUCCEEDED result and the activity finishes (which wakes AuthTask.a).
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (k.a(url)) {
            return false;
        }
        if (!activity.finishing) {
            activity.finishing = true;
            l.a = l.a(m.SUCCEEDED.a(), m.SUCCEEDED.b(), url == null ? "" : url);
            activity.finish();
        }
        return true;
    }
}
