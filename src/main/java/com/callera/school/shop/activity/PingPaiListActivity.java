/*
 * Lists brand sections fetched from the shop API and opens the goods list for a tapped brand.
 * onCreate wires a BrandAdapter with this activity as its click listener and then sends the brand
 * request. onSuccess fills the adapter when the reply succeeds, or shows the server's message.
 * onBrandClick opens GoodsListActivity only when the brand's section title equals the today-brand
 * string, passing the list type, name and id as extras.
 */
package com.callera.school.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.callera.school.shop.R;
import com.callera.school.shop.adapter.BrandAdapter;
import com.callera.school.shop.adapter.BrandClickListener;
import com.callera.school.shop.api.ResponseParser;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.Brand;
import com.callera.school.shop.data.GoodsListType;
import com.callera.school.shop.support.RequestAction;
import com.common.ui.volley.VolleyCommonListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PingPaiListActivity extends VolleyCommonListActivity implements BrandClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        // The adapter is set before the request goes out, so it already exists when onSuccess
        // hands it the parsed sections.
        setAdapter(new BrandAdapter(recyclerView, this), new LinearLayoutManager(this));
        // The brand reply arrives in onSuccess tagged GET_BRAND.
        ShopApi.getBrand(requestManager, this, this);
        actionBarHelper.setText(getString(R.string.ping_pai_action_bar_text), R.id.action_bar_text);
    }

    @Override
    public void onSuccess(JSONObject response, long requestId, long resultCode) {
        super.onSuccess(response, requestId, resultCode);
        switch (RequestAction.fromValue(requestId)) {
            case GET_BRAND:
                try {
                    // A missing "success" key throws JSONException, which ends in the generic
                    // server-error toast rather than the server message.
                    if(response.getBoolean("success")){
                        adapter.setData(ResponseParser.parseBrandSections(response, this));
                    }else{
                        showToast(ShopApi.getResponseMessage(this, response));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.internet_error_server_error);
                }
                break;
        }
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }

    @Override
    public void onBrandClick(Brand brand) {
        // The check uses getBrandTitle, the section title, not getTitle. Only brands under the
        // today-brand heading open the list; any other brand gets a toast and nothing opens.
        if(!getString(R.string.good_list_today_ping_pai).equals(brand.getBrandTitle())){
            showToast("只能购买今日品牌商品!");
        }else{
            Intent intent = new Intent(this, GoodsListActivity.class);
            // The list type is sent as the enum ordinal, so the receiving screen must map it back
            // with the same GoodsListType order.
            intent.putExtra("key_list_type", GoodsListType.PING_PAI.ordinal());
            intent.putExtra("key_extra_name", brand.getTitle());
            intent.putExtra("key_extra_brand_id", brand.getId());
            startActivity(intent);
        }
    }
}
