package com.common.volley.request;

import android.os.Handler;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ResponseDelivery;
import com.android.volley.VolleyError;

/**
 * Delivers results on the handler's thread like Volley's own delivery, and while a request's
 * listener runs, {@link RequestManager#getDeliveringCode()} gives that request's code.
 */
public class RequestDelivery implements ResponseDelivery {
    /**
     * Volley's own delivery. Its executor runs inside each post call below.
     */
    private final ExecutorDelivery delivery;
    /** The request being handed to the delivery, read by the executor in the same call. */
    private Request<?> posting;

    public RequestDelivery(final Handler handler) {
        // ExecutorDelivery calls this executor within postResponse or postError, so posting still
        // holds the request just set.
        delivery = new ExecutorDelivery(command -> {
            // Copied now, because by the time the handler runs, posting may hold a later request.
            final Request<?> request = posting;
            handler.post(() -> RequestManager.deliver(request, command));
        });
    }

    /**
     * All posts are synchronized, so concurrent network threads cannot overwrite posting between
     * the set and the executor's read.
     */
    @Override
    public synchronized void postResponse(Request<?> request, Response<?> response) {
        posting = request;
        delivery.postResponse(request, response);
    }

    @Override
    public synchronized void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        posting = request;
        delivery.postResponse(request, response, runnable);
    }

    @Override
    public synchronized void postError(Request<?> request, VolleyError error) {
        posting = request;
        delivery.postError(request, error);
    }
}
