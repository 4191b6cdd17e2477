// Stand-in for the Alipay SDK: the auth result holder and result-string builder used by H5AuthActivity.
package com.alipay.sdk.app;

public final class l {
    /** The last auth result, set by H5AuthActivity before it finishes. */
    public static volatile String a;

    private l() {
    }

    /** Result string in the form resultStatus={code};memo={memo};result={result}. */
    public static String a(int code, String memo, String result) {
        return "resultStatus={" + code + "};memo={" + (memo == null ? "" : memo)
                + "};result={" + (result == null ? "" : result) + "}";
    }

    /** The result for a user who backed out. */
    public static String a() {
        return a(m.CANCELED.a(), m.CANCELED.b(), "");
    }
}
