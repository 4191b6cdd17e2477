/*
 * Shows the shopping cart and keeps it in step with local storage. loadData shows the total first,
 * then starts LoadCartTask, which reads the stored carts off the main thread and hands them to
 * setCarts. setCarts indexes the carts by goods id and requests each goods' details; each
 * successful single-item reply in onSuccess is paired with its cart into a CartData row. Checkbox,
 * count and delete actions change the adapter, pass the affected cart to ShopStore and recompute
 * the total, and commit sends the selected carts to PayActivity.
 */
package com.callera.school.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.callera.school.shop.R;
import com.callera.school.shop.activity.PayActivity;
import com.callera.school.shop.adapter.CartAdapter;
import com.callera.school.shop.api.PriceFormatter;
import com.callera.school.shop.api.ResponseParser;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.api.ShopStore;
import com.callera.school.shop.bean.Cart;
import com.callera.school.shop.bean.GoodsInfo;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.data.adapter.CartData;
import com.callera.school.shop.support.RequestAction;
import com.common.ui.adapter.OnChildCheckedChangeListener;
import com.common.ui.adapter.OnItemChildClickListener;
import com.common.util.CollectionUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends BaseFragment implements OnItemChildClickListener, OnChildCheckedChangeListener {
    private RecyclerView recyclerView;
    private CheckBox selectAllBox;
    private TextView totalMoney;
    private TextView commitButton;

    CartAdapter cartAdapter;
    /**
     * Maps goods id to stored cart. setCarts rebuilds it, and onSuccess reads it to find the cart
     * for each goods reply.
     */
    private Map<Long, Cart> cartMap;
    /**
     * Kept so the running load task stays reachable from the fragment. The task itself holds the
     * fragment only weakly.
     */
    private LoadCartTask cartLoader;

    public CartFragment() {
        super(MainTab.GOU_WU);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setStatusBarColor(R.color.tab_shouye_status_bar_color);

        setContentLayout(R.layout.gouwu_fragment);

        TextView title = (TextView) findView(R.id.header_title);
        title.setText(R.string.tab_gouwuche_text);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        cartAdapter = new CartAdapter(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(cartAdapter);

        selectAllBox = (CheckBox) findView(R.id.cb_select_all);
        totalMoney = (TextView) findView(R.id.tv_total_money);
        commitButton = (TextView) findView(R.id.tv_commit);

    }

    @Override
    protected void initListeners() {
        cartAdapter.setOnItemChildClickListener(this);
        cartAdapter.setOnItemCheckedChangeListener(this);

        // Select-all marks every row, saves each row's cart, and then recomputes the total once
        // after the loop rather than once per row.
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cartAdapter.setAllSelected(isChecked);
                for (CartData cartData : cartAdapter.getDataList()) {
                    updateCartItem(cartData);
                }
                updateTotal();
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPay();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);

        // Runs before the load starts, so the label shows the current adapter total (none yet) at
        // once.
        updateTotal();
        // The weak reference lets the fragment be collected while the query runs. The task checks
        // for this before delivering.
        cartLoader = new LoadCartTask(new WeakReference<>(this));
        cartLoader.execute();
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    public void onItemCheckedChanged(ViewGroup parent, CompoundButton buttonView, int checkedPosition, boolean isChecked) {
        // The adapter is updated first, so the CartData read next already carries the new
        // selection when it is saved.
        cartAdapter.setItemSelected(checkedPosition, isChecked);

        CartData cartData = cartAdapter.getItem(checkedPosition);
        updateCartItem(cartData);

        updateTotal();
    }

    final void updateTotal() {
        final List<CartData> cartDatas = cartAdapter.getDataList();
        final double money = PriceFormatter.getTotalPrice(cartDatas);

        // The pattern drops trailing zeros and keeps at most two decimals: 7.0 gives "7", 12.5
        // gives "12.5", 3.456 gives "3.46".
        totalMoney.setText(getString(R.string.gou_wu_che_total_money_text, new DecimalFormat("###############0.##").format(money)));
    }

    final void goToPay() {
        final List<CartData> selectedItems = PriceFormatter.getSelectedItems(cartAdapter.getDataList());
        // With zero selected rows, no activity starts and a toast is shown instead.
        final int size = CollectionUtils.size(selectedItems);
        if (size > 0) {
            final List<Cart> carts = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                final Cart cart = selectedItems.get(i).getCart();
                carts.add(cart);
            }
            Intent intent = new Intent(getActivity(), PayActivity.class);
            // The cast holds because carts was created as an ArrayList just above.
            intent.putParcelableArrayListExtra("key_pay_data", (ArrayList<? extends Parcelable>) carts);
            startActivity(intent);
        } else {
            showToast("未选中任何物品或商品信息已变更");
        }
    }


    @Override
    public void onItemChildClick(ViewGroup parent, View view, int position) {
        // The row is fetched before the switch, so the delete branch still has it after removeItem
        // drops it from the adapter.
        CartData cartData = cartAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_gou_wu_che_sub:
                cartAdapter.decrementCount(position);
                updateCartItem(cartData);
                break;
            case R.id.iv_gou_wu_che_plus:
                cartAdapter.incrementCount(position);
                updateCartItem(cartData);
                break;
            case R.id.iv_gou_wu_che_del:
                // The stored entry is removed by default user id and goods id only, and then the
                // row leaves the adapter.
                deleteCartItem(cartData);
                cartAdapter.removeItem(cartData);
                break;
        }
        // Runs after every child click, including views whose id matches no case.
        updateTotal();
    }

    private void deleteCartItem(CartData cartData) {
        final Cart cart = new Cart();
        cart.setUserId(User.DEF_ID);
        cart.setGoodsId(cartData.getGoodsInfo().getId());
        ShopStore.deleteCart(cart);
    }

    private void updateCartItem(CartData cartData) {
        ShopStore.saveCart(cartData.getCart());
    }

    /**
     * Clears the map and the adapter first, so a repeated load does not duplicate rows. Rows then
     * appear one at a time, as each detail reply arrives.
     */
    void setCarts(List<Cart> carts) {
        if (cartMap == null)
            cartMap = new HashMap<>();
        else
            cartMap.clear();
        cartAdapter.clearItems();

        final int size = CollectionUtils.size(carts);
        for (int i = 0; i < size; i++) {
            Cart cart = carts.get(i);
            Long goodsId = cart.getGoodsId();
            // If two carts share a goods id, the later one replaces the earlier in the map, but a
            // request is still sent for each.
            cartMap.put(goodsId, cart);
            // details arrive in onSuccess and are added to the adapter there
            ShopApi.getGoodsDetailInfo(requestManager, goodsId, this, this);
        }
    }

    @Override
    public void onSuccess(JSONObject response, long requestCode, long resultCode) {
        super.onSuccess(response, requestCode, resultCode);
        // Only goods detail replies are handled here. Other request codes fall through after the
        // base class has seen them.
        RequestAction requestAction = RequestAction.fromValue(requestCode);
        switch (requestAction) {
            case GET_GOODS_DETAIL_INFO:
                try {
                    List<GoodsInfo> list = ResponseParser.parseList(response, GoodsInfo.class);
                    int size = CollectionUtils.size(list);
                    // A reply must hold exactly one goods. Its id is used to find the cart stored
                    // under the same key in setCarts. Any other count shows the server's message.
                    if (size == 1) {
                        GoodsInfo goodsInfo = list.get(0);
                        CartData data = new CartData(cartMap.get(goodsInfo.getId()), goodsInfo);
                        List<CartData> dataList = new ArrayList<>();
                        dataList.add(data);
                        cartAdapter.addData(dataList);
                        updateTotal();
                    } else {
                        String message = ShopApi.getResponseMessage(getActivity(), response);
                        showToast(message);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is reported as a server error and adds no row.
                    e.printStackTrace();
                    showToast(R.string.internet_error_server_error);
                }

                break;
        }
    }
}
