// Stand-in for the Alipay SDK: the URL check and user-agent suffix used by H5AuthActivity.
package com.alipay.sdk.util;

import android.content.Context;

import java.util.Locale;

public final class k {
    private k() {
    }

    /** True only for a non-empty http:// or https:// URL with something after the scheme. */
    public static boolean a(String url) {
        if (url == null) {
            return false;
        }
        String s = url.trim().toLowerCase(Locale.ROOT);
        return (s.startsWith("http://") && s.length() > 7)
                || (s.startsWith("https://") && s.length() > 8);
    }

    /** Suffix appended to the WebView user agent. */
    public static String c(Context context) {
        return " (AlipaySdkStandIn; " + (context == null ? "" : context.getPackageName()) + ")";
    }
}
