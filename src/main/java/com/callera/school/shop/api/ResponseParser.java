/*
 * Turns JSON replies from the shop server into the lists that the app's adapters consume. Brand
 * replies become a flat sequence of title rows, each followed by a content row when that day has
 * brands. Order replies become one header row per order followed by one row per item. parseList
 * unwraps the data.list array of any successful reply into typed objects with JsonUtils. Missing
 * keys surface as JSONException from org.json.
 */
package com.callera.school.shop.api;

import android.content.Context;

import com.callera.school.shop.R;
import com.callera.school.shop.bean.Brand;
import com.callera.school.shop.bean.Order;
import com.callera.school.shop.data.adapter.BrandData;
import com.callera.school.shop.data.adapter.order.OrderBase;
import com.callera.school.shop.data.adapter.order.OrderContent;
import com.callera.school.shop.data.adapter.order.OrderHeader;
import com.common.json.JsonUtils;
import com.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据解析
 */
public class ResponseParser {

    /**
     * 解析今天、明天、后天的品牌数据
     */
    public static List<BrandData> parseBrandSections(JSONObject response, Context context)
            throws JSONException {
        // All three day arrays must be present under data, because getJSONObject and getJSONArray
        // throw JSONException on a missing key, so one absent day fails the whole parse.
        JSONObject data = response.getJSONObject("data");
        JSONArray toDay = data.getJSONArray("today");
        JSONArray tomorrow = data.getJSONArray("tomorrow");
        JSONArray afterTomorrow = data.getJSONArray("afterTomorrow");

        // Each array is serialised back to text because JsonUtils.parseList takes a JSON string,
        // not a JSONArray.
        List<Brand> tData = JsonUtils.parseList(toDay.toString(), Brand.class);
        List<Brand> tmData = JsonUtils.parseList(tomorrow.toString(), Brand.class);
        List<Brand> atmData = JsonUtils.parseList(afterTomorrow.toString(), Brand.class);

        List<BrandData> brandDatas = new ArrayList<>();
        addBrandSection(brandDatas, context.getString(R.string.good_list_today_ping_pai), tData);
        addBrandSection(brandDatas, context.getString(R.string.good_list_tomorrow_ping_pai), tmData);
        addBrandSection(brandDatas, context.getString(R.string.good_list_after_tomorrow_ping_pai),
                atmData);
        return brandDatas;
    }

    /**
     * Every section adds a title row, but the content row is added only when its brand list is
     * non-empty. For example, 3 brands today, none tomorrow and 2 the day after give title,
     * content, title, title, content.
     */
    private static void addBrandSection(List<BrandData> brandDatas, String title, List<Brand> data) {
        BrandData titleData = new BrandData(BrandData.DataType.TITLE);
        titleData.setTitle(title);
        brandDatas.add(titleData);
        if (CollectionUtils.isNotEmpty(data)) {
            BrandData contentData = new BrandData(BrandData.DataType.CONTENT);
            contentData.setBrands(data);
            contentData.setTitle(title);
            brandDatas.add(contentData);
        }
    }

    /**
     * 解析服务器返回的list集合
     */
    public static <T> List<T> parseList(JSONObject json, Class<T> valueType)
            throws JSONException {
        // A false success flag returns null rather than an empty list, so callers must check for
        // null. getBoolean throws if the success key is missing.
        boolean success = json.getBoolean("success");
        if (success) {
            JSONObject data = json.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");
            List<T> objects = JsonUtils.parseList(list.toString(), valueType);
            return objects;
        }
        return null;
    }

    /**
     * 解析订单列表
     *
     * @param json JSON数据
     */
    public static List<OrderBase> parseOrderList(JSONObject json) throws JSONException {
        // For example, two orders, the first with two items and the second with none, give header,
        // item, item, header, so every order gets a header even when it has no items.
        List<Order> list = ResponseParser.parseList(json, Order.class);
        int size = CollectionUtils.size(list);
        List<OrderBase> order = new ArrayList<OrderBase>();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Order o = list.get(i);
                //增加头部
                OrderHeader header = new OrderHeader();
                header.setOrderStatus(o.getOrderStatus());
                header.setOrderSn(o.getOrderSn());
                header.setOrderTime(o.getConfirmTime());
                header.setSendStatus(o.getSendStatus());
                order.add(header);
                //添加明细
                List<Order.OrderDetails> details = o.getDetails();
                int detailsSize = CollectionUtils.size(details);
                for (int j = 0; j < detailsSize; j++) {
                    Order.OrderDetails data = details.get(j);
                    OrderContent content = new OrderContent();
                    content.setImageUrl(data.getDefaultImageUrl());
                    content.setGoodsId(data.getGoodsId());
                    content.setGoodsValue(data.getDescribe());
                    content.setGoodsTitle(data.getTitle());
                    content.setPrice(data.getAgentPrice());
                    order.add(content);
                }
            }
        }
        return order;
    }
}
