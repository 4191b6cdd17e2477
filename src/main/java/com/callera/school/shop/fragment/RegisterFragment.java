/*
 * Runs the registration form: phone, SMS code, password and password confirmation. The annotated
 * fields are checked by a Saripaar Validator, and tapping commit runs it, which calls either
 * onValidationSucceeded or onValidationFailed. A passing form sends registerUser and keeps commit
 * disabled until the reply; the failure branches re-enable it. The get-code button starts a
 * 30-second SmsCountDownTimer and requests an SMS. onSuccess handles the register reply, and also
 * a password-reset reply, whose outcome depends on the hosting LoginActivity.
 */
package com.callera.school.shop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callera.school.shop.R;
import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.activity.LoginActivity;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.support.RequestAction;
import com.common.ui.volley.VolleyFragment;
import com.common.volley.RequestError;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.Validator.ValidationListener;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.TextRule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册
 */
public class RegisterFragment extends VolleyFragment implements View.OnClickListener,
        ValidationListener {

    /**
     * The rule checks only the text length, which must be exactly 11 characters; the characters
     * themselves are not checked. The order value decides which rule the validator checks first.
     */
    @TextRule(order = 1, minLength = 11, maxLength = 11, messageResId = R.string.activity_login_validator_phone)
    protected EditText phoneEdit;

    /**
     * Any non-empty code passes this rule.
     */
    @TextRule(order = 2, minLength = 1, messageResId = R.string.activity_login_validator_code)
    protected EditText codeEdit;

    /**
     * SmsCountDownTimer changes this view's text and clickability directly.
     */
    protected TextView getCodeView;

    @Password(order = 3, messageResId = R.string.activity_login_validator_password)
    @TextRule(order = 4, minLength = 6, maxLength = 16, messageResId = R.string.activity_login_validator_password)
    protected EditText passwordEdit;

    @ConfirmPassword(order = 5, messageResId = R.string.activity_login_validator_confirm_password)
    protected EditText confirmPasswordEdit;

    protected TextView commitView;

    protected Validator validator;

    private SmsCountDownTimer countDownTimer;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validator = new Validator(this);
        validator.setValidationListener(this);
        // 30 000 ms in 1000 ms steps, so the button counts down about 30 times before onFinish
        // restores it.
        countDownTimer = new SmsCountDownTimer(this, 30 * 1000, 1000);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.register_fragment);
        phoneEdit = (EditText) findView(R.id.et_name);
        codeEdit = (EditText) findView(R.id.et_code);
        getCodeView = (TextView) findView(R.id.tv_get_code);
        passwordEdit = (EditText) findView(R.id.et_pass);
        confirmPasswordEdit = (EditText) findView(R.id.et_re_pass);
        commitView = (TextView) findView(R.id.tv_commit);
    }

    @Override
    protected void initListeners() {
        getCodeView.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                // Only emptiness is checked here; the 11-character rule applies only on commit.
                // The timer starts before the request is sent, so the button stays locked even if
                // sending fails.
                String phoneNumber = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast(R.string.activity_login_validator_phone_not_null);
                } else {
                    countDownTimer.start();
                    ShopApi.sendSmsCode(requestManager, phoneNumber, this, this);
                }
                break;
            case R.id.tv_commit:
                // Checks the rules in their order values and reports the result through
                // onValidationSucceeded or onValidationFailed.
                validator.validate();
                break;

            default:
                break;
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Disabled to stop repeat submissions while the request is running. The failure paths in
        // onSuccess and onError turn it back on; a successful registration leaves it off.
        commitView.setClickable(false);
        ShopApi.registerUser(requestManager,
                phoneEdit.getText().toString(), passwordEdit.getText()
                        .toString(), codeEdit.getText().toString(), this, this);
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        if (failedView instanceof EditText) {
            // Moves focus to the failing field and shows the message inline on that field. A
            // failed view that is not an EditText gets a toast instead.
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求成功
     */
    @Override
    public void onSuccess(JSONObject response, long requestId, long resultCode) {
        super.onSuccess(response, requestId, resultCode);
        RequestAction action = RequestAction.fromValue(requestId);
        try {
            // A reply without a "success" field throws JSONException and takes the catch path.
            if (response.getBoolean("success")) {
                switch (action) {
                case USER_REGISTER:
                    showToast(R.string.activity_user_register_success);
                    
                    if (getActivity() instanceof LoginActivity) {
                        // The token is read from data.token and saved before goToMain, and only
                        // when the host is LoginActivity; other hosts get only the toast.
                        String token = response.getJSONObject("data").getString("token");
                        SchoolShopApp.instance.getPreferences().saveToken(token);
                        
                        ((LoginActivity) getActivity()).goToMain();
                    }

                    break;

                case USER_RESET_PASSWORD:
                    // Shows the reset-success toast, and when hosted by LoginActivity returns to
                    // the login screen.
                    showToast(R.string.activity_user_reset_pass_success);
                    if (getActivity() instanceof LoginActivity) {
                        ((LoginActivity) getActivity()).goBackToLogin();
                    }
                    
                default:
                    break;
                }
            } else {
                // Re-enables commit so the user can correct the form and resubmit after a
                // server-side refusal.
                commitView.setClickable(true);
                showToast(ShopApi.getResponseMessage(getActivity(), response));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(R.string.internet_error_server_error);
            commitView.setClickable(true);
        }
    }

    @Override
    public void onError(RequestError error, long requestId, long resultCode) {
        super.onError(error, requestId, resultCode);
        // A network or transport failure also re-enables commit, so the user can retry.
        commitView.setClickable(true);
    }
}
