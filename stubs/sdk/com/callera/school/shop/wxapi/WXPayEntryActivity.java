// Stand-in for the Ping++ payment SDK: the payment entry PayActivity starts; it answers "fail" (not paid) unless a test set nextResult.
package com.callera.school.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Finishes at once with RESULT_OK and the extras PayActivity reads: {@code pay_result}
 * ("success", "fail" or "cancel"), {@code error_msg}, {@code extra_msg}. No payment is made.
 */
public class WXPayEntryActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    public static final String RESULT_CANCEL = "cancel";

    /**
     * The answer for the next payment. Only a test assigns it (e.g. "success" or "cancel");
     * it goes back to "fail" as soon as one payment has used it.
     */
    public static volatile String nextResult = RESULT_FAIL;

    /** The charge JSON the last payment was started with (for tests), or null. */
    public static volatile String lastCharge;

    private static synchronized String takeResult() {
        String r = nextResult;
        nextResult = RESULT_FAIL;
        return r == null ? RESULT_FAIL : r;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        lastCharge = charge;
        String result = takeResult();
        String error = "";
        if (TextUtils.isEmpty(charge)) {
            result = RESULT_FAIL;
            error = "invalid_charge";
        } else if (RESULT_FAIL.equals(result)) {
            error = "no payment SDK in this build";
        } else if (RESULT_CANCEL.equals(result)) {
            error = "user_cancelled";
        }
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", error);
        data.putExtra("extra_msg", "Ping++ stand-in");
        setResult(RESULT_OK, data);
        finish();
    }
}
