/*
 * Read-only goods details with image URLs and a list of specs. Each MapInfo holds one spec's value
 * id, text, prices, sales and stock.
 */
package com.callera.school.shop.bean;

import java.util.List;

/**
 * 商品详情, mapInfos 是商品的各个规格
 */
public class GoodsInfo {
    private Long id;
    private String title;
    private String detail;
    private String params;
    private String pack;
    private String[] imgUrl;
    private List<MapInfo> mapInfos;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getParams() {
        return params;
    }

    public String getPack() {
        return pack;
    }

    public String[] getImgUrl() {
        return imgUrl;
    }

    public String getFirstImgUrl() {
        // Guards against both a missing and an empty array. For example, ["a.jpg","b.jpg"] gives
        // "a.jpg", while null or [] gives an empty string, so callers need no null check.
        return imgUrl != null && imgUrl.length > 0 ? imgUrl[0] : "";
    }

    public List<MapInfo> getMapInfos() {
        return mapInfos;
    }

    /**
     * 规格: 规格值、价格、销量和库存
     */
    public static class MapInfo {
        /**
         * The spec id, which a cart row stores as its valueId.
         */
        private Long valueId;
        private String mapValue;
        /**
         * Prices and counts are boxed and may be null, so unboxing them in arithmetic throws.
         */
        private Double agentPrice;
        private Double originalPrice;
        private Integer total;
        private Integer stock;

        public Long getValueId() {
            return valueId;
        }

        public String getMapValue() {
            return mapValue;
        }

        public Double getAgentPrice() {
            return agentPrice;
        }

        public Double getOriginalPrice() {
            return originalPrice;
        }

        public Integer getTotal() {
            return total;
        }

        public Integer getStock() {
            return stock;
        }
    }
}
