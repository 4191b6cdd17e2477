/*
 * Shows a paged list of the user's orders, filtered by the status passed in the "order_status"
 * extra. onCreate sets up the adapter and the title, then asks for page 1. loadPage maps the
 * status to a pay status for ShopApi.getOrderList. onSuccess parses the reply, appends or replaces
 * the adapter data depending on the base class's refreshing flag, and keeps the reply's count for
 * getPageCount. Tapping an order content row opens its goods details, and tapping its bt_pj child
 * view opens the comment editor for the same goods id.
 */
package com.callera.school.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.callera.school.shop.R;
import com.callera.school.shop.adapter.OrderListAdapter;
import com.callera.school.shop.api.ResponseParser;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.data.adapter.order.OrderBase;
import com.callera.school.shop.data.adapter.order.OrderContent;
import com.callera.school.shop.support.RequestAction;
import com.common.ui.adapter.OnItemChildClickListener;
import com.common.ui.adapter.OnItemClickListener;
import com.common.ui.volley.VolleyCommonListActivity;
import com.common.volley.RequestError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表
 */
public class OrderActivity extends VolleyCommonListActivity implements OnItemClickListener, OnItemChildClickListener {

    /**
     * Comes from the launching intent and is 0 when the extra is absent. It chooses both the title
     * and the pay status filter sent to the server.
     */
    private int orderStatus;
    /**
     * Stays 1 until the first list reply arrives, then holds data.count from the latest successful
     * reply. getPageCount returns it.
     */
    private int totalCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);

        orderStatus = getIntent().getIntExtra("order_status", 0);
        // The adapter is created here so that the listener calls that follow have a target.
        setAdapter(new OrderListAdapter(recyclerView, orderStatus), new LinearLayoutManager(this));
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        actionBarHelper.setText(getTabTitle(), R.id.action_bar_text);
        refreshLayout.setRefreshEnable(true);
        // Page indices start at 1 here.
        loadPage(1);
    }

    /**
     * Status 0, 1, 2 and 3 each pick their own title string. Any other value leaves the title
     * empty.
     */
    private String getTabTitle() {
        String title = "";
        switch (orderStatus) {
            case 0:
                title = getString(R.string.tab_wode_my_order_text);
                break;

            case 1:
                title = getString(R.string.tab_wode_order_finished);
                break;

            case 3:
                title = getString(R.string.tab_wode_order_dai_pai_song);
                break;

            case 2:
                title = getString(R.string.tab_wode_order_pai_song_zhong);
                break;
        }
        return title;
    }

    @Override
    public void onSuccess(JSONObject jsonObject, long action, long resultCode) {
        super.onSuccess(jsonObject, action, resultCode);

        switch (RequestAction.fromValue(action)) {
            case GET_ORDER_LIST:
                try {
                    List<OrderBase> list = ResponseParser.parseOrderList(jsonObject);
                    if (list != null) {
                        // Outside a refresh the new page is appended to the rows already shown.
                        // During a refresh it replaces them.
                        if (!refreshing) {
                            adapter.addData(list);
                        } else {
                            adapter.setData(list);
                        }
                        // This is read after the rows are updated. If data or count is missing,
                        // the JSONException branch runs, so the new rows stay on screen but a
                        // server error toast is shown.
                        totalCount = jsonObject.getJSONObject("data").getInt("count");
                    } else {
                        // A null list is treated as a failed reply, and the server's message is
                        // shown instead.
                        showToast(ShopApi.getResponseMessage(this, jsonObject));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.internet_error_server_error);
                }
                // Runs after a parsed reply, a failed reply and a parse error alike, so the
                // loading state always ends.
                onLoadFinished();
                break;
        }
    }

    @Override
    public void onError(RequestError error, long action, long resultCode) {
        super.onError(error, action, resultCode);
        // Ends the loading state on request errors as well, so the refresh indicator does not stay
        // on.
        onLoadFinished();
    }

    @Override
    protected void loadPage(int pageIndex) {
        // Maps status to pay status: 1 stays 1, 2 becomes 3, 3 becomes 2, and 0 or any other value
        // sends 0. For example, status 2 requests pay status 3.
        int payStatus = 0;
        switch (orderStatus) {
            case 2:
                payStatus = 3;
                break;

            case 1:
                payStatus = 1;
                break;

            case 3:
                payStatus = 2;
                break;
        }
        // Asks for 10 orders per page. This activity acts as both the success listener and the
        // error listener.
        ShopApi.getOrderList(requestManager, payStatus, pageIndex, 10, this, this);
    }

    @Override
    protected int getPageCount() {
        return totalCount;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position) {
        // Only OrderContent rows carry a goods id. Taps on other OrderBase rows do nothing.
        OrderBase o = ((OrderListAdapter) adapter).getItem(position);
        if (o instanceof OrderContent) {
            Intent intent = new Intent(this, GoodsDetailsActivity.class);
            intent.putExtra("key_goods_id", ((OrderContent) o).getGoodsId());
            startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        // Only the bt_pj view inside a row reacts. Its goods id is passed to the comment editor
        // under the same key the details screen uses.
        if (R.id.bt_pj == view.getId()) {
            OrderBase o = ((OrderListAdapter) adapter).getItem(position);
            if (o instanceof OrderContent) {
                Intent intent = new Intent(this, EditGoodsCommentActivity.class);
                intent.putExtra("key_goods_id", ((OrderContent) o).getGoodsId());
                startActivity(intent);
            }
        }
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }
}
