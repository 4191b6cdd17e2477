/*
 * Lets the user add or edit a delivery address. The mode comes from the "edit_type" extra, used as
 * an index into EditMode. In UPDATE mode the Address from "address_data" pre-fills the form.
 * submit validates all five text fields and builds a new Address that carries the existing id, or
 * null when adding. It then sends the address with ShopApi.saveAddress. The SAVE_ADDRESS response
 * either shows a success toast and finishes, or re-enables the submit button.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.Address;
import com.callera.school.shop.support.RequestAction;
import com.common.ui.volley.VolleyCommonActivity;
import com.common.util.ViewUtils;
import com.common.volley.RequestError;

import org.json.JSONException;
import org.json.JSONObject;

/** 新增/修改收货地址 */
public class EditAddressActivity extends VolleyCommonActivity {

    /** 编辑模式 */
    private EditMode editType;

    /** 收获人 */
    private EditText nameInput;

    /** 收获地址 */
    private EditText addressInput;

    /** 邮政编码 */
    private EditText zipcodeInput;

    /** 手机 */
    private EditText phoneInput;

    /** 最佳收货时间 */
    private EditText bestTimeInput;

    /** 设为默认 */
    private CheckBox defaultCheckBox;

    /** 提交 */
    private View submitButton;

    /** 需要修改的地址 */
    private Address address;


    /**
     * editType must be set before getTitleText runs, because the title depends on it.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives 0, which selects the first declared EditMode constant. An index
        // past the last constant throws ArrayIndexOutOfBoundsException.
        editType = EditMode.values()[getIntent().getIntExtra("edit_type", 0)];
        if(editType == EditMode.UPDATE){
            // In ADD mode address stays null. initViews then leaves the fields empty, and submit
            // sends a null id.
            address = getIntent().getParcelableExtra("address_data");
        }

        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);

        setContentView(R.layout.edit_address_layout);

        actionBarHelper.setText(getTitleText(), R.id.action_bar_text);

        initViews();
    }

    private void initViews(){
        nameInput = (EditText) ViewUtils.findView(this, R.id.et_name);
        addressInput = (EditText) ViewUtils.findView(this, R.id.et_address);
        zipcodeInput = (EditText) ViewUtils.findView(this, R.id.et_code);
        phoneInput = (EditText) ViewUtils.findView(this, R.id.et_phone);
        bestTimeInput = (EditText) ViewUtils.findView(this, R.id.et_time);
        defaultCheckBox = (CheckBox) ViewUtils.findView(this, R.id.cb_default);
        submitButton = findViewById(R.id.tv_commit);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                submit();
            }
        });

        // The checkbox is checked when order equals 1, which matches the 1/0 mapping used in
        // submit.
        if(address != null){
            nameInput.setText(address.getConsignee());
            addressInput.setText(address.getAddress());
            zipcodeInput.setText(address.getZipcode());
            phoneInput.setText(address.getMobile());
            bestTimeInput.setText(address.getBestTime());
            defaultCheckBox.setChecked(address.getOrder() == 1);
        }


    }

    private String readText(TextView textView){
        // Leading and trailing whitespace is removed, so input made only of spaces counts as empty
        // in submit.
        return textView.getText().toString().trim();
    }

    /**
     * The local address string shadows the field, so the id has to be read through this.address.
     */
    final void submit() {
        String name = readText(nameInput);
        String address = readText(addressInput);
        String zipcode = readText(zipcodeInput);
        String phone = readText(phoneInput);
        String bestTime = readText(bestTimeInput);
        // 1: 默认地址, 0: 非默认
        int order = defaultCheckBox.isChecked() ? 1 : 0;
        // All five fields are required, including zip code and best time. If any is empty, a toast
        // is shown and the button stays enabled.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(address) || TextUtils.isEmpty(zipcode) || TextUtils.isEmpty(phone)
                ||TextUtils.isEmpty(bestTime)){
            showToast(R.string.info_not_full);
            return;
        }
        // Disabled to stop double submits. It is enabled again on a failed or unreadable response
        // or a request error.
        submitButton.setEnabled(false);
        Address addressToSave = new Address();
        // The id comes from the address being edited. It is null when adding a new one.
        addressToSave.setId(this.address != null ? this.address.getId() : null);
        addressToSave.setConsignee(name);
        addressToSave.setAddress(address);
        addressToSave.setZipcode(zipcode);
        addressToSave.setMobile(phone);
        addressToSave.setBestTime(bestTime);
        addressToSave.setOrder(order);

        ShopApi.saveAddress(requestManager, addressToSave, this, this);
    }


    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }

    private String getTitleText(){
        String title = "";
        switch (editType){
            case ADD:
                title = getString(R.string.edit_address_new_addr);
                break;

            case UPDATE:
                title = getString(R.string.edit_address_update_addr);
                break;

            default:
                break;
        }

        return title;
    }

    @Override
    public void onSuccess(JSONObject response, long requestAction, long resultCode) {
        super.onSuccess(response, requestAction, resultCode);

        switch (RequestAction.fromValue(requestAction)){
            case SAVE_ADDRESS:
                try {
                    // On success the screen finishes and the button stays disabled. When success
                    // is false, the button is re-enabled and the server's message is shown.
                    if(response.getBoolean("success")){
                        showToast(getSuccessMessage());
                        finish();
                    }else {
                        submitButton.setEnabled(true);
                        showToast(ShopApi.getResponseMessage(this, response));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    submitButton.setEnabled(true);
                    this.showToast(R.string.internet_error_server_error);
                }
                break;

            default:
                break;
        }
    }

    @Override public void onError(RequestError error, long requestAction, long resultCode) {
        super.onError(error, requestAction, resultCode);

        switch (RequestAction.fromValue(requestAction)){
            case SAVE_ADDRESS:
                // A request error re-enables the button with no toast from this class.
                submitButton.setEnabled(true);
                break;

            default:
                break;
        }
    }

    /**
     * Uses the same mode switch as getTitleText. Any other mode gives an empty string.
     */
    private String getSuccessMessage(){
        String message = "";
        switch (editType){
            case ADD:
               message = getString(R.string.edit_address_new_addr_success);
                break;

            case UPDATE:
                message = getString(R.string.edit_address_update_addr_success);
                break;

            default:
                break;
        }

        return message;
    }

}
