/*
 * Shows one goods item and lets the user pick a variant (a GoodsInfo.MapInfo), set a quantity,
 * collect it, add it to the cart or buy it. onCreate reads "key_goods_id" and "key_new_or_ms",
 * binds the views and requests the detail. onSuccess keeps the single returned GoodsInfo and the
 * "canBuy" flag, and showGoodsInfo builds one checkable view per variant. selectedIndex and count
 * are shared state: onChecked, increaseCount and decreaseCount change them and then call
 * updatePriceAndStock, which redraws price, stock, quantity and the buy button. createCart reads
 * the same pair. Clicks only show a toast until goodsInfo has loaded.
 */
package com.callera.school.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callera.school.shop.R;
import com.callera.school.shop.api.PriceFormatter;
import com.callera.school.shop.api.ResponseParser;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.api.ShopStore;
import com.callera.school.shop.bean.Cart;
import com.callera.school.shop.bean.Collect;
import com.callera.school.shop.bean.GoodsInfo;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.view.AutoAdjustViewGroup;
import com.callera.school.shop.view.SlideShowView;
import com.callera.school.shop.view.radio.CheckGroupView;
import com.callera.school.shop.view.radio.CheckableTextView;
import com.callera.school.shop.view.radio.OnCheckedListener;
import com.common.ui.volley.VolleyCommonActivity;
import com.common.util.CollectionUtils;
import com.common.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailsActivity extends VolleyCommonActivity implements View.OnClickListener, OnCheckedListener {
    private SlideShowView slideShow;
    private TextView titleView;
    private ViewGroup mapInfoLayout;
    private TextView priceView;
    private TextView originPriceView;
    private TextView totalView;
    private TextView stockView;
    private View subButton;
    private View plusButton;
    private TextView countView;
    private View buyButton;
    private CheckGroupView checkGroupView;
    private View commentLayout;
    private TextView collectView;
    private TextView shareView;
    private GoodsInfo goodsInfo;
    /**
     * Index into mapInfos of the checked variant. It is 0 until onChecked changes it, matching the
     * first variant checked in showGoodsInfo.
     */
    private int selectedIndex = 0;
    /**
     * Chosen quantity: 0 when there are no variants, otherwise kept at 1 or more by
     * updatePriceAndStock.
     */
    private int count = 0;
    private List<GoodsInfo.MapInfo> mapInfos;
    /**
     * 是否为专享商品
     */
    private boolean isSpecial;

    /**
     * Set from the response's "canBuy" field; while false the buy button stays disabled whatever
     * the quantity.
     */
    private boolean canBuy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        setContentView(R.layout.goods_details_layout);

        actionBarHelper.setBackgroundColor(getResources().getColor(R.color.blue_status_bar_color));
        actionBarHelper.setTextColor(getResources().getColor(R.color.shared_color_white), R.id.action_bar_text);
        actionBarHelper.setImageResource(R.drawable.common_action_bar_white_back_icon, R.id.shared_action_bar_back);
        actionBarHelper.setText("商品详情", R.id.action_bar_text);

        // Special goods are capped at one piece in increaseCount and refused by the add-to-cart
        // button.
        isSpecial = getIntent().getBooleanExtra("key_new_or_ms", false);
        initViews();

        Long goodsId = getIntent().getLongExtra("key_goods_id", 0L);
        // A missing id extra sends 0. The reply is handled in onSuccess under
        // GET_GOODS_DETAIL_INFO.
        ShopApi.getGoodsDetailInfo(requestManager, goodsId, this, this);

    }

    private void initViews() {
        slideShow = (SlideShowView) ViewUtils.findView(this, R.id.sv_goods_images);
        slideShow.setIsAutoPlay(false);
        titleView = (TextView) ViewUtils.findView(this, R.id.tv_goods_title);
        collectView = (TextView) ViewUtils.findView(this, R.id.tv_sk);
        collectView.setOnClickListener(this);
        shareView = (TextView) ViewUtils.findView(this, R.id.tv_shared);
        shareView.setOnClickListener(this);
        mapInfoLayout = (ViewGroup) ViewUtils.findView(this, R.id.ll_goods_map_info_layout);
        priceView = (TextView) ViewUtils.findView(this, R.id.tv_price);
        originPriceView = (TextView) ViewUtils.findView(this, R.id.tv_origin_price);
        totalView = (TextView) ViewUtils.findView(this, R.id.tv_total);
        stockView = (TextView) ViewUtils.findView(this, R.id.tv_stock);
        plusButton = ViewUtils.findView(this, R.id.iv_gou_wu_che_plus);
        plusButton.setOnClickListener(this);
        subButton = ViewUtils.findView(this, R.id.iv_gou_wu_che_sub);
        subButton.setOnClickListener(this);
        countView = (TextView) ViewUtils.findView(this, R.id.tv_count);
        checkGroupView = (CheckGroupView) ViewUtils.findView(this, R.id.cgv_check_group_view);
        checkGroupView.setOnCheckedListener(this);
        commentLayout = ViewUtils.findView(this, R.id.ll_goods_pj);
        commentLayout.setOnClickListener(this);
        findViewById(R.id.bt_add).setOnClickListener(this);
        buyButton = findViewById(R.id.bt_buy);
        buyButton.setOnClickListener(this);
        // Starts disabled; only updatePriceAndStock enables it, and only once canBuy and a
        // quantity of at least 1 are known.
        buyButton.setEnabled(false);

        findViewById(R.id.ll_goods_details).setOnClickListener(this);
    }

    @Override
    public void onSuccess(JSONObject data, long requestCode, long resultCode) {
        super.onSuccess(data, requestCode, resultCode);
        RequestAction action = RequestAction.fromValue(requestCode);
        switch (action) {
            case GET_GOODS_DETAIL_INFO:
                try {
                    List<GoodsInfo> goodsInfos = ResponseParser.<GoodsInfo>parseList(data, GoodsInfo.class);
                    JSONObject jsonObject = data.getJSONObject("data");
                    // canBuy is only reassigned when the key is present, so a reply without it
                    // leaves the previous value (false at first).
                    if (jsonObject.has("canBuy")) {
                        canBuy = jsonObject.getString("canBuy").equals("1");
                    }
                    // Exactly one item is required; a reply with zero or several items shows the
                    // server message, and goodsInfo stays null.
                    if (CollectionUtils.size(goodsInfos) == 1) {
                        goodsInfo = goodsInfos.get(0);
                        showGoodsInfo(goodsInfo);
                    } else {
                        showToast(ShopApi.getResponseMessage(this, data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.internet_error_server_error);
                }
                break;
        }

    }

    private void showGoodsInfo(GoodsInfo goodsInfo) {
        slideShow.setImageUrls(goodsInfo.getImgUrl());
        titleView.setText(goodsInfo.getTitle());
        // Clears the views of any earlier load before building one view per variant.
        checkGroupView.removeAllViews();
        mapInfos = goodsInfo.getMapInfos();
        int itemCount = CollectionUtils.size(mapInfos);
        for (int i = 0; i < itemCount; i++) {
            GoodsInfo.MapInfo item = mapInfos.get(i);
            CheckableTextView textView = new CheckableTextView(this);
            AutoAdjustViewGroup.LayoutParams layoutParams = new AutoAdjustViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.shared_view_space_10dp);
            layoutParams.gravity = Gravity.CENTER;
            int pd = getResources().getDimensionPixelSize(R.dimen.shared_view_space_5dp);
            textView.setPadding(pd, pd, pd, pd);
            textView.setText(item.getMapValue());
            // The value is the variant's list index as text; onChecked parses it back into
            // selectedIndex.
            textView.setValue(String.valueOf(i));
            textView.setChecked(i == 0);
            checkGroupView.addView(textView, layoutParams);
        }
        updatePriceAndStock();

    }

    private void updatePriceAndStock() {
        // With variants, count is lifted to at least 1. For example, count 0 after loading becomes
        // 1, and a decrease from 1 to 0 is pushed back to 1, so the shown minimum is 1.
        if (CollectionUtils.size(mapInfos) > 0) {
            mapInfoLayout.setVisibility(View.VISIBLE);
            GoodsInfo.MapInfo mapInfo = mapInfos.get(selectedIndex);
            count = Math.max(count, 1);
            priceView.setText(PriceFormatter.format(calculateTotal()));
            originPriceView.setText(getString(R.string.goods_details_zkj, PriceFormatter.format(mapInfo.getOriginalPrice())));
            totalView.setText(getString(R.string.goods_details_xl, mapInfo.getTotal().toString()));
            stockView.setText(getString(R.string.goods_details_kc, mapInfo.getStock().toString()));
        } else {
            // Without variants, there is nothing to price, so the quantity is 0 and the variant
            // area is hidden.
            count = 0;
            buyButton.setEnabled(false);
            mapInfoLayout.setVisibility(View.GONE);
        }

        // Final buy state for both branches: enabled only when canBuy is true and count is at
        // least 1.
        buyButton.setEnabled(canBuy ? count >= 1 : false);
        countView.setText(String.valueOf(count));
    }

    private Double calculateTotal() {
        // Unit agent price times quantity; for example, an agent price of 12.5 with count 3 gives
        // 37.5. An index past the end of the list gives 0.
        return mapInfos.size() > selectedIndex ? mapInfos.get(selectedIndex).getAgentPrice() * count : 0d;
    }


    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }

    @Override
    public void onClick(View v) {
        // Every button depends on goodsInfo, so nothing is done until the detail has loaded.
        if (goodsInfo == null) {
            showToast("详情获取失败,请稍后操作.");
        } else {
            switch (v.getId()) {
                case R.id.tv_shared:
                    showToast("分享");
                    break;
                case R.id.tv_sk:
                    // The collect entry uses the default user id; toggleCollect returning true
                    // means the item is now collected, false means it was removed.
                    Collect collect = new Collect();
                    collect.setUserId(User.DEF_ID);
                    collect.setGoodsId(goodsInfo.getId());
                    if (ShopStore.toggleCollect(collect)) {
                        showToast("收藏成功");
                    } else {
                        showToast("取消收藏");
                    }
                    break;
                case R.id.iv_gou_wu_che_sub:
                    decreaseCount();
                    break;
                case R.id.iv_gou_wu_che_plus:
                    increaseCount();
                    break;
                case R.id.ll_goods_details:
                    // Order matters: GoodsDetailsPicActivity reads index 0 for the TW tab, 1 for
                    // CS and 2 for FW.
                    String[] details = new String[3];
                    details[0] = goodsInfo.getDetail();
                    // params and pack are used as image URLs and wrapped in HTML; detail is passed
                    // unchanged.
                    details[1] = wrapImageHtml(goodsInfo.getParams());
                    details[2] = wrapImageHtml(goodsInfo.getPack());
                    Intent intent = new Intent(this, GoodsDetailsPicActivity.class);
                    intent.putExtra("key_data", details);
                    startActivity(intent);
                    break;
                case R.id.ll_goods_pj:
                    Intent goodsCommentIntent = new Intent(this, GoodsCommentActivity.class);
                    // Same key GoodsCommentActivity reads, including its spelling.
                    goodsCommentIntent.putExtra("ket_goods_id", goodsInfo.getId());
                    startActivity(goodsCommentIntent);
                    break;
                case R.id.bt_add:
                    // Special goods can only be bought directly, never added to the cart.
                    if (isSpecial) {
                        showToast("专享商品只能购买哦!");
                        break;
                    }
                    // saveCart returning false is reported as the item already being in the cart.
                    if (ShopStore.saveCart(createCart())) {
                        showToast("成功添加到购物车");
                    } else {
                        showToast("已添加");
                    }
                    break;
                case R.id.bt_buy:
                    Intent payIntent = new Intent(this, PayActivity.class);
                    List<Cart> data = new ArrayList<Cart>();
                    data.add(createCart());
                    // The raw ArrayList cast lets the List<Cart> pass to
                    // putParcelableArrayListExtra.
                    payIntent.putParcelableArrayListExtra("key_pay_data", (ArrayList) data);
                    // Request code 4096 is matched in onActivityResult.
                    startActivityForResult(payIntent, 4096);
                    break;
            }
        }
    }

    private String wrapImageHtml(String imgUrl) {
        String imageHtml = "";
        // A null URL gives an empty string, so that tab gets no image.
        if (imgUrl != null) {
            imageHtml = "<p style=\"text-align: center\"><img src=" + "\"" + imgUrl + "\"" + "/></p>";
        }
        return imageHtml;
    }


    /**
     * Builds a cart entry from the current count and selectedIndex, so it reflects the quantity
     * and variant shown on screen.
     */
    private Cart createCart() {
        Cart cart = new Cart();
        cart.setCount(count);
        cart.setGoodsId(goodsInfo.getId());
        cart.setUserId(User.DEF_ID);
        // The entry starts as selected.
        cart.setSelected(1);
        // valueId is set only when variants exist; otherwise the entry carries no variant.
        if (CollectionUtils.isNotEmpty(mapInfos)) {
            cart.setValueId(mapInfos.get(selectedIndex).getValueId());
        }
        return cart;
    }

    private void increaseCount() {
        // Without variants, the quantity buttons do nothing.
        if (CollectionUtils.isNotEmpty(mapInfos)) {
            count++;
            if (isSpecial) {
                // Special goods are capped at one: from 1, a press makes 2, shows the toast and
                // sets count back to 1.
                if (count > 1) {
                    showToast("专享商品只能买一件.");
                    count = 1;
                }
            }
            updatePriceAndStock();
        }
    }

    private void decreaseCount() {
        if (CollectionUtils.isNotEmpty(mapInfos)) {
            // count may drop to 0 here; updatePriceAndStock lifts it back to 1.
            count--;
            updatePriceAndStock();
        }
    }


    @Override
    public void onChecked(CheckableTextView view) {
        selectedIndex = Integer.valueOf(view.getValue());
        updatePriceAndStock();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the details screen once the payment screen started with code 4096 reports
        // RESULT_OK.
        if (requestCode == 4096 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
