/*
 * Login screen hosted by LoginActivity. A tap on login runs the validator, a passing check sends
 * the phone and password through ShopApi, and the reply comes back to onSuccess or onError of this
 * same fragment. On a successful login the token from the reply is saved in the app preferences
 * and LoginActivity is told to go to the main screen. The forgot-password link asks LoginActivity
 * to show its forget view.
 */
package com.callera.school.shop.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callera.school.shop.R;
import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.activity.LoginActivity;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.support.RequestAction;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.common.ui.volley.VolleyFragment;
import com.common.volley.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login form. Field rules are checked by the validator, and a passing check leads to
 * onValidationSucceeded(), which sends the login request.
 */
public class LoginFragment extends VolleyFragment implements View.OnClickListener, Validator.ValidationListener {
    /**
     * Built in onCreate with this fragment as both the object whose annotated fields it checks and
     * the listener it reports to.
     */
    protected Validator validator;

    /**
     * The phone and password fields carry validation annotations. A failed rule's message is
     * passed to onValidationFailed(View, error) and shown as a toast.
     */
    @TextRule(order = 1, minLength = 1, messageResId = R.string.activity_login_validator_phone_not_null)
    private EditText phoneInput;
    /**
     * The order values rank the phone rule before the password rule. minLength 1 means only an
     * empty field fails.
     */
    @TextRule(order = 4, minLength = 1, messageResId = R.string.activity_login_validator_passwd_not_null)
    private EditText passwordInput;

    private TextView forgetPassView;
    private TextView loginButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentLayout(R.layout.login_fragment);

        phoneInput = (EditText) findView(R.id.et_name);
        passwordInput = (EditText) findView(R.id.et_pass);

        forgetPassView = (TextView) findView(R.id.tv_forget_pass);

        loginButton = (TextView) findView(R.id.tv_login);
    }

    @Override
    protected void initListeners() {
        forgetPassView.setOnClickListener(this);

        loginButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Left empty, so nothing is fetched when the fragment becomes visible.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_login:
                // Runs validation only. The request itself is sent from onValidationSucceeded().
                validator.validate();
                break;

            case R.id.tv_forget_pass:
                // Does nothing unless the host is a LoginActivity.
                if (getActivity() instanceof LoginActivity){
                    ((LoginActivity)getActivity()).showForget();
                }
                break;
        }
    }


    @Override
    public void onValidationSucceeded() {
        // Turned off to block duplicate submits. It is turned back on when the server reports
        // failure, the reply can't be read or the request errors. After a successful login it
        // stays off.
        loginButton.setClickable(false);
        // Sends the raw field text, untrimmed, through requestManager, and passes this fragment as
        // both the success and the error listener.
        ShopApi.loginUser(
                requestManager,
                phoneInput.getText().toString(),
                passwordInput.getText().toString(),
                this,this);
    }

    @Override
    public void onValidationFailed(View view, Rule<?> error) {
        String message = error.getFailureMessage();
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(JSONObject response, long requestId, long resultCode) {
        super.onSuccess(response, requestId, resultCode);
        // The request id is mapped back to its action. Only USER_LOGIN is handled, so a successful
        // reply for any other action does nothing.
        RequestAction action = RequestAction.fromValue(requestId);
        try {
            if(response.getBoolean("success")){
                switch (action){
                    case USER_LOGIN:
                        showToast(R.string.activity_user_login_success);
                        // If the host is not a LoginActivity, the success toast still shows, but
                        // no token is saved and the button stays unclickable.
                        if (getActivity() instanceof LoginActivity){
                            // A missing data or token key throws JSONException, which re-enables
                            // the button and shows a server-error toast. The token is saved before
                            // goToMain.
                            String token= response.getJSONObject("data").getString("token");
                            SchoolShopApp.instance.getPreferences().saveToken(token);
                            ((LoginActivity)getActivity()).goToMain();
                        }
                        break;
                }
            } else {
                loginButton.setClickable(true);
                showToast(ShopApi.getResponseMessage(getActivity(), response));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loginButton.setClickable(true);
            showToast(R.string.internet_error_server_error);
        }
    }

    @Override
    public void onError(RequestError error, long requestId, long resultCode) {
        super.onError(error, requestId, resultCode);
        // After the base handling, only the button's clickable state is restored so the user can
        // try again.
        loginButton.setClickable(true);
    }
}
