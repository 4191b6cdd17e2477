/*
 * Lists the user's saved addresses, reloading them from the server on every resume, and lets the
 * user add, edit, delete or mark one as default. Add and edit open EditAddressActivity with an
 * EditMode ordinal and, for edits, the address itself. Load and delete replies both come back to
 * onSuccess or onError, where the RequestAction request code tells them apart. On pause the tapped
 * default is sent to the server and the list's default is written to the app preferences. When
 * started with key_select_address true, tapping a row instead returns that address to the caller.
 */
package com.callera.school.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.callera.school.shop.R;
import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.adapter.AddressAdapter;
import com.callera.school.shop.api.ResponseParser;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.Address;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.view.BottomSpaceDecoration;
import com.callera.school.shop.view.dialog.LoadingDialog;
import com.common.ui.adapter.OnItemChildClickListener;
import com.common.ui.adapter.OnItemClickListener;
import com.common.ui.volley.VolleyCommonListActivity;
import com.common.volley.RequestError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerActivity extends VolleyCommonListActivity implements OnItemChildClickListener, OnItemClickListener {

    /**
     * address item data
     */
    private Address selectedAddress;

    /**
     * Read from the key_select_address extra. When true, row clicks end the screen with the tapped
     * address as its result.
     */
    private boolean selectMode;
    /**
     * Created on the first delete and reused after that. While it is showing, further delete taps
     * send no new request.
     */
    private LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        initActionBar();
        Intent intent = getIntent();
        selectMode = intent.getBooleanExtra("key_select_address", false);
        rootLayout.setBackgroundResource(R.color.color_e0e0e0);
        AddressAdapter adapter = new AddressAdapter(recyclerView);
        setAdapter(adapter, new LinearLayoutManager(this));
        adapter.setOnItemChildClickListener(this);
        // This activity is registered for row clicks only in select mode, and those clicks finish
        // the screen with a result.
        if (selectMode) {
            adapter.setOnItemClickListener(this);
        }
        recyclerView.addItemDecoration(new BottomSpaceDecoration(getResources().getDimensionPixelOffset(
                R.dimen.address_list_line_divider)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here also refreshes the list after returning from EditAddressActivity, which is
        // started without waiting for a result.
        loadAddresses();
    }

    private void initActionBar() {
        setActionBarLayout(R.layout.simple_action_bar_two_text_icon_layout);
        int textColor = getResources().getColor(R.color.color_444444);
        // 设置标题
        actionBarHelper.setTextColor(textColor, R.id.action_bar_center_text);
        actionBarHelper.setText(getString(R.string.tab_wode_address_manager_text), R.id.action_bar_center_text);
        // 设置右侧新增地址按钮
        actionBarHelper.setText(getString(R.string.add_new_address_text), R.id.action_bar_right_text);
        actionBarHelper.setTextColor(getResources().getColor(R.color.color_abc9fd), R.id.action_bar_right_text);
        actionBarHelper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The edit screen receives the mode as an int ordinal under edit_type, with no
                // address for a new entry.
                startEditActivity(EditMode.ADD.ordinal(), null);
            }
        }, R.id.action_bar_right_text);
    }

    /**
     * Uses startActivity, not startActivityForResult, so any change appears only through the
     * reload in onResume.
     */
    private void startEditActivity(int extraEditType, Address item) {
        Intent intent = new Intent(this, EditAddressActivity.class);
        intent.putExtra("edit_type", extraEditType);
        if (item != null) {
            intent.putExtra("address_data", item);
        }
        startActivity(intent);
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        Address item = ((AddressAdapter) adapter).getItem(position);
        switch (view.getId()) {
            case R.id.iv_def_address:
                // Only the last default tap before a pause is sent to the server, because each tap
                // overwrites this field.
                selectedAddress = item;
                // when set default address.
                ((AddressAdapter) adapter).toggleDefault(position);
                break;
            case R.id.tv_edit:
                startEditActivity(EditMode.UPDATE.ordinal(), item);
                break;
            case R.id.tv_delete:
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(this);
                    progressDialog.setMessage("正在删除");
                }
                if (!progressDialog.isShowing()) {
                    // begin execute delete task, if not show. Add this just
                    // want avoid not response many event.
                    ShopApi.deleteAddress(requestManager, item, this, this);
                }
                progressDialog.show();
                break;
        }
    }

    private void loadAddresses() {
        ShopApi.getAddress(requestManager, this, this);
    }

    @Override
    public void onSuccess(JSONObject response, long requestCode, long resultCode) {
        super.onSuccess(response, requestCode, resultCode);
        try {
            switch (RequestAction.fromValue(requestCode)) {
                case GET_ADDRESS:
                    List<Address> result = ResponseParser.parseList(response, Address.class);
                    if (result != null) {
                        adapter.setData(result);
                    } else {
                        showToast(ShopApi.getResponseMessage(this, response));
                    }
                    break;
                case DEL_ADDRESS:
                    try {
                        boolean success = response.getBoolean("success");
                        // A successful delete starts a fresh load rather than removing the row
                        // locally, so the list shows what the server returns.
                        if (success) {
                            loadAddresses();
                            showToast("删除成功");
                        } else {
                            showToast("服务器错误,请稍后尝试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(R.string.internet_error_server_error);
                    }
                    // The dialog is closed whether the delete succeeded, was refused or returned
                    // malformed JSON, which lets the next delete go through.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(R.string.internet_error_server_error);
        }
    }

    @Override
    public void onError(RequestError error, long requestCode, long resultCode) {
        super.onError(error, requestCode, resultCode);
        // Here only a failed delete is handled, by closing its dialog; every other failure is left
        // to the superclass.
        switch (RequestAction.fromValue(requestCode)) {
            case DEL_ADDRESS:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, including when opening the edit screen, so the stored default
        // follows the list as last shown.
        saveDefaultAddress();
    }

    private void saveDefaultAddress() {
        Address defaultAddress = null;
        if (selectedAddress != null) {
            // Passes null listeners, so the outcome of the save is not observed. Sent once.
            ShopApi.saveAddress(requestManager, selectedAddress, null, null);
            selectedAddress = null;
        }
        // find the default address in the list; the last match wins.
        int itemCount = adapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            Address address = ((AddressAdapter) adapter).getItem(i);
            // An order of 1 marks the default. If no row matches, null is saved to the
            // preferences.
            if (address.getOrder() == 1) {
                defaultAddress = address;
            }
        }
        SchoolShopApp.instance.getPreferences().saveDefaultAddress(defaultAddress);
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // return the selected address to the caller.
        Intent result = new Intent();
        // The address is passed as a Parcelable extra.
        result.putExtra("key_select_address", ((AddressAdapter) adapter)
                .getItem(position));
        // The result reuses the key_select_address key that switched on select mode.
        setResult(Activity.RESULT_OK, result);
        finish();
    }

}
