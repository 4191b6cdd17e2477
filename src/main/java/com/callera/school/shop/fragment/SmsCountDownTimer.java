/*
 * Drives the countdown on the RegisterFragment get-code button: each tick keeps the button
 * unclickable and shows the whole seconds left, and onFinish restores the original label and makes
 * it clickable again.
 */
package com.callera.school.shop.fragment;

import android.os.CountDownTimer;

import com.callera.school.shop.R;

class SmsCountDownTimer extends CountDownTimer {
    final RegisterFragment registerFragment;

    public SmsCountDownTimer(RegisterFragment registerFragment,
            long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.registerFragment = registerFragment;
    }

    @Override
    public void onFinish() {
        registerFragment.getCodeView.setText(R.string.activity_login_get_sms_code_text);
        registerFragment.getCodeView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        registerFragment.getCodeView.setClickable(false);
        // Integer division drops the remainder, so 29 600 ms left shows 29 seconds.
        registerFragment.getCodeView.setText(millisUntilFinished / 1000 + "秒");

    }
}
