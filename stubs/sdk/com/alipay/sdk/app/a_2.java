// Stand-in for the Alipay SDK: H5AuthActivity's download listener, which hands a download URL to the browser.
package com.alipay.sdk.app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

final class a_2 implements DownloadListener {
    private final H5AuthActivity activity;

    a_2(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
            // no browser: the download is dropped
        }
    }
}
