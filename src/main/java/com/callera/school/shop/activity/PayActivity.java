/*
 * Runs checkout for the carts passed in the "key_pay_data" extra. onCreate sends the carts to
 * ShopApi.createOrder behind a non-cancelable loading dialog. That reply fills in the goods rows,
 * the goods total, the coupon list and the default address, and enables the pay button. Pressing
 * pay sends the address, an optional coupon and the goods to ShopApi.settleAccount. The HF channel
 * stops there; other channels ask ShopApi.payment for a charge and start a payment activity, whose
 * result in onActivityResult either finishes the screen, shows an error, or on cancel reloads the
 * order. The fields payType, goodsTotal, couponList and selectedCouponIndex are shared state that
 * refreshPrice reads to redraw the totals.
 */
package com.callera.school.shop.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callera.school.shop.R;
import com.callera.school.shop.api.ImageDisplay;
import com.callera.school.shop.api.PriceFormatter;
import com.callera.school.shop.api.ShopApi;
import com.callera.school.shop.bean.Address;
import com.callera.school.shop.bean.Cart;
import com.callera.school.shop.bean.Coupon;
import com.callera.school.shop.data.pay.PayData;
import com.callera.school.shop.support.RequestAction;
import com.callera.school.shop.view.dialog.LoadingDialog;
import com.common.json.JsonUtils;
import com.common.log.LogUtils;
import com.common.ui.volley.VolleyCommonActivity;
import com.common.util.CollectionUtils;
import com.common.util.ViewUtils;
import com.common.volley.RequestError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends VolleyCommonActivity implements View.OnClickListener {

    /**
     * Request codes for the address and coupon pickers. They are distinct from 16, the code used
     * for the payment activity.
     */
    private final static int REQUEST_ADDRESS_LIST = 0x1;
    private final static int REQUEST_COUPON_USE = 0x112;
    private TextView addressText;
    private ImageView selectAddressButton;
    private TextView transportText;
    private RadioGroup payWayGroup;
    private RadioButton zfbRadio;
    private RadioButton wxRadio;
    private RadioButton hfRadio;

    private LinearLayout goodsListLayout;
    private TextView goodsTotalText;
    private TextView shippingText;
    private TextView orderTotalText;
    private TextView couponDiscountText;
    private TextView payButton;
    private View couponLayout;
    private ImageView couponIcon;
    private LoadingDialog loadingDialog;

    /**
     * Carts from the intent. addGoodsView overwrites their counts with the server's numbers and
     * removes changed items, so submitOrder sends only what remains.
     */
    private List<Cart> cartList;
    /**
     * 商品总额
     */
    private double goodsTotal;
    private Address address;
    /**
     * Package-private and set to ZFB in the constructor, so a channel exists before any radio
     * change. The radio group listener updates it.
     */
    PayChannel payType;
    private List<Coupon> couponList;
    /**
     * -1 means no coupon is chosen. Otherwise it is an index into couponList, returned by the
     * coupon list screen.
     */
    private int selectedCouponIndex = -1;

    public PayActivity() {
        payType = PayChannel.ZFB;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_layout);
        setActionBarLayout(R.layout.simple_action_bar_with_text_layout);
        setStatusBarColor(R.color.tab_shouye_status_bar_color);
        actionBarHelper.setText("订单详情", R.id.action_bar_text);
        initViews();
        // Must be read before loadPayInfo, which builds the create-order request from it.
        cartList = getIntent().getParcelableArrayListExtra("key_pay_data");
        loadPayInfo(cartList);
        // Shown as non-cancelable, so the user waits until the create-order reply or an error
        // dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("正在创建订单信息,请稍后...");
        loadingDialog.show();
    }

    /**
     * Builds one PayGoodsInfo per cart with its goods id, count and value id, and sends them as
     * JSON. The reply arrives in onSuccess as GET_CREATE_ORDER.
     */
    private void loadPayInfo(List<Cart> cartList) {
        int len = CollectionUtils.size(cartList);
        PayData.DataList data = new PayData.DataList();
        data.list = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            Cart cart = cartList.get(i);
            PayData.DataList.PayGoodsInfo goodsInfo = new PayData.DataList.PayGoodsInfo();
            goodsInfo.goodsId = cart.getGoodsId();
            goodsInfo.number = cart.getCount();
            goodsInfo.valueId = cart.getValueId();
            data.list.add(goodsInfo);
        }
        ShopApi.createOrder(requestManager, JsonUtils.toJson(data), this, this);
    }

    /**
     * Runs after a cancelled payment. It drops the coupons, disables pay and clears the goods
     * rows, then requests a fresh create-order so that totals, coupons and address come from the
     * server again. The rows are cleared first so the new reply does not add duplicates.
     */
    private void resetCoupon() {
        couponList = null;
        selectedCouponIndex = -1;
        payButton.setEnabled(false);
        goodsListLayout.removeAllViews();
        loadPayInfo(cartList);
    }

    /**
     * Linear search for the first cart with this goods id. It returns null when nothing matches,
     * because cart is reset on every non-matching step.
     */
    private Cart findCart(long goodsId) {
        int size = CollectionUtils.size(cartList);
        Cart cart = null;
        for (int i = 0; i < size; i++) {
            cart = cartList.get(i);
            if (cart.getGoodsId() == goodsId) {
                break;
            }
            cart = null;
        }
        return cart;
    }

    private void initViews() {
        addressText = (TextView) ViewUtils.findView(this, R.id.tv_address);
        selectAddressButton = (ImageView) ViewUtils.findView(this, R.id.iv_select_address);
        selectAddressButton.setOnClickListener(this);
        transportText = (TextView) ViewUtils.findView(this, R.id.tv_transportation);

        payWayGroup = (RadioGroup) ViewUtils.findView(this, R.id.rg_pay);
        zfbRadio = (RadioButton) ViewUtils.findView(this, R.id.rv_zfb_pay);
        wxRadio = (RadioButton) ViewUtils.findView(this, R.id.rv_wx_pay);
        hfRadio = (RadioButton) ViewUtils.findView(this, R.id.rv_hf_pay);

        // Each color span starts just after the newline. The first label has five characters with
        // the newline at index 5, so its span starts at 6. The other two labels have four
        // characters, so theirs start at 5.
        SpannableString zfbText = new SpannableString("支付宝支付\n配送费用:\uffe50.00");
        zfbText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_text_ways_color)), 6, zfbText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        zfbRadio.setText(zfbText);

        SpannableString wxText = new SpannableString("微信支付\n配送费用:\uffe50.00");
        wxText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_text_ways_color)), 5, wxText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        wxRadio.setText(wxText);

        SpannableString hfText = new SpannableString("货到付款\n配送费用:\uffe50.00");
        hfText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_text_ways_color)), 5, hfText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        hfRadio.setText(hfText);

        // Each change of channel recomputes the prices, because the freight is looked up from
        // payType.
        payWayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rv_zfb_pay:
                        payType = PayChannel.ZFB;
                        break;

                    case R.id.rv_wx_pay:
                        payType = PayChannel.WX;
                        break;

                    case R.id.rv_hf_pay:
                        payType = PayChannel.HF;
                        break;
                }
                refreshPrice();
            }
        });
        goodsListLayout = (LinearLayout) ViewUtils.findView(this, R.id.ll_goods_list_layout);

        goodsTotalText = (TextView) ViewUtils.findView(this, R.id.tv_goods_ze);
        shippingText = (TextView) ViewUtils.findView(this, R.id.tv_yf_info);
        orderTotalText = (TextView) ViewUtils.findView(this, R.id.tv_order_ze);
        couponDiscountText = (TextView) ViewUtils.findView(this, R.id.tv_yhj_info);
        payButton = (TextView) ViewUtils.findView(this, R.id.tv_pay);
        payButton.setOnClickListener(this);
        // Stays disabled until a create-order reply that contains goods arrives.
        payButton.setEnabled(false);
        // address is still null at this point, so this clears the address text.
        refreshAddress();
        findViewById(R.id.ll_coupon_layout).setOnClickListener(this);
        findViewById(R.id.tv_del_coupon).setOnClickListener(this);
        couponLayout = ViewUtils.findView(this, R.id.rl_coupon_list_layout);
        couponIcon = (ImageView) ViewUtils.findView(this, R.id.iv_coupon_icon);
    }

    @Override
    protected int getActionBarStyle() {
        return R.style.AppCommonActionBarStyle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select_address:
                Intent intent = new Intent(this, AddressManagerActivity.class);
                intent.putExtra("key_select_address", true);
                startActivityForResult(intent, REQUEST_ADDRESS_LIST);
                break;

            case R.id.ll_coupon_layout:
                // couponList is set only from the create-order reply. Before that reply, or when
                // the list is empty, a toast is shown instead of opening the list.
                if (CollectionUtils.isEmpty(couponList)) {
                    showToast("沒有可用的优惠券");
                    break;
                }
                Intent couponIntent = new Intent(this, CouponListActivity.class);
                couponIntent.putParcelableArrayListExtra("key_data", (ArrayList<? extends Parcelable>) couponList);
                // The chosen index comes back under the same "key_data" key in onActivityResult.
                startActivityForResult(couponIntent, REQUEST_COUPON_USE);
                break;

            case R.id.tv_del_coupon:
                // Removing a coupon only resets the index. couponList is kept, so another coupon
                // can still be picked.
                couponLayout.setVisibility(View.GONE);
                selectedCouponIndex = -1;
                refreshPrice();
                break;

            case R.id.tv_pay:
                submitOrder();
                break;
        }
    }

    /**
     * Requires an address. The coupon id is added only when hasCoupon is true, and shoppingId is
     * sent as null. The goods come from the current cartList, which addGoodsView may have trimmed.
     * The reply arrives as GET_SETTLE_ORDER.
     */
    private void submitOrder() {
        if (address == null) {
            showToast("地址不能为空!");
        } else {
            loadingDialog.setMessage("正在创建订单信息,请稍后...");
            loadingDialog.show();

            int size = CollectionUtils.size(cartList);
            PayData payData = new PayData();
            payData.list = new PayData.DataList();
            payData.list.addressId = address.getId();
            if (hasCoupon()) {
                payData.list.couponId = couponList.get(selectedCouponIndex).getId();
            }
            payData.list.shoppingId = null;
            payData.list.goodsList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                Cart cart = cartList.get(i);
                PayData.DataList.PayGoodsInfo goodsInfo = new PayData.DataList.PayGoodsInfo();
                goodsInfo.goodsId = cart.getGoodsId();
                goodsInfo.number = cart.getCount();
                goodsInfo.valueId = cart.getValueId();
                payData.list.goodsList.add(goodsInfo);
            }
            ShopApi.settleAccount(requestManager, JsonUtils.toJson(payData), this, this);
        }
    }

    /**
     * A reply without goods is ignored and pay stays disabled. Otherwise it stores the total and
     * the coupons, enables pay, adds one row per goods item, and takes the server's address as
     * current, replacing any address chosen earlier.
     */
    private void applyOrderData(PayData.CreateOrderData data) {
        if (data != null && data.goodsList != null && data.goodsList.length > 0) {
            goodsTotal = data.goodsTotalPrice;
            couponList = data.couponList;
            payButton.setEnabled(true);
            goodsListLayout.setVisibility(View.VISIBLE);
            for (int i = 0, len = data.goodsList.length; i < len; i++) {
                addGoodsView(data.goodsList[i]);
            }
            address = data.address;
            refreshAddress();
        }
    }

    /**
     * The row is added before it is filled in. An item counts as changed when no cart has its
     * goods id, or when the cart's value id differs from the server's. For example, cart valueId 7
     * against reply valueId 8 shows the change notice and drops that cart from the later settle
     * request.
     */
    private void addGoodsView(PayData.CreateOrderData.GoodsDetails goodsDetails) {
        View v = LayoutInflater.from(this).inflate(R.layout.pay_layout_goods_item, goodsListLayout, false);
        goodsListLayout.addView(v);
        Cart cart = findCart(goodsDetails.goodsId);
        boolean isDataChanged = !(cart != null && cart.getValueId() == goodsDetails.valueId);
        if (cart != null) {
            cart.setCount(goodsDetails.number);
        }
        ImageDisplay.display((ImageView) v.findViewById(R.id.image), goodsDetails.imgUrl);
        ViewUtils.setText(v, R.id.tv_count, "*" + goodsDetails.number);
        ViewUtils.setText(v, R.id.name, goodsDetails.title);
        if (isDataChanged) {
            ViewUtils.setText(v, R.id.desc, "商品信息变更");
            ViewUtils.setText(v, R.id.tv_price, "商品信息变更");
            cartList.remove(cart);
        } else {
            ViewUtils.setText(v, R.id.desc, goodsDetails.attr);
            ViewUtils.setText(v, R.id.tv_price, PriceFormatter.format(Double.valueOf(goodsDetails.agentPrice)));
        }
        // Runs once per row. The totals do not depend on the rows, so the repeated calls give the
        // same result.
        refreshPrice();
    }

    final void refreshPrice() {
        // This returns the shipping fee, which is 0 for every channel.
        double freight = computeFreight();
        shippingText.setText(PriceFormatter.format(Double.valueOf(freight)));
        goodsTotalText.setText(PriceFormatter.format(Double.valueOf(goodsTotal)));
        double discount = 0;
        if (hasCoupon()) {
            discount = Double.valueOf(couponList.get(selectedCouponIndex).getAmount());
        }
        couponDiscountText.setText("-" + PriceFormatter.format(Double.valueOf(discount)));
        // Example: freight 0, goods total 120.00 and coupon amount 20 give 100.00.
        double total = freight + goodsTotal - discount;
        orderTotalText.setText(PriceFormatter.format(Double.valueOf(total)));
    }

    private double computeFreight() {
        switch (payType) {
            case ZFB:
            case WX:
            case HF:
                return 0;

            default:
                return 0;
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject, long action, long resultCode) {
        super.onSuccess(jsonObject, action, resultCode);
        switch (RequestAction.fromValue(action)) {
            case GET_CREATE_ORDER:
                try {
                    // When success is false, the server's message is shown. The dialog is
                    // dismissed after success, failure and parse errors alike. The order data sits
                    // in the nested data.list object.
                    if (jsonObject.getBoolean("success")) {
                        jsonObject = jsonObject.getJSONObject("data").getJSONObject("list");
                        PayData.CreateOrderData payData = JsonUtils.fromJson(jsonObject.toString(), PayData.CreateOrderData.class);
                        applyOrderData(payData);
                    } else {
                        showToast(ShopApi.getResponseMessage(this, jsonObject));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.internet_error_server_error);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;

            case GET_SETTLE_ORDER:
                try {
                    if (jsonObject.getBoolean("success")) {
                        jsonObject = jsonObject.getJSONObject("data").getJSONObject("list");
                        String orderId = jsonObject.getString("orderId");
                        String orderAmount = jsonObject.getString("orderAmount");
                        // HF returns RESULT_OK and closes here. The other channels send the
                        // orderId and orderAmount from this reply, with the channel string, to
                        // ShopApi.payment.
                        if (payType == PayChannel.HF) {
                            showToast("下单成功.");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ShopApi.payment(requestManager, orderId, getPayChannel(), orderAmount, this, this);
                        }
                    } else {
                        showToast(ShopApi.getResponseMessage(this, jsonObject));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.internet_error_server_error);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;

            case GET_PAY_MENT:
                try {
                    // On success the dialog is not dismissed here. The whole data object is passed
                    // on as the charge, and the payment activity opens on top.
                    if (jsonObject.getBoolean("success")) {
                        jsonObject = jsonObject.getJSONObject("data");
                        launchPayment(jsonObject.toString());
                    } else {
                        showToast(ShopApi.getResponseMessage(this, jsonObject));
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(R.string.internet_error_server_error);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
                break;
        }
    }

    /**
     * ZFB and WX both target the app's own wxapi.WXPayEntryActivity. Its result comes back under
     * request code 16 in onActivityResult.
     */
    private void launchPayment(String charge) {
        Intent intent = new Intent();
        ComponentName componentName = null;
        String packageName = getPackageName();
        switch (payType) {
            case ZFB:
            case WX:
                componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                break;
        }
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
        startActivityForResult(intent, 16);
    }

    /**
     * Maps ZFB to "alipay" and WX to "wx". HF yields an empty string, but the HF flow finishes at
     * the settle reply and never requests a payment.
     */
    private String getPayChannel() {
        String channel = "";
        switch (payType) {
            case ZFB:
                channel = "alipay";
                break;

            case WX:
                channel = "wx";
                break;
        }
        return channel;
    }

    @Override
    public void onError(RequestError error, long action, long resultCode) {
        super.onError(error, action, resultCode);
        // Only the three checkout requests close the dialog on error. Other actions leave it as it
        // is.
        switch (RequestAction.fromValue(action)) {
            case GET_CREATE_ORDER:
            case GET_SETTLE_ORDER:
            case GET_PAY_MENT:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Shows name, phone, and address with zip code. A null address, or one without a consignee,
     * clears the text.
     */
    private void refreshAddress() {
        if (address != null && address.getConsignee() != null) {
            addressText.setText("姓\t\t名:\t" + address.getConsignee() + "\n"
                    + "号\t\t码:\t" + address.getMobile() + "\n"
                    + "地\t\t址:\t" + address.getAddress() + "," + address.getZipcode());
        } else {
            addressText.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, including a cancelled address or coupon pick.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_ADDRESS_LIST:
                    address = data.getParcelableExtra("key_select_address");
                    refreshAddress();
                    break;

                case REQUEST_COUPON_USE:
                    // Falls back to -1 when the extra is missing. hasCoupon then reports no
                    // coupon, although the coupon panel is still shown.
                    selectedCouponIndex = data.getIntExtra("key_data", -1);
                    showCoupon();
                    break;

                case 16:
                    String result = data.getExtras().getString("pay_result");
                    /* 处理返回值
                     * "success" - payment succeed
                     * "fail"    - payment failed
                     * "cancel"  - user canceled
                     */
                    String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                    String extraMsg = data.getExtras().getString("extra_msg"); // 其他信息
                    LogUtils.debug("result=%s,errorMsg=%s, extraMsg=%s", result, errorMsg, extraMsg);
                    // On "fail" the screen stays open for another try. On "cancel" the order is
                    // reloaded through resetCoupon, so coupons and goods are fetched again. Any
                    // other value does nothing.
                    if ("success".equals(result)) {
                        showToast("支付成功.");
                        setResult(RESULT_OK);
                        finish();
                    } else if ("fail".equals(result)) {
                        showToast("出现了一个错误,请稍后尝试.");
                    } else if ("cancel".equals(result)) {
                        resetCoupon();
                    }
                    break;
            }
        }
    }

    /**
     * True only when the list is non-empty and an index has been chosen. refreshPrice, submitOrder
     * and showCoupon all check this before reading couponList at selectedCouponIndex.
     */
    private boolean hasCoupon() {
        return CollectionUtils.isNotEmpty(couponList) && selectedCouponIndex != -1;
    }

    /**
     * Makes the coupon panel visible and loads the icon only when a coupon is chosen, then
     * recomputes the totals with the discount.
     */
    private void showCoupon() {
        couponLayout.setVisibility(View.VISIBLE);
        if (hasCoupon()) {
            ImageDisplay.display(couponIcon, couponList.get(selectedCouponIndex).getImgUrl());
        }
        refreshPrice();
    }
}
