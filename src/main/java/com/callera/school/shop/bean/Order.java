/*
 * Order record holding its number, payment and delivery statuses, confirm time and goods lines,
 * read through getters only.
 */
package com.callera.school.shop.bean;

import java.util.List;

/**
 * 订单及其商品明细
 */
public class Order {
    private String orderSn;
    /**
     * Primitive, so when unset it stays 0, which PriceFormatter.getOrderStatusText treats as
     * unpaid; sendStatus likewise defaults to 0.
     */
    private int orderStatus;
    private int sendStatus;
    private String confirmTime;
    private List<OrderDetails> details;

    public String getOrderSn() {
        return orderSn;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public List<OrderDetails> getDetails() {
        return details;
    }

    public static class OrderDetails {
        private Long goodsId;
        private String title;
        private String describe;
        private String defaultImageUrl;
        /**
         * A primitive double, unlike the boxed prices of GoodsInfo.MapInfo, so it is never null.
         */
        private double agentPrice;

        public Long getGoodsId() {
            return goodsId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getDefaultImageUrl() {
            return defaultImageUrl;
        }

        public double getAgentPrice() {
            return agentPrice;
        }
    }
}
