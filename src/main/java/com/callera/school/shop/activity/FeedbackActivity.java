/*
 * Sends feedback text together with an optional phone number. Tapping submit trims both inputs and
 * requires only the content. It then shows a loading dialog, created on first use, and calls
 * ShopApi.sendSuggest. A successful GET_SEND_SUGGEST response closes the screen. Any other
 * response shows the server's message and keeps the screen open. The dialog is dismissed on every
 * path of that response and on any request error.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.view.dialog.LoadingDialog;
import com.common.ui.volley.VolleyCommonActivity;
import com.common.util.ViewUtils;
import com.common.volley.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends VolleyCommonActivity {

    /**
     * The content is required. The phone is optional.
     */
    EditText contentInput;
    EditText phoneInput;

    /**
     * Created on the first valid submit and reused. Touching outside it does not dismiss it.
     */
    LoadingDialog loadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        actionBarHelper.setText(getString(R.string.tab_wode_feedback_text), R.id.action_bar_text);

        contentInput = (EditText) ViewUtils.findView(this, R.id.et_app_feedback_content);
        phoneInput = (EditText) ViewUtils.findView(this, R.id.et_app_feedback_phone);
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String content = contentInput.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    showToast("请填写您的意见..");
                }else {
                    // The phone is not checked, so an empty string is sent when nothing is
                    // entered.
                    String phone = phoneInput.getText().toString().trim();
                    if(loadingDialog == null){
                        loadingDialog = new LoadingDialog(FeedbackActivity.this);
                        loadingDialog.setMessage("正在提交...");
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                    // The dialog is shown before the request is sent, so it is already non-null
                    // when the success branch dismisses it.
                    loadingDialog.show();
                    ShopApi.sendSuggest(requestManager, content, phone, FeedbackActivity.this, FeedbackActivity.this);

                }
            }
        });
    }

    @Override
    public void onSuccess(JSONObject response, long requestAction, long resultCode) {
        super.onSuccess(response, requestAction, resultCode);

        switch (RequestAction.fromValue(requestAction)){
            case GET_SEND_SUGGEST:
                try {
                    // On success the dialog is dismissed and the screen closes. Otherwise the
                    // server's message is shown and the user can submit again.
                    if(response.getBoolean("success")){
                        showToast("提交成功,感谢您的反馈.");
                        loadingDialog.dismiss();
                        finish();
                    }else {
                        showToast(ShopApi.getResponseMessage(this, response));
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.showToast(R.string.internet_error_server_error);
                    if(loadingDialog != null){
                        loadingDialog.dismiss();
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override public void onError(RequestError error, long requestAction, long resultCode) {
        super.onError(error, requestAction, resultCode);

        // Dismisses the dialog for any request action, not only the feedback request.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }
}
