/*
 * Builds the request URL and, when the system property is set, puts its value in place of the
 * scheme and host.
 */
package com.common.volley.request;

import android.net.Uri;

/**
 * 请求地址. 系统属性 shop.server.url (如 http://127.0.0.1:8080) 设定时, 用它替换请求中写明的服务器地址
 */
public class RequestUrl {

    public static String build(Uri.Builder builder) {
        String url = builder.build().toString();
        String server = System.getProperty("shop.server.url");
        // The pattern stops at the first slash after the host, so the path and query are kept; a
        // URL that does not start with http or https is returned unchanged.
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
