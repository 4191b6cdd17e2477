/*
 * Shows a paged list of comments for one goods item, whose id comes from the "ket_goods_id" intent
 * extra. onCreate styles the action bar, puts a GoodsCommentAdapter on the inherited recyclerView
 * and requests page 1 through loadPage. Each GET_FOR_GOOD response is parsed into GoodsComment
 * objects. While refreshing, these replace the adapter data; otherwise they are appended. The
 * "count" field of the response's "data" object is kept as the page count returned by
 * getPageCount. Success, parse failure and request error all end in onLoadFinished.
 */
package com.callera.school.shop.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.callera.school.shop.R;
import com.callera.school.shop.adapter.GoodsCommentAdapter;
import com.callera.school.shop.api.ResponseParser;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.GoodsComment;
import com.callera.school.shop.support.RequestAction;
import com.common.ui.volley.VolleyCommonListActivity;
import com.common.volley.RequestError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCommentActivity extends VolleyCommonListActivity {
    /**
     * Page count returned by getPageCount; it stays 1 until a response carries a "count" field.
     */
    private int pageCount = 1;
    /**
     * 商品id
     */
    private Long goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        // The key "ket_goods_id" must match the extra GoodsDetailsActivity puts; without it the id
        // is 0, and 0 is still sent to the server.
        goodsId = getIntent().getLongExtra("ket_goods_id", 0L);

        actionBarHelper.setBackgroundColor(getResources().getColor(R.color.blue_status_bar_color));
        actionBarHelper.setTextColor(getResources().getColor(R.color.shared_color_white), R.id.action_bar_text);
        actionBarHelper.setImageResource(R.drawable.common_action_bar_white_back_icon, R.id.shared_action_bar_back);
        actionBarHelper.setText("评论信息", R.id.action_bar_text);

        GoodsCommentAdapter listAdapter = new GoodsCommentAdapter(recyclerView);
        setAdapter(listAdapter, new LinearLayoutManager(this));
        refreshLayout.setRefreshEnable(true);
        showLoading();

        // Page indexes start at 1, not 0.
        loadPage(1);
    }


    @Override
    protected void loadPage(int pageIndex) {
        // Page size is fixed at 10. This activity is both the success and the error listener, so
        // the reply arrives in onSuccess or onError.
        ShopApi.getCommentForGood(requestManager, goodsId, pageIndex, 10, this, this);
    }

    @Override
    public void onSuccess(JSONObject data, long requestCode, long resultCode) {
        super.onSuccess(data, requestCode, resultCode);
        RequestAction action = RequestAction.fromValue(requestCode);
        switch (action) {
            case GET_FOR_GOOD:
                try {
                    List<GoodsComment> goodsComments = ResponseParser.<GoodsComment>parseList(data, GoodsComment.class);
                    if (goodsComments != null) {
                        // The inherited refreshing flag picks the case: a pull-to-refresh replaces
                        // the list, and a later page is added to the end.
                        if (refreshing) {
                            adapter.setData(goodsComments);
                        } else {
                            adapter.addData(goodsComments);
                        }
                        // A missing "data" object throws JSONException, which is caught below and
                        // shown as a server error toast.
                        JSONObject jsonObject = data.getJSONObject("data");
                        if (jsonObject.has("count")) {
                            pageCount = jsonObject.getInt("count");
                        }
                    } else {
                        // A null list means the server gave no comment list, so its own message is
                        // shown instead.
                        showToast(ShopApi.getResponseMessage(this, data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.internet_error_server_error);
                }
                // Runs after both the parsed and the failed case, so every GET_FOR_GOOD reply ends
                // the current load.
                onLoadFinished();
                break;
        }

    }

    @Override
    public void onError(RequestError requestError, long requestCode, long resultCode) {
        super.onError(requestError, requestCode, resultCode);
        // A failed request must also end the load, or the list would keep waiting for a reply.
        onLoadFinished();
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }

    @Override
    protected int getPageCount() {
        return pageCount;
    }


}
