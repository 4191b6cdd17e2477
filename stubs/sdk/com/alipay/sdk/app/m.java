// Stand-in for the Alipay SDK: the result statuses (code and memo) that H5AuthActivity reports.
package com.alipay.sdk.app;

public enum m {
    SUCCEEDED(9000, "处理成功"),
    FAILED(4000, "系统繁忙，请稍后再试"),
    CANCELED(6001, "用户取消"),
    NETWORK_ERROR(6002, "网络连接异常");

    private final int code;
    private final String memo;

    m(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    /** Status code. */
    public int a() {
        return code;
    }

    /** Memo text. */
    public String b() {
        return memo;
    }

    /** The status with this code; FAILED for an unknown code. */
    public static m a(int code) {
        for (m s : values()) {
            if (s.code == code) {
                return s;
            }
        }
        return FAILED;
    }
}
