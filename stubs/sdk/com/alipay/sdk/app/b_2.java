// Stand-in for the Alipay SDK: H5AuthActivity's loading timeout, which hides the loading widget.
package com.alipay.sdk.app;

final class b_2 implements Runnable {
    private final H5AuthActivity activity;

    b_2(H5AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        com.alipay.sdk.widget.a_2 w = activity.widget;
        if (w != null && w.a()) {
            w.c();
        }
        activity.widget = null;
    }
}
