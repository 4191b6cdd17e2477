/*
 * Shows one coupon category as a list. initViews builds a CouponAdapter from the category's status
 * and calls refresh; loadPage requests that category's coupons from the server, with this fragment
 * receiving both replies and errors. Every result path ends in onLoadFinished. setCouponType must
 * be called before initViews, because couponType is dereferenced there. All requests go through
 * one RequestManager, which onDestroy cancels.
 */
package com.callera.school.shop.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.callera.school.shop.R;
import com.callera.school.shop.adapter.CouponAdapter;
import com.callera.school.shop.api.ResponseParser;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.Coupon;
import com.common.ui.base.fragment.BaseListFragment;
import com.common.volley.ErrorMessageHelper;
import com.common.volley.OnErrorListener;
import com.common.volley.OnResponseListener;
import com.common.volley.RequestError;
import com.common.volley.request.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 我的优惠券中一类 (CouponType) 的列表
 */
public class CouponFragment extends BaseListFragment implements OnResponseListener<JSONObject>, OnErrorListener {

    /**
     * Bound to this fragment so that onDestroy can cancel every request it issued.
     */
    private final RequestManager requestManager = new RequestManager(this);
    private CouponType couponType;

    /**
     * Must run before initViews; until then couponType is null and initViews would throw a
     * NullPointerException.
     */
    public void setCouponType(CouponType couponType) {
        this.couponType = couponType;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setupAdapter(new CouponAdapter(recyclerView, couponType.status), new LinearLayoutManager(getActivity()));
        refresh();
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void loadPage(int page) {
        // The page argument is ignored: the whole list for the category's value (1, 2 or 3) comes
        // back in one request.
        ShopApi.getMyCouponList(requestManager, couponType.value, this, this);
    }

    @Override
    public void onResponse(JSONObject response, long requestCode, long resultCode) {
        try {
            List<Coupon> coupons = ResponseParser.parseList(response, Coupon.class);
            // A null list means the response held no list, so the server's message is shown and
            // the adapter keeps its previous data.
            if (coupons != null) {
                adapter.setData(coupons);
            } else {
                showToast(ShopApi.getResponseMessage(getActivity(), response));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(R.string.internet_error_server_error);
        }
        // Runs after success, after a message and after a parse failure, so the loading state
        // always ends.
        onLoadFinished();
    }

    @Override
    public void onErrorResponse(RequestError error, long requestCode, long resultCode) {
        showToast(ErrorMessageHelper.getMessage(error, getActivity()));
        onLoadFinished();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        requestManager.cancelAll();
    }
}
