/*
 * Shows the service address for one school. The school name and id come from the launching intent.
 * The name is displayed at once, and the address is fetched from the server and filled in when the
 * GET_SERVER_ADDRESS reply arrives in onSuccess.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.support.RequestAction;
import com.common.ui.volley.VolleyCommonActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolAddressActivity extends VolleyCommonActivity {
    private TextView schoolNameView;
    private TextView addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setContentView(R.layout.school_address_layout);
        actionBarHelper.setText("服务地址", R.id.action_bar_text);
        schoolNameView = (TextView) findViewById(R.id.text_view_school_name);
        addressView = (TextView) findViewById(R.id.text_view_school_address);
        String schoolName = getIntent().getStringExtra("key_school_name");
        // A missing id extra becomes -1 and is still sent; the request is never skipped.
        long schoolId = getIntent().getLongExtra("key_school_id", -1);
        ShopApi.getServerAddress(requestManager, schoolId, schoolName, this, this);
        // A missing name extra is null, and it is still passed to both the request and the view.
        schoolNameView.setText(schoolName);
    }

    @Override
    public void onSuccess(JSONObject response, long requestId, long resultCode) {
        super.onSuccess(response, requestId, resultCode);
        try {
            switch (RequestAction.fromValue(requestId)){
                case GET_SERVER_ADDRESS:
                    // When "success" is false nothing is shown, and the address view keeps
                    // whatever the layout gave it. Only a JSON error, such as a missing success,
                    // data or address key, produces a toast.
                    if(response.getBoolean("success")){
                        String address = response.getJSONObject("data").getString("address");
                        addressView.setText(address);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(R.string.internet_error_server_error);
        }
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }
}
