/*
 * Shows coupons in a RecyclerView in one of two modes, chosen in onCreate. In picking mode the
 * list comes from the intent, and tapping a row returns its index as the result. In browsing mode,
 * pages of 10 are fetched through ShopApi.getCouponList. onSuccess either replaces or appends
 * rows, based on the base class's refreshing flag, and stores data.count in totalCount. Tapping
 * the claim view in a row sends a claim request. A successful claim sets receiveSuccess and
 * reloads page 1, so the next list response replaces all rows and shows a toast instead of
 * updating totalCount.
 */
package com.callera.school.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.callera.school.shop.R;
import com.callera.school.shop.adapter.CouponAdapter;
import com.callera.school.shop.adapter.CouponStatus;
import com.callera.school.shop.api.ResponseParser;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.Coupon;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.view.dialog.LoadingDialog;
import com.common.ui.adapter.OnItemChildClickListener;
import com.common.ui.adapter.OnItemClickListener;
import com.common.ui.volley.VolleyCommonListActivity;
import com.common.volley.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coupon list with two modes. Started with a "key_data" coupon list, it shows those coupons for
 * use and returns the tapped position. Started without it, it pages coupons from the server and
 * lets the user claim them.
 */
public class CouponListActivity extends VolleyCommonListActivity implements OnItemClickListener,
        OnItemChildClickListener{
    /**
     * Returned as is by getPageCount. Starts at 1 and is overwritten from data.count on each list
     * response that is not a post-claim reload.
     */
    private int totalCount = 1;

    /**
     * Set to true only after a successful claim. It marks the next GET_COUPON_LIST response as the
     * page-1 reload. Both list handlers clear it, so a failed reload does not leave it set.
     */
    private boolean receiveSuccess;

    /**
     * Created on the first claim tap and reused afterwards. Its showing state decides whether a
     * claim tap sends a request.
     */
    private LoadingDialog loadingDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setActionBarLayout(R.layout.simple_action_bar_text_icon_layout);
        super.setStatusBarColor(R.color.tab_shouye_status_bar_color);

        recyclerView.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
        // Adds right and bottom padding of 5dp only. Left and top stay 0.
        recyclerView.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.shared_view_space_5dp),
                getResources().getDimensionPixelSize(R.dimen.shared_view_space_5dp));

        // Passed-in coupons are shown as NOT_USE with only row clicks wired. There is no paging,
        // refresh or server request in this mode.
        if(getIntent().hasExtra("key_data")){
            setAdapter(new CouponAdapter(recyclerView, CouponStatus.NOT_USE), new LinearLayoutManager(this));
            ArrayList<Coupon> coupons = getIntent().getParcelableArrayListExtra("key_data");
            adapter.setData(coupons);
            // Only row clicks are wired here. The position sent back by onItemClick indexes this
            // passed-in list, so the caller can map it to its own copy.
            adapter.setOnItemClickListener(this);
        }else {
            setAdapter(new CouponAdapter(recyclerView, CouponStatus.ALL), new LinearLayoutManager(this));
            this.enableLoadMore();

            refreshLayout.setRefreshEnable(true);
            // Requests the first page right away. Its response is handled under GET_COUPON_LIST in
            // onSuccess.
            loadPage(1);

            // Only child clicks, meaning claims, are wired in this mode. Tapping a row itself does
            // nothing.
            adapter.setOnItemChildClickListener(this);
        }

        actionBarHelper.setText(getString(R.string.you_hui_quan_action_bar_text), R.id.action_bar_text);
    }

    @Override protected void loadPage(int page) {
        super.loadPage(page);

        // Each page asks the server for 10 coupons.
        ShopApi.getCouponList(requestManager, page, 10, this, this);
    }

    @Override protected int getPageCount() {
        return this.totalCount;
    }

    @Override public void onSuccess(JSONObject response, long requestAction, long resultCode) {
        super.onSuccess(response, requestAction, resultCode);

        switch (RequestAction.fromValue(requestAction)){
            case GET_COUPON_LIST:
                try {
                    List<Coupon> coupons = ResponseParser.parseList(response, Coupon.class);
                    // A null list is treated as an unsuccessful response, and the server's message
                    // is shown instead.
                    if(coupons != null){
                        // After a claim, page 1 replaces every row, and totalCount keeps its
                        // previous value.
                        if(receiveSuccess){
                            receiveSuccess = false;
                            adapter.setData(coupons);
                            showToast("领取成功");
                        }else {
                            // When refreshing, the rows are replaced. Otherwise the next page is
                            // appended to them.
                            if (refreshing){
                                adapter.setData(coupons);
                            }else{
                                adapter.addData(ResponseParser.parseList(response, Coupon.class));
                            }

                            // Reading "data.count" can throw JSONException. If it does,
                            // onLoadFinished is skipped, and rows added above stay added.
                            totalCount = response.getJSONObject("data").getInt("count");
                        }

                    }else{
                        this.showToast(ShopApi.getResponseMessage(this, response));
                    }

                    onLoadFinished();

                } catch (JSONException e) {
                    e.printStackTrace();
                    this.showToast(R.string.internet_error_server_error);
                }

                // Clears the flag even when parsing threw before the branch above could clear it.
                // Without this, a later ordinary page load would be treated as a post-claim
                // reload.
                if(receiveSuccess){
                    receiveSuccess = false;
                }

                break;

            case GET_COUPON:
                try {
                    // When success is false, no message is shown. Only the dialog is dismissed.
                    if(response.getBoolean("success")){
                        receiveSuccess = true;
                        this.loadPage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.showToast(R.string.internet_error_server_error);
                }

                // Dismissing after every claim response lets the next tap send a request again,
                // because sending depends on the dialog not showing.
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }

                break;

            default:
                break;
        }
    }

    /**
     * A list error clears the claim flag and ends the load. A claim error only dismisses the
     * dialog.
     */
    @Override public void onError(RequestError error, long requestAction, long resultCode) {
        super.onError(error, requestAction, resultCode);

        switch (RequestAction.fromValue(requestAction)){
            case GET_COUPON_LIST:
                if(receiveSuccess){
                    receiveSuccess = false;
                }

                onLoadFinished();
                break;

            case GET_COUPON:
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

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
       switch (view.getId()) {
            case R.id.tv_coupon_get_use:
              Coupon coupon = ((CouponAdapter)adapter).getItem(position);
                // Coupons already received ignore the tap.
                if(!coupon.getIsReceive()) {
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(this);
                        loadingDialog.setMessage("正在领取");
                    }

                    // While a claim is pending the dialog is still showing. A repeated tap only
                    // calls show again and sends no second request.
                    if (!loadingDialog.isShowing()) {
                        ShopApi.getCoupon(requestManager, ((CouponAdapter)adapter).getItem(position), this, this);
                    }

                    loadingDialog.show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super has handled the back press, and cancels the requests tracked by
        // requestManager.
        requestManager.cancelAll();
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        Intent intent = new Intent();
        // The result uses the same "key_data" key as the incoming coupon list, but here it carries
        // an int position.
        intent.putExtra("key_data", position);
        setResult(RESULT_OK, intent);

        finish();
    }
}
