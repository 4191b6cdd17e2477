/*
 * Lazily created singleton that holds the app's single RequestQueue; init must have run before any
 * RequestManager uses the queue.
 */
package com.common.volley.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.common.volley.request.RequestDelivery;

import java.io.File;

/**
 * 持有应用唯一的网络请求队列; 结果在主线程回调
 */
public class VolleyManager {

    private static VolleyManager instance;

    private RequestQueue requestQueue;

    private VolleyManager() {
    }

    public static VolleyManager getInstance() {
        if (instance == null) {
            synchronized (VolleyManager.class) {
                if (instance == null) {
                    instance = new VolleyManager();
                }
            }
        }
        return instance;
    }

    /** 创建并启动请求队列, 只在第一次调用时生效 */
    public synchronized void init(Context context) {
        // Later calls keep the first queue, so the context they pass is not used.
        if (requestQueue == null) {
            // Disk cache in the volley folder of the cache dir, four network threads, and
            // RequestDelivery posting each result to the main looper, where RequestManager.deliver
            // wraps each listener call.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()), 4, new RequestDelivery(new Handler(Looper.getMainLooper())));
            requestQueue.start();
        }
    }

    /**
     * Null until init has run.
     */
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
