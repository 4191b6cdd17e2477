/*
 * Reuses the registration form and its validation, but a valid form resets the password instead of
 * registering.
 */
package com.callera.school.shop.fragment;

import com.callera.school.shop.api.ShopApi;

/**
 * 找回密码: 与注册相同的表单, 用短信验证码重设密码
 */
public class ForgetFragment extends RegisterFragment {

    @Override
    public void onValidationSucceeded() {
        // Blocks a second submit while the reset request is running.
        commitView.setClickable(false);
        ShopApi.resetPassword(requestManager,
                phoneEdit.getText().toString(), passwordEdit.getText()
                        .toString(), codeEdit.getText().toString(), this, this);
    }
}
