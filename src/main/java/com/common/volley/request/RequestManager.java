/*
 * Groups requests under one owner tag. add wraps the owner and an int code in a RequestTag on each
 * request and then queues it on the app-wide Volley queue, and cancelAll removes every queued
 * request whose owner is equal. RequestDelivery runs each listener on the main thread through
 * deliver, which keeps that request in a static field while it runs; getDeliveringCode reads its
 * code from there for the listener bridges.
 */
package com.common.volley.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.common.volley.service.VolleyManager;

/**
 * 一个页面的网络请求: 每个请求带有请求码, 回调时可取得; 同一 tag 的请求可一起取消
 */
public class RequestManager {

    /** 正在回调的请求, 只在主线程读写 */
    private static Request<?> delivering;

    private final Object tag;

    /**
     * Owners are compared with equals, so managers built with equal tags, such as two with the
     * same string, cancel each other's requests.
     */
    public RequestManager(Object tag) {
        this.tag = tag;
    }

    /** 以 requestCode 标记请求并加入队列 */
    public void add(int requestCode, Request<?> request) {
        request.setTag(new RequestTag(tag, requestCode));
        queue().add(request);
    }

    /** 取消该 tag 下尚未回调的请求 */
    public void cancelAll() {
        queue().cancelAll(request -> request.getTag() instanceof RequestTag
                && ((RequestTag) request.getTag()).owner.equals(tag));
    }

    /** 正在回调的请求的请求码; 不在回调中时为 -1 */
    public static int getDeliveringCode() {
        // Returns -1 when nothing is being delivered or when the request was queued without a
        // RequestTag.
        return delivering != null && delivering.getTag() instanceof RequestTag
                ? ((RequestTag) delivering.getTag()).code : -1;
    }

    /**
     * Clearing the field in finally keeps an exception thrown by a listener from leaving a stale
     * request for the next delivery.
     */
    static void deliver(Request<?> request, Runnable delivery) {
        delivering = request;
        try {
            delivery.run();
        } finally {
            delivering = null;
        }
    }

    /**
     * VolleyManager.init must run first; until then the queue is null.
     */
    private static RequestQueue queue() {
        return VolleyManager.getInstance().getRequestQueue();
    }

    private static class RequestTag {
        final Object owner;
        final int code;

        RequestTag(Object owner, int code) {
            this.owner = owner;
            this.code = code;
        }
    }
}
