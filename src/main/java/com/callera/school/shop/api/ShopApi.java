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
import com.common.volley.a.e;
import com.common.volley.s;
import com.common.volley.t;
import com.common.volley.toolbox.StringRequest;
import com.common.volley.toolbox.r;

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
    public static void getHome(com.common.volley.a.b_2 queue, t<JSONObject> responseListener,
                               s errorListener) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/home/getHome");
        appendToken(builder);
        r request = new r(0, e.a(builder),
                null,
                responseListener, errorListener);

        queue.a(RequestAction.GET_HOME.ordinal(), request);
    }

    /**
     * 获得用户配置的地址
     */

    public static void getClientAddress(com.common.volley.a.b_2 queue,
                                        t<JSONObject> responseListener,
                                        s errorListener) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/city/getClientAddress");
        r request = new r(0, e
                .a(builder),
                null,
                responseListener, errorListener);

        queue.a(RequestAction.GET_CLIENT_ADDRESS.ordinal(), request);
    }

    /**
     * 获得品牌列表
     */
    public static void getBrand(com.common.volley.a.b_2 queue,
                                t<JSONObject> responseListener,
                                s errorListener) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/brand/getBrand");
        appendToken(builder);
        r request = new r(0, e
                .a(builder),
                null,
                responseListener,
                errorListener);
        queue.a(RequestAction.GET_BRAND.ordinal(), request);

    }

    /**
     * 获得优惠券详情
     */
    public static void getCoupon(com.common.volley.a.b_2 queue, Coupon coupon,
                                 t<JSONObject> responseListener,
                                 s errorListener) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/coupon/getCoupon")
                .appendQueryParameter("cid", String.valueOf(coupon.getId()))
                .appendQueryParameter("mark", String.valueOf(coupon.getMark()));
        appendToken(builder);
        r request = new r(0, e
                .a
                        (builder),
                null,
                responseListener, errorListener);
        queue.a(RequestAction.GET_COUPON.ordinal(), request);
    }

    /**
     * 获得优惠券列表
     *
     * @param page 页数
     */
    public static void getCouponList(com.common.volley.a.b_2 queue, int page, int pageSize, t<JSONObject> responseListener,
                                     s errorListener) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/coupon/getCouponList")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(pageSize));
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, responseListener,
                errorListener);
        queue.a(RequestAction.GET_COUPON_LIST.ordinal(), request);
    }

    /**
     * 获得我的优惠券列表
     */
    public static void getMyCouponList(com.common.volley.a.b_2 queue, int type,
                                       t<JSONObject> responseListener,
                                       s errorListener) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/coupon/getMyCouponList");
        // 为0时不按状态筛选
        if (type != 0) {
            builder.appendQueryParameter("status", String.valueOf
                    (type));
        }
        appendToken(builder);

        r request = new r(0, e.a
                (builder), null, responseListener,
                errorListener);
        queue.a(RequestAction.GET_MY_COUPON_LIST.ordinal(), request);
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
    public static void registerUser(com.common.volley.a.b_2 queue, String phone, String pwd, String code,
                                    t<JSONObject> success,
                                    s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/user/register")
                .appendQueryParameter("tel", phone)
                .appendQueryParameter("password", pwd)
                .appendQueryParameter("code", code);

        r request = new r(0, e.a
                (builder), null, success,
                fail);
        queue.a(RequestAction.USER_REGISTER.ordinal(), request);
    }

    /**
     * 用户登录接口
     */
    public static void loginUser(com.common.volley.a.b_2 queue, String phone, String pwd, t<JSONObject> success,
                                 s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/user/login")
                .appendQueryParameter("tel", phone)
                .appendQueryParameter("password", pwd);
        r request = new r(0, e.a
                (builder), null, success,
                fail);
        queue.a(RequestAction.USER_LOGIN.ordinal(), request);
    }

    /**
     * 重置密码
     */
    public static void resetPassword(com.common.volley.a.b_2 queue, String phone, String pwd, String code,
                                     t<JSONObject> success,
                                     s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/user/updatePassword")
                .appendQueryParameter("tel", phone)
                .appendQueryParameter("password", pwd)
                .appendQueryParameter("code", code);

        r request = new r(0, e.a
                (builder), null, success,
                fail);
        queue.a(RequestAction.USER_RESET_PASSWORD.ordinal(), request);
    }

    /**
     * 获取验证码
     *
     * @param phone   电话
     * @param success 回调成功
     * @param fail    回调失败
     */
    public static void sendSmsCode(com.common.volley.a.b_2 queue, String phone, t<JSONObject> success,
                                   s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/sms/sendTelCode")
                .appendQueryParameter("tel", phone);

        r request = new r(0, e.a
                (builder), null, success,
                fail);
        queue.a(RequestAction.GET_SMS_CODE.ordinal(), request);
    }

    /**
     * 获取服务器的信息
     */
    public static String getResponseMessage(Context context, JSONObject response) throws
            JSONException {
        String msg = response.getString("msg");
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
    public static void getOpenSchool(com.common.volley.a.b_2 queue, String address, int
            page, int pageSize,
                                     t<JSONObject> success,
                                     s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/city/getOpenSchool")
                .appendQueryParameter("city", address)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(pageSize));
        appendToken(builder);

        r request = new r(0, e.a
                (builder), null, success,
                fail);
        queue.a(RequestAction.GET_OPEN_SCHOOL.ordinal(), request);
    }

    /**
     * 获得公开的学校
     * 默认返回第一页,第一页返回的数量为10条数据
     */
    public static void getOpenSchoolFirstPage(com.common.volley.a.b_2 queue, String address,
                                              t<JSONObject> success,
                                              s fail) {
        getOpenSchool(queue, address, 1, 10, success, fail);
    }


    /**
     * 获得分类下面的商品列表
     */
    public static void getTypeGoodsList(com.common.volley.a.b_2 queue, Long categoryId,
                                        int type,
                                        int page,
                                        int limit,
                                        t<JSONObject> success,
                                        s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/goods/getTypeGoodsList")
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(limit));

        if (categoryId != null) {
            builder.appendQueryParameter("categoryId", categoryId.toString());
        }
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, fail);
        queue.a(RequestAction.GET_GOODS_LIST.ordinal(), request);
    }

    /**
     * 提取出分类对应的商品
     */
    public static void getCategoryGoodsList(com.common.volley.a.b_2 queue, int type,
                                            Long catgoryId,
                                            int page,
                                            int limit,
                                            t<JSONObject> success,
                                            s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/goods/getCategoryGoodsList")
                .appendQueryParameter("categoryId", String.valueOf(catgoryId))
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("limit", String.valueOf(limit));
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, fail);
        queue.a(RequestAction.GET_CATEGORY_GOODS_LIST.ordinal(), request);
    }

    /**
     * 获得品牌下的商品列表
     */
    public static void getBrandGoodList(com.common.volley.a.b_2 queue, Long brandId, int page,
                                        int pageSize,
                                        t<JSONObject> success,
                                        s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/brand/getGoodById")
                .appendQueryParameter("brandId", brandId.toString())
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(pageSize));
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, fail);
        queue.a(RequestAction.GET_BRAND_GOOD_LIST.ordinal(), request);
    }

    /**
     * 商品类型的促销
     */
    public static void getCategoryDiscountGoodsList(com.common.volley.a.b_2 queue, Long
            categoryId, int type, int
                                                            page, int pageSize, t<JSONObject>
                                                            success, s fail) {

        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/goods/getCategoryDiscountGoodsList")
                .appendQueryParameter("categoryId", String.valueOf(categoryId))
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(pageSize));
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, fail);
        queue.a(RequestAction.GET_DISCOUNT_GOODS_LIST.ordinal(), request);

    }

    /**
     * 根据关键词搜索
     */
    public static void searchGoods(com.common.volley.a.b_2 queue, String keyWord, int page, int
            pageSize,
                                   t<JSONObject> success,
                                   s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/goods/getSearch")
                .appendQueryParameter("keywords", keyWord)
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(pageSize));
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, fail);
        queue.a(RequestAction.GET_SEARCH_GOODS_LIST.ordinal(), request);
    }

    /**
     * 查询所有地址
     */
    public static void getAddress(com.common.volley.a.b_2 queue, t<JSONObject> success,
                                  s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/address/getAddress");
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, fail);
        queue.a(RequestAction.GET_ADDRESS.ordinal(), request);

    }

    public static void deleteAddress(com.common.volley.a.b_2 queue, Address address, t<JSONObject> success,
                                     s fail) {

        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/address/delAddress")
                .appendQueryParameter("addressId", String.valueOf(address.getId()));
        appendToken(builder);

        r request = new r(0, e.a
                (builder), null, success, fail);
        queue.a(RequestAction.DEL_ADDRESS.ordinal(), request);
    }

    public static void saveAddress(com.common.volley.a.b_2 queue, Address address, t<JSONObject> success,
                                   s fail) {
        Builder builder = new Builder();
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
        if (address.getId() != null) {
            builder.appendQueryParameter("addressId", String.valueOf(address.getId()));
        }
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, fail);
        queue.a(RequestAction.SAVE_ADDRESS.ordinal(), request);
    }

    private static void appendToken(Builder builder) {
        builder.appendQueryParameter("token", SchoolShopApp.instance
                .getConfig().getToken());
    }

    /**
     * 查询用户信息
     */
    public static void getUserInfo(com.common.volley.a.b_2 queue, t<JSONObject> success,
                                   s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/user/getUserInfo");
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, fail);
        queue.a(RequestAction.GET_USER_INFO.ordinal(), request);
    }

    /**
     * 获取商品分类
     */
    public static void getCategoryList(com.common.volley.a.b_2 queue, t<JSONObject> success,
                                       s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/category/getCategoryList");
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, fail);
        queue.a(RequestAction.GET_CATEGORY_LIST.ordinal(), request);
    }

    /**
     * 获得商品的详情
     */
    public static void getGoodsDetailInfo(com.common.volley.a.b_2 queue, Long goodId,
                                          t<JSONObject> success,
                                          s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/goods/getGoodsDetailInfo")
                .appendQueryParameter("goodsId", goodId.toString());
        appendToken(builder);

        r request = new r(0, e.a
                (builder), null, success, fail);
        queue.a(RequestAction.GET_GOODS_DETAIL_INFO.ordinal(), request);
    }

    public static void settleAccount(com.common.volley.a.b_2 queue, String settle, t<JSONObject> success,
                                     s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/order/settleAccount");
        appendToken(builder);
        StringRequest post = new StringRequest(1, e.a
                (builder), response -> {
                    // 将返回的字符串转为JSON交给回调
                    try {
                        success.a(new JSONObject(response));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }, error -> fail.a(error)) {
            @Override
            public byte[] getBody() {
                return settle.getBytes();
            }
        };
        queue.a(RequestAction.GET_SETTLE_ORDER.ordinal(), post);
    }


    public static void createOrder(com.common.volley.a.b_2 queue, String purchase, t<JSONObject> success,
                                   s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/order/createOrder");
        appendToken(builder);
        StringRequest post = new StringRequest(1, e.a
                (builder), response -> {
                    // 将返回的字符串转为JSON交给回调
                    try {
                        success.a(new JSONObject(response));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }, error -> fail.a(error)) {
            @Override
            public byte[] getBody() {
                return purchase.getBytes();
            }
        };
        queue.a(RequestAction.GET_CREATE_ORDER.ordinal(), post);
    }

    /**
     * 获得我的订单列表
     */
    public static void getOrderList(com.common.volley.a.b_2 queue, int orderType, int page, int limit,
                                    t<JSONObject> success,
                                    s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/order/getOrderList")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(limit));
        // 为0时不按类型筛选
        if (orderType != 0) {
            builder.appendQueryParameter("type", String.valueOf(orderType));
        }
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success,
                fail);
        queue.a(RequestAction.GET_ORDER_LIST.ordinal(), request);
    }

    /**
     * @param queue   网络请求队列
     */
    public static void payment(com.common.volley.a.b_2 queue, String orderNo, String channel, String
            amount, t<JSONObject> success,
                               s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/pay/payment")
                .appendQueryParameter("order_no", String.valueOf(orderNo))
                .appendQueryParameter("channel", String.valueOf(channel))
                .appendQueryParameter("amount", String.valueOf(amount));
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, fail);
        queue.a(RequestAction.GET_PAY_MENT.ordinal(), request);

    }

    /**
     * 发送意见反馈
     */
    public static void sendSuggest(com.common.volley.a.b_2 queue, String content, String concat,
                                   t<JSONObject> success, s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/user/suggest")
                .appendQueryParameter("content", content)
                .appendQueryParameter("tel", concat);
        appendToken(builder);
        r request = new r(0, e
                .a
                        (builder), null, success,
                fail);
        queue.a(RequestAction.GET_SEND_SUGGEST.ordinal(), request);
    }

    /**
     * 修改用户信息
     */
    public static void updateUserInfo(com.common.volley.a.b_2 queue, User user,
                                      t<JSONObject> success,
                                      s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/user/alterUserInfo")
                .appendQueryParameter("nickName", user.getNickName())
                .appendQueryParameter("sex", user.getSex().toString());
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success,
                fail);
        queue.a(RequestAction.GET_UPDATE_USER_INFO.ordinal(), request);
    }

    /**
     * 提交用户头像
     */
    public static void updateUserImage(com.common.volley.a.b_2 queue, String imagePath, t<JSONObject>
            success, s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/user/alertHeadImg");
        appendToken(builder);

        StringRequest post = new StringRequest(1, e.a
                (builder), response -> {
                    // 将返回的字符串转为JSON交给回调
                    try {
                        success.a(new JSONObject(response));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }, error -> fail.a(error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("headImg", imagePath);
                return params;
            }
        };

        queue.a(RequestAction.GET_UPDATE_USER_IMAGE.ordinal(), post);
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
    public static void getApplyInfo(com.common.volley.a.b_2 queue, int applyType, String realName, String
            schoolName, String classesName, String tel, String workPlace, String profession, t<JSONObject>
            success, s fail) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/apply/getApplyInfo");
        appendToken(builder);
        StringRequest post = new StringRequest(1, e.a
                (builder), response -> {
                    // 将返回的字符串转为JSON交给回调
                    try {
                        success.a(new JSONObject(response));
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }, error -> fail.a(error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("realName", realName);
                params.put("applyType", String.valueOf(applyType));
                params.put("schoolName", schoolName);
                params.put("classesName", classesName);
                params.put("tel", tel);
                params.put("workPlace", workPlace);
                params.put("profession", profession);
                return params;
            }
        };
        queue.a(RequestAction.GET_APPLY_INFO.ordinal(), post);
    }

    /**
     * 获得秒杀的商品列表
     *
     * @param type     活动类型
     * @param page     页数
     * @param limit    每页数量
     */
    public static void getGoodsKillList(com.common.volley.a.b_2 queue, int type,

                                        int page, int limit, t<JSONObject> success, s failed) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/goods/GetGoodsKillList")
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(limit));
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, failed);
        queue.a(RequestAction.GET_GOODS_KILL_LIST.ordinal(), request);

    }

    /**
     * 商品 评论
     *
     * @param goodId  商品ID
     * @param content 评论内容
     */
    public static void addCommentForGood(com.common.volley.a.b_2 queue, Long goodId, String
            content,

                                         t<JSONObject> success, s failed) {

        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/comment/addForGood")
                .appendQueryParameter("goodId", goodId.toString())
                .appendQueryParameter("content", content);
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, failed);
        queue.a(RequestAction.GET_ADD_FOR_GOOD.ordinal(), request);

    }

    /**
     * 获得商品留言
     *
     * @param goodId  商品ID
     * @param page    页数
     * @param limit   每页数量
     */
    public static void getCommentForGood(com.common.volley.a.b_2 queue, Long goodId, int page,
                                         int limit,
                                         t<JSONObject> success, s failed) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/comment/getForGood")
                .appendQueryParameter("goodId", goodId.toString())
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("limit", String.valueOf(limit));
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, failed);
        queue.a(RequestAction.GET_FOR_GOOD.ordinal(), request);
    }

    /**
     * 获得那么学校开放自提点
     *
     * @param address  地址信息(schoolId与address只需要传一个
     */
    public static void getServerAddress(com.common.volley.a.b_2 queue, Long schoolId, String address,
                                        t<JSONObject> success,
                                        s failed) {
        Builder builder = new Builder();
        builder.encodedPath("http://203.0.113.10/api/city/getServerAddress");
        if (schoolId == null || schoolId == -1l) {
            builder.appendQueryParameter("school", address);
        } else {
            builder.appendQueryParameter("schoolId", schoolId.toString());
        }
        appendToken(builder);
        r request = new r(0, e.a
                (builder), null, success, failed);
        queue.a(RequestAction.GET_SERVER_ADDRESS.ordinal(), request);
    }
}
