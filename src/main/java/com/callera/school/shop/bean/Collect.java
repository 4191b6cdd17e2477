/*
 * Holder for one collected goods entry that ties a user id to a goods id. Every field is boxed and
 * may be null, and the three-argument constructor fills them all at once.
 */
package com.callera.school.shop.bean;

/**
 * 用户收藏的商品
 */
public class Collect {
    private Long id;
    private Long userId;
    private Long goodsId;

    public Collect() {
    }

    public Collect(Long id, Long userId, Long goodsId) {
        this.id = id;
        this.userId = userId;
        this.goodsId = goodsId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }
}
