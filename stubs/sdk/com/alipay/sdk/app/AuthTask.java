// Stand-in for the Alipay SDK: AuthTask, reduced to the lock that H5AuthActivity notifies when it closes (the result is in l.a).
package com.alipay.sdk.app;

public class AuthTask {
    /** Monitor a waiting auth call blocks on; H5AuthActivity.finish() notifies it. */
    public static final Object a = new Object();

    private AuthTask() {
    }
}
