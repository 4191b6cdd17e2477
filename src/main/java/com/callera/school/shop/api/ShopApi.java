/*
 * Builds and queues the app's HTTP calls to the shop server with Volley. Each public method puts a
 * fixed absolute address into an Android Uri.Builder, appends query parameters and usually the
 * saved login token, and wraps the result in a Volley request. It then hands that request to the
 * caller's RequestManager together with the ordinal of a RequestAction constant. Responses reach
 * the caller only through the passed listeners: the JSON requests deliver parsed objects directly,
 * while the string-based POSTs first parse the reply text into a JSONObject. getResponseMessage
 * turns a reply into user-facing text.
 */
package com.callera.school.shop.api;

import android.content.Context;
import android.net.Uri.Builder;
import android.text.TextUtils;

import com.callera.school.shop.SchoolShopApp;
import com.callera.school.shop.bean.Address;
import com.callera.school.shop.bean.Coupon;
import com.callera.school.shop.bean.User;
import com.callera.school.shop.support.ErrorCode;
import com.callera.school.shop.support.RequestAction;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.volley.request.RequestManager;
import com.common.volley.request.RequestUrl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 商店网络请求处理
 */
public class ShopApi {

    /**
     * 首页
     */
    public static void getHome(RequestManager queue, Response.Listener<JSONObject> responseListener,
                               Response.ErrorListener errorListener) {
        // Every call starts from a fresh Builder. The full address goes into the encoded path
        // unchanged, and RequestUrl.build later turns the builder into the request URL.
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/home/getHome");
        // Nothing else is added here, so the query holds only the token, read from preferences at
        // the moment of the call.
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder),
                null,
                responseListener, errorListener);

        // The RequestAction ordinal is passed with the request. Because an ordinal follows
        // declaration order, reordering that enum's constants changes the number sent by every
        // call in this class.
        queue.add(RequestAction.GET_HOME.ordinal(), request);
    }

    /**
     * 获得用户配置的地址
     */

    public static void getClientAddress(RequestManager queue,
                                        Response.Listener<JSONObject> responseListener,
                                        Response.ErrorListener errorListener) {
        Builder builder = new Builder();
        // Unlike most calls here, no token is appended, so this request carries no query
        // parameters at all.
        builder.encodedPath("http://203.0.113.10/api/city/getClientAddress");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder),
                null,
                responseListener, errorListener);

        queue.add(RequestAction.GET_CLIENT_ADDRESS.ordinal(), request);
    }

    /**
     * 获得品牌列表
     */
    public static void getBrand(RequestManager queue,
                                Response.Listener<JSONObject> responseListener,
                                Response.ErrorListener errorListener) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/brand/getBrand");
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder),
                null,
                responseListener,
                errorListener);
        queue.add(RequestAction.GET_BRAND.ordinal(), request);

    }

    /**
     * 获得优惠券详情
     */
    public static void getCoupon(RequestManager queue, Coupon coupon,
                                 Response.Listener<JSONObject> responseListener,
                                 Response.ErrorListener errorListener) {
        Builder builder = new Builder();
        // cid and mark come from the coupon's getters through String.valueOf. coupon must be
        // non-null, or the call throws before anything is queued.
        builder.encodedPath("http://203.0.113.10/api/coupon/getCoupon")
                .appendQueryParameter("cid", String.valueOf(coupon.getId()))
                .appendQueryParameter("mark", String.valueOf(coupon.getMark()));
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder),
                null,
                responseListener, errorListener);
        queue.add(RequestAction.GET_COUPON.ordinal(), request);
    }

    /**
     * 获得优惠券列表
     *
     * @param page 页数
     */
    public static void getCouponList(RequestManager queue, int page, int pageSize, Response.Listener<JSONObject> responseListener,
                                     Response.ErrorListener errorListener) {
        Builder builder = new Builder();
        // page and limit are sent exactly as given, with no range check. For example, page 2 and
        // pageSize 20 add page=2 and limit=20 before the token.
        builder.encodedPath("http://203.0.113.10/api/coupon/getCouponList")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(pageSize));
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, responseListener,
                errorListener);
        queue.add(RequestAction.GET_COUPON_LIST.ordinal(), request);
    }

    /**
     * 获得我的优惠券列表
     */
    public static void getMyCouponList(RequestManager queue, int type,
                                       Response.Listener<JSONObject> responseListener,
                                       Response.ErrorListener errorListener) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/coupon/getMyCouponList");
        // 为0时不按状态筛选
        if (type != 0) {
            builder.appendQueryParameter("status", String.valueOf
                    (type));
        }
        // The token always follows the optional status. With type 3 the query reads status=3 and
        // then the token; with type 0 it holds only the token.
        appendToken(builder);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, responseListener,
                errorListener);
        queue.add(RequestAction.GET_MY_COUPON_LIST.ordinal(), request);
    }

    /**
     * 用户注册接口
     *
     * @param phone   电话
     * @param pwd     密码
     * @param code    验证码
     * @param success 回调成功
     * @param fail    回调失败
     */
    public static void registerUser(RequestManager queue, String phone, String pwd, String code,
                                    Response.Listener<JSONObject> success,
                                    Response.ErrorListener fail) {
        Builder builder = new Builder();
        // Two builders are used. builder supplies only the URL, while form holds tel, password and
        // code, which postForm writes into the POST body.
        builder.encodedPath("http://203.0.113.10/api/user/register");
        Builder form = new Builder()
                .appendQueryParameter("tel", phone)
                .appendQueryParameter("password", pwd)
                .appendQueryParameter("code", code);

        // No token is appended for registration, so the request carries no login state.
        JsonObjectRequest request = postForm(builder, form, success, fail);
        queue.add(RequestAction.USER_REGISTER.ordinal(), request);
    }

    /**
     * 用户登录接口
     */
    public static void loginUser(RequestManager queue, String phone, String pwd, Response.Listener<JSONObject> success,
                                 Response.ErrorListener fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/user/login");
        Builder form = new Builder()
                .appendQueryParameter("tel", phone)
                .appendQueryParameter("password", pwd);
        // Login posts only tel and password in the form and, like registration, appends no token.
        JsonObjectRequest request = postForm(builder, form, success, fail);
        queue.add(RequestAction.USER_LOGIN.ordinal(), request);
    }

    /**
     * 重置密码
     */
    public static void resetPassword(RequestManager queue, String phone, String pwd, String code,
                                     Response.Listener<JSONObject> success,
                                     Response.ErrorListener fail) {
        Builder builder = new Builder();
        // Uses the same form fields as registerUser, but posts them to the updatePassword address
        // under its own RequestAction.
        builder.encodedPath("http://203.0.113.10/api/user/updatePassword");
        Builder form = new Builder()
                .appendQueryParameter("tel", phone)
                .appendQueryParameter("password", pwd)
                .appendQueryParameter("code", code);

        JsonObjectRequest request = postForm(builder, form, success, fail);
        queue.add(RequestAction.USER_RESET_PASSWORD.ordinal(), request);
    }

    /**
     * 获取验证码
     *
     * @param phone   电话
     * @param success 回调成功
     * @param fail    回调失败
     */
    public static void sendSmsCode(RequestManager queue, String phone, Response.Listener<JSONObject> success,
                                   Response.ErrorListener fail) {
        Builder builder = new Builder();
        // Unlike the form-posting user calls, the phone number here goes in the GET query, and no
        // token is added.
        builder.encodedPath("http://203.0.113.10/api/sms/sendTelCode")
                .appendQueryParameter("tel", phone);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success,
                fail);
        queue.add(RequestAction.GET_SMS_CODE.ordinal(), request);
    }

    /**
     * 获取服务器的信息
     */
    public static String getResponseMessage(Context context, JSONObject response) throws
            JSONException {
        // getString throws JSONException when msg is absent, so the reply must carry a msg key
        // even when it is empty.
        String msg = response.getString("msg");
        // An empty msg falls back to the text ErrorCode maps from the integer code, which must
        // then be present or getInt throws. A non-empty msg is returned as is.
        if (TextUtils.isEmpty(msg)) {
            return ErrorCode
                    .fromCode(response.getInt("code")).getMessage
                            (context);
        }
        return msg;
    }

    /**
     * 获得公开的学校
     */
    public static void getOpenSchool(RequestManager queue, String address, int
            page, int pageSize,
                                     Response.Listener<JSONObject> success,
                                     Response.ErrorListener fail) {
        Builder builder = new Builder();
        // The city text is percent-encoded by appendQueryParameter, so spaces or non-ASCII names
        // are escaped. page and limit follow, then the token.
        builder.encodedPath("http://203.0.113.10/api/city/getOpenSchool")
                .appendQueryParameter("city", address)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(pageSize));
        appendToken(builder);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success,
                fail);
        queue.add(RequestAction.GET_OPEN_SCHOOL.ordinal(), request);
    }

    /**
     * 获得公开的学校
     * 默认返回第一页,第一页返回的数量为10条数据
     */
    public static void getOpenSchoolFirstPage(RequestManager queue, String address,
                                              Response.Listener<JSONObject> success,
                                              Response.ErrorListener fail) {
        // Fixes page 1 and page size 10, exactly as if getOpenSchool were called with those two
        // numbers.
        getOpenSchool(queue, address, 1, 10, success, fail);
    }


    /**
     * 获得分类下面的商品列表
     */
    public static void getTypeGoodsList(RequestManager queue, Long categoryId,
                                        int type,
                                        int page,
                                        int limit,
                                        Response.Listener<JSONObject> success,
                                        Response.ErrorListener fail) {
        Builder builder = new Builder();
        // type, page and limit are always sent. categoryId is optional and is added after them.
        builder.encodedPath("http://203.0.113.10/api/goods/getTypeGoodsList")
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(limit));

        // A null categoryId leaves the parameter out of the query entirely.
        if (categoryId != null) {
            builder.appendQueryParameter("categoryId", categoryId.toString());
        }
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, fail);
        queue.add(RequestAction.GET_GOODS_LIST.ordinal(), request);
    }

    /**
     * 提取出分类对应的商品
     */
    public static void getCategoryGoodsList(RequestManager queue, int type,
                                            Long catgoryId,
                                            int page,
                                            int limit,
                                            Response.Listener<JSONObject> success,
                                            Response.ErrorListener fail) {
        Builder builder = new Builder();
        // categoryId is always present in this query. Passing null does not throw, because
        // String.valueOf sends the four letters null as its value.
        builder.encodedPath("http://203.0.113.10/api/goods/getCategoryGoodsList")
                .appendQueryParameter("categoryId", String.valueOf(catgoryId))
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("limit", String.valueOf(limit));
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, fail);
        queue.add(RequestAction.GET_CATEGORY_GOODS_LIST.ordinal(), request);
    }

    /**
     * 获得品牌下的商品列表
     */
    public static void getBrandGoodList(RequestManager queue, Long brandId, int page,
                                        int pageSize,
                                        Response.Listener<JSONObject> success,
                                        Response.ErrorListener fail) {
        Builder builder = new Builder();
        // brandId.toString() requires a non-null id. A null brandId throws NullPointerException
        // before the request is built or queued.
        builder.encodedPath("http://203.0.113.10/api/brand/getGoodById")
                .appendQueryParameter("brandId", brandId.toString())
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(pageSize));
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, fail);
        queue.add(RequestAction.GET_BRAND_GOOD_LIST.ordinal(), request);
    }

    /**
     * 商品类型的促销
     */
    public static void getCategoryDiscountGoodsList(RequestManager queue, Long
            categoryId, int type, int
                                                            page, int pageSize, Response.Listener<JSONObject>
                                                            success, Response.ErrorListener fail) {

        Builder builder = new Builder();
        // Takes the same parameters as getCategoryGoodsList in a different order, and a null
        // categoryId is again sent as the text null.
        builder.encodedPath("http://203.0.113.10/api/goods/getCategoryDiscountGoodsList")
                .appendQueryParameter("categoryId", String.valueOf(categoryId))
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(pageSize));
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, fail);
        queue.add(RequestAction.GET_DISCOUNT_GOODS_LIST.ordinal(), request);

    }

    /**
     * 根据关键词搜索
     */
    public static void searchGoods(RequestManager queue, String keyWord, int page, int
            pageSize,
                                   Response.Listener<JSONObject> success,
                                   Response.ErrorListener fail) {
        Builder builder = new Builder();
        // The keyword is encoded by appendQueryParameter, so a search with a space or an ampersand
        // stays a single parameter instead of breaking the query.
        builder.encodedPath("http://203.0.113.10/api/goods/getSearch")
                .appendQueryParameter("keywords", keyWord)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(pageSize));
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, fail);
        queue.add(RequestAction.GET_SEARCH_GOODS_LIST.ordinal(), request);
    }

    /**
     * 查询所有地址
     */
    public static void getAddress(RequestManager queue, Response.Listener<JSONObject> success,
                                  Response.ErrorListener fail) {
        Builder builder = new Builder();
        // The only parameter sent is the token.
        builder.encodedPath("http://203.0.113.10/api/address/getAddress");
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, fail);
        queue.add(RequestAction.GET_ADDRESS.ordinal(), request);

    }

    public static void deleteAddress(RequestManager queue, Address address, Response.Listener<JSONObject> success,
                                     Response.ErrorListener fail) {

        Builder builder = new Builder();
        // Deletion is a GET with addressId in the query. address must be non-null, and its id is
        // turned into text through String.valueOf.
        builder.encodedPath("http://203.0.113.10/api/address/delAddress")
                .appendQueryParameter("addressId", String.valueOf(address.getId()));
        appendToken(builder);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, fail);
        queue.add(RequestAction.DEL_ADDRESS.ordinal(), request);
    }

    public static void saveAddress(RequestManager queue, Address address, Response.Listener<JSONObject> success,
                                   Response.ErrorListener fail) {
        Builder builder = new Builder();
        // String.valueOf turns each getter result into text, so a null field is sent as the four
        // letters null rather than being left out.
        builder.encodedPath("http://203.0.113.10/api/address/saveAddress")
                .appendQueryParameter("consignee", String.valueOf(address
                        .getConsignee()))
                .appendQueryParameter("address", String.valueOf(address
                        .getAddress()))
                .appendQueryParameter("mobile", String.valueOf(address
                        .getMobile()))
                .appendQueryParameter("zipcode", String.valueOf(address
                        .getZipcode()))
                .appendQueryParameter("bestTime", String.valueOf(address
                        .getBestTime()))
                .appendQueryParameter("order", String.valueOf(address
                        .getOrder()));
        // addressId is sent only when the address already carries an id. Without one, the request
        // has no addressId parameter.
        if (address.getId() != null) {
            builder.appendQueryParameter("addressId", String.valueOf(address.getId()));
        }
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, fail);
        queue.add(RequestAction.SAVE_ADDRESS.ordinal(), request);
    }

    /**
     * Reads the token from the application's preferences on every call, so a request built after
     * the stored token changes picks up the current value. Each caller invokes this after its
     * other parameters, so token comes last in the query.
     */
    private static void appendToken(Builder builder) {
        builder.appendQueryParameter("token", SchoolShopApp.instance
                .getPreferences().getToken());
    }

    /**
     * 以表单POST发送form中的参数, 密码和验证码不出现在URL中; 返回的JSON同GET请求一样交给回调
     */
    private static JsonObjectRequest postForm(Builder builder, Builder form,
                                              Response.Listener<JSONObject> success,
                                              Response.ErrorListener fail) {
        // Subclasses JsonObjectRequest with no JSON body object and replaces both the body and its
        // content type. The server receives a URL-encoded form, while the reply is still parsed as
        // JSON for the success listener.
        return new JsonObjectRequest(Request.Method.POST, RequestUrl.build(builder), null, success, fail) {
            @Override
            public String getBodyContentType() {
                // This must describe the body built below, because Volley sends this string as the
                // Content-Type header.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                // form was filled only through appendQueryParameter, so getEncodedQuery yields
                // text such as tel=x and password=y joined by an ampersand, with each value
                // already percent-encoded. getBytes uses Android's default charset, UTF-8.
                return form.build().getEncodedQuery().getBytes();
            }
        };
    }

    /**
     * 查询用户信息
     */
    public static void getUserInfo(RequestManager queue, Response.Listener<JSONObject> success,
                                   Response.ErrorListener fail) {
        Builder builder = new Builder();
        // Only the token is sent; the reply comes back as parsed JSON like the other GET calls.
        builder.encodedPath("http://203.0.113.10/api/user/getUserInfo");
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, fail);
        queue.add(RequestAction.GET_USER_INFO.ordinal(), request);
    }

    /**
     * 获取商品分类
     */
    public static void getCategoryList(RequestManager queue, Response.Listener<JSONObject> success,
                                       Response.ErrorListener fail) {
        Builder builder = new Builder();
        // Takes no arguments besides the queue and listeners, so the query again holds only the
        // token.
        builder.encodedPath("http://203.0.113.10/api/category/getCategoryList");
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, fail);
        queue.add(RequestAction.GET_CATEGORY_LIST.ordinal(), request);
    }

    /**
     * 获得商品的详情
     */
    public static void getGoodsDetailInfo(RequestManager queue, Long goodId,
                                          Response.Listener<JSONObject> success,
                                          Response.ErrorListener fail) {
        Builder builder = new Builder();
        // goodId must be non-null, because toString is called on it directly.
        builder.encodedPath("http://203.0.113.10/api/goods/getGoodsDetailInfo")
                .appendQueryParameter("goodsId", goodId.toString());
        appendToken(builder);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, fail);
        queue.add(RequestAction.GET_GOODS_DETAIL_INFO.ordinal(), request);
    }

    public static void settleAccount(RequestManager queue, String settle, Response.Listener<JSONObject> success,
                                     Response.ErrorListener fail) {
        Builder builder = new Builder();
        // The settlement text is sent verbatim as the POST body, while the token travels in the
        // URL.
        builder.encodedPath("http://203.0.113.10/api/order/settleAccount");
        appendToken(builder);
        // StringRequest is used so the raw settle string can be the body. The success lambda
        // parses the reply text into a JSONObject, so callers get the same listener type as with
        // the GET calls.
        StringRequest post = new StringRequest(Request.Method.POST, RequestUrl.build(builder), response -> {
                    // 将返回的字符串转为JSON交给回调
                    try {
                        // If the reply text is not valid JSON, the exception is printed and
                        // neither success nor fail is called.
                        success.onResponse(new JSONObject(response));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }, error -> fail.onErrorResponse(error)) {
            @Override
            public byte[] getBody() {
                // Overriding getBody replaces Volley's form encoding of getParams, so the string
                // is sent exactly as given. The content type is not overridden, so Volley's
                // default form-urlencoded header accompanies this body.
                return settle.getBytes();
            }
        };
        queue.add(RequestAction.GET_SETTLE_ORDER.ordinal(), post);
    }


    public static void createOrder(RequestManager queue, String purchase, Response.Listener<JSONObject> success,
                                   Response.ErrorListener fail) {
        Builder builder = new Builder();
        // Follows the same pattern as settleAccount: purchase is posted verbatim, the reply string
        // becomes a JSONObject for success, and errors pass through to fail.
        builder.encodedPath("http://203.0.113.10/api/order/createOrder");
        appendToken(builder);
        StringRequest post = new StringRequest(Request.Method.POST, RequestUrl.build(builder), response -> {
                    // 将返回的字符串转为JSON交给回调
                    try {
                        success.onResponse(new JSONObject(response));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }, error -> fail.onErrorResponse(error)) {
            @Override
            public byte[] getBody() {
                return purchase.getBytes();
            }
        };
        queue.add(RequestAction.GET_CREATE_ORDER.ordinal(), post);
    }

    /**
     * 获得我的订单列表
     */
    public static void getOrderList(RequestManager queue, int orderType, int page, int limit,
                                    Response.Listener<JSONObject> success,
                                    Response.ErrorListener fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/order/getOrderList")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(limit));
        // 为0时不按类型筛选
        if (orderType != 0) {
            builder.appendQueryParameter("type", String.valueOf(orderType));
        }
        // For example, orderType 2, page 1 and limit 10 give page=1, limit=10, type=2 and then the
        // token. orderType 0 drops the type parameter.
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success,
                fail);
        queue.add(RequestAction.GET_ORDER_LIST.ordinal(), request);
    }

    /**
     * @param queue   网络请求队列
     */
    public static void payment(RequestManager queue, String orderNo, String channel, String
            amount, Response.Listener<JSONObject> success,
                               Response.ErrorListener fail) {
        Builder builder = new Builder();
        // order_no, channel and amount arrive as strings. String.valueOf leaves a non-null string
        // unchanged and turns null into the text null. This call is a GET, like the lookups.
        builder.encodedPath("http://203.0.113.10/api/pay/payment")
                .appendQueryParameter("order_no", String.valueOf(orderNo))
                .appendQueryParameter("channel", String.valueOf(channel))
                .appendQueryParameter("amount", String.valueOf(amount));
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, fail);
        queue.add(RequestAction.GET_PAY_MENT.ordinal(), request);

    }

    /**
     * 发送意见反馈
     */
    public static void sendSuggest(RequestManager queue, String content, String contact,
                                   Response.Listener<JSONObject> success, Response.ErrorListener fail) {
        Builder builder = new Builder();
        // The free-text content and the contact go into the query string, percent-encoded. The
        // contact value is sent under the tel key.
        builder.encodedPath("http://203.0.113.10/api/user/suggest")
                .appendQueryParameter("content", content)
                .appendQueryParameter("tel", contact);
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success,
                fail);
        queue.add(RequestAction.GET_SEND_SUGGEST.ordinal(), request);
    }

    /**
     * 修改用户信息
     */
    public static void updateUserInfo(RequestManager queue, User user,
                                      Response.Listener<JSONObject> success,
                                      Response.ErrorListener fail) {
        Builder builder = new Builder();
        // user and its sex must be non-null, because toString is called on getSex(). nickName is
        // passed directly to appendQueryParameter.
        builder.encodedPath("http://203.0.113.10/api/user/alterUserInfo")
                .appendQueryParameter("nickName", user.getNickName())
                .appendQueryParameter("sex", user.getSex().toString());
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success,
                fail);
        queue.add(RequestAction.GET_UPDATE_USER_INFO.ordinal(), request);
    }

    /**
     * 提交用户头像
     */
    public static void updateUserImage(RequestManager queue, String imagePath, Response.Listener<JSONObject>
            success, Response.ErrorListener fail) {
        Builder builder = new Builder();
        // The token stays in the URL, while headImg goes in the POST body through getParams.
        builder.encodedPath("http://203.0.113.10/api/user/alertHeadImg");
        appendToken(builder);

        // The reply is handled as in settleAccount: the text is parsed into a JSONObject for
        // success, and errors pass through to fail.
        StringRequest post = new StringRequest(Request.Method.POST, RequestUrl.build(builder), response -> {
                    // 将返回的字符串转为JSON交给回调
                    try {
                        success.onResponse(new JSONObject(response));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }, error -> fail.onErrorResponse(error)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley's default getBody encodes this map as a form body. The value is the
                // imagePath string itself; no file bytes are read here.
                Map<String, String> params = new HashMap<>();
                params.put("headImg", imagePath);
                return params;
            }
        };

        queue.add(RequestAction.GET_UPDATE_USER_IMAGE.ordinal(), post);
    }

    /**
     * 商家申请信息
     *
     * @param realName    申请人姓名
     * @param applyType   申请类型
     * @param schoolName  学校名称
     * @param classesName 班级
     * @param tel         电话
     * @param workPlace   工作地点
     * @param profession  专业
     * @param success     成功回调
     * @param fail        失败回调
     */
    public static void getApplyInfo(RequestManager queue, int applyType, String realName, String
            schoolName, String classesName, String tel, String workPlace, String profession, Response.Listener<JSONObject>
            success, Response.ErrorListener fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/apply/getApplyInfo");
        appendToken(builder);
        // All applicant fields travel in the POST body through getParams, and the reply text is
        // parsed into JSON as in settleAccount.
        StringRequest post = new StringRequest(Request.Method.POST, RequestUrl.build(builder), response -> {
                    // 将返回的字符串转为JSON交给回调
                    try {
                        success.onResponse(new JSONObject(response));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }, error -> fail.onErrorResponse(error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("realName", realName);
                // applyType is turned into text first, because the params map holds only strings.
                params.put("applyType", String.valueOf(applyType));
                params.put("schoolName", schoolName);
                params.put("classesName", classesName);
                params.put("tel", tel);
                params.put("workPlace", workPlace);
                params.put("profession", profession);
                return params;
            }
        };
        queue.add(RequestAction.GET_APPLY_INFO.ordinal(), post);
    }

    /**
     * 获得秒杀的商品列表
     *
     * @param type     活动类型
     * @param page     页数
     * @param limit    每页数量
     */
    public static void getGoodsKillList(RequestManager queue, int type,

                                        int page, int limit, Response.Listener<JSONObject> success, Response.ErrorListener failed) {
        Builder builder = new Builder();
        // Follows the paged-list pattern: type, page and limit in the query, then the token. The
        // error listener is named failed here but is used the same way as fail elsewhere.
        builder.encodedPath("http://203.0.113.10/api/goods/GetGoodsKillList")
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(limit));
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, failed);
        queue.add(RequestAction.GET_GOODS_KILL_LIST.ordinal(), request);

    }

    /**
     * 商品 评论
     *
     * @param goodId  商品ID
     * @param content 评论内容
     */
    public static void addCommentForGood(RequestManager queue, Long goodId, String
            content,

                                         Response.Listener<JSONObject> success, Response.ErrorListener failed) {

        Builder builder = new Builder();
        // The comment text is sent as a GET query parameter rather than in a POST body. goodId
        // must be non-null, because toString is called on it.
        builder.encodedPath("http://203.0.113.10/api/comment/addForGood")
                .appendQueryParameter("goodId", goodId.toString())
                .appendQueryParameter("content", content);
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, failed);
        queue.add(RequestAction.GET_ADD_FOR_GOOD.ordinal(), request);

    }

    /**
     * 获得商品留言
     *
     * @param goodId  商品ID
     * @param page    页数
     * @param limit   每页数量
     */
    public static void getCommentForGood(RequestManager queue, Long goodId, int page,
                                         int limit,
                                         Response.Listener<JSONObject> success, Response.ErrorListener failed) {
        Builder builder = new Builder();
        // goodId must be non-null. page and limit are sent exactly as given.
        builder.encodedPath("http://203.0.113.10/api/comment/getForGood")
                .appendQueryParameter("goodId", goodId.toString())
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(limit));
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, failed);
        queue.add(RequestAction.GET_FOR_GOOD.ordinal(), request);
    }

    /**
     * 获得那么学校开放自提点
     *
     * @param address  地址信息(schoolId与address只需要传一个
     */
    public static void getServerAddress(RequestManager queue, Long schoolId, String address,
                                        Response.Listener<JSONObject> success,
                                        Response.ErrorListener failed) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/city/getServerAddress");
        // The null test must come first, because comparing a null Long with -1 would unbox it and
        // throw. A null schoolId or -1 sends the address text under school. Any other id is sent
        // under schoolId and the address argument is ignored; for example, schoolId 5 adds
        // schoolId=5.
        if (schoolId == null || schoolId == -1l) {
            builder.appendQueryParameter("school", address);
        } else {
            builder.appendQueryParameter("schoolId", schoolId.toString());
        }
        appendToken(builder);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrl.build(builder), null, success, failed);
        queue.add(RequestAction.GET_SERVER_ADDRESS.ordinal(), request);
    }
}
