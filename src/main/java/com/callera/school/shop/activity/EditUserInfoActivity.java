/*
 * Edits the stored user's nickname and gender. It loads a User from the app preferences, fills in
 * the nickname and checks the radio that matches the sex code. Radio changes write the sex
 * straight into that User object. The action bar's right-hand text calls submit, which requires
 * both a sex and a nickname, shows a loading dialog that cannot be dismissed, and sends the whole
 * User with ShopApi.updateUserInfo. On success the edited User is saved back to preferences and
 * the screen closes.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.callera.school.shop.R;
import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.view.dialog.LoadingDialog;
import com.common.ui.volley.VolleyCommonActivity;
import com.common.util.ViewUtils;
import com.common.volley.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/** 编辑用户信息 */
public class EditUserInfoActivity extends VolleyCommonActivity {

    /** 昵称输入框 */
    private EditText nicknameInput;

    /** 性别 */
    private RadioGroup genderGroup;

    private RadioButton manRadio;

    private RadioButton womanRadio;

    /**
     * Shared by the radio listener, submit and onSuccess. All edits build up on this object until
     * it is saved.
     */
    User user;

    private LoadingDialog loadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setActionBarLayout(R.layout.simple_action_bar_two_text_icon_layout);
        setContentView(R.layout.edit_user_layout);
        actionBarHelper.setText("修改用户信息", R.id.action_bar_center_text);
        actionBarHelper.setText("完成", R.id.action_bar_right_text);
        // The click is wired to the action_bar_right_text view, which shows the confirm text.
        actionBarHelper.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
               submit();
            }
        }, R.id.action_bar_right_text);
        initViews();
    }

    private void initViews(){
        genderGroup = (RadioGroup) ViewUtils.findView(this, R.id.rg_sex);
        manRadio = (RadioButton) ViewUtils.findView(this, R.id.rb_man);
        womanRadio = (RadioButton) ViewUtils.findView(this, R.id.rb_woman);
        genderGroup = (RadioGroup) ViewUtils.findView(this, R.id.rg_sex);
        nicknameInput = (EditText) ViewUtils.findView(this, R.id.et_nickname);

        // A copy of the stored user; its changes reach other screens only once saveUser stores
        // them.
        user = SchoolShopApp.instance.getPreferences().getUser();

        nicknameInput.setText(user.getNickName());

        // 性别: 1 男, 2 女, 0 未选择
        switch (user.getSex()){
            case 1:
                manRadio.setChecked(true);
                break;

            case 2:
                womanRadio.setChecked(true);
                break;

            default:
                break;
        }

        // This is registered after the initial radio is checked, so pre-filling does not fire it.
        // A user whose stored sex is 0 must tap a radio before submit will pass.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id other than the two radios maps to 0, meaning not chosen.
                int sex = 0;
                switch (checkedId){
                    case R.id.rb_man:
                        sex = 1;
                        break;

                    case R.id.rb_woman:
                        sex = 2;
                        break;

                    default:
                        break;
                }
                user.setSex(sex);
            }
        });

    }

    final void submit(){
        // The nickname is used as typed, without trimming.
        String nickname = nicknameInput.getText().toString();

        // A sex of 0 means neither radio has been chosen.
        if (user.getSex() == 0 || TextUtils.isEmpty(nickname)) {
            showToast("请将信息填写完整!");
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled by back or by an outside touch. It stays until the
            // update response or a request error dismisses it.
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage("正在提交...");
        }
        loadingDialog.show();
        // The nickname is set on the copy before the server confirms it.
        user.setNickName(nickname);
        ShopApi.updateUserInfo(requestManager, user, this, this);
    }

    @Override
    public void onSuccess(JSONObject response, long requestAction, long resultCode) {
        super.onSuccess(response, requestAction, resultCode);

        switch (RequestAction.fromValue(requestAction)){
            case GET_UPDATE_USER_INFO:
               try {
                   // When success is false, a fixed message is shown. The copy keeps the new
                   // nickname and sex, and they are sent again on the next submit.
                   if(response.getBoolean("success")){
                       showToast("修改成功");
                       SchoolShopApp.instance.getPreferences().saveUser(user);
                       finish();
                   }else{
                       showToast("服务器错误,请稍后尝试");
                   }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.showToast(R.string.internet_error_server_error);
                }
                // Dismissed after both the success path and the failure path.
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }

                break;

            default:
                break;
        }
    }

    @Override public void onError(RequestError error, long requestAction, long resultCode) {
        super.onError(error, requestAction, resultCode);

        switch (RequestAction.fromValue(requestAction)){
            case GET_UPDATE_USER_INFO:
                // On a request error nothing is saved, and the screen stays open.
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }
}
