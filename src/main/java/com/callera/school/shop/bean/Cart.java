/*
 * Parcelable cart row with all six fields boxed, so each can be null. The Parcel constructor and
 * writeToParcel carry them with readValue and writeValue in one fixed order.
 */
package com.callera.school.shop.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购物车中的一行: 用户、商品、规格(valueId)、数量; selected 为 1 时选中
 */
public class Cart implements Parcelable {
    private Long id;
    private Long userId;
    private Long goodsId;
    private Long valueId;
    private Integer count;
    private Integer selected;

    public Cart() {
    }

    /**
     * Sets every field at once. Four of the arguments are Long, so swapping id, userId, goodsId or
     * valueId still compiles.
     */
    public Cart(Long id, Long userId, Long goodsId, Long valueId, Integer count, Integer selected) {
        this.id = id;
        this.userId = userId;
        this.goodsId = goodsId;
        this.valueId = valueId;
        this.count = count;
        this.selected = selected;
    }

    protected Cart(Parcel in) {
        // The class's own loader is enough here, because only Long and Integer values, which are
        // platform types, are read.
        ClassLoader loader = getClass().getClassLoader();
        id = (Long) in.readValue(loader);
        userId = (Long) in.readValue(loader);
        goodsId = (Long) in.readValue(loader);
        valueId = (Long) in.readValue(loader);
        // readValue returns the boxed type that writeValue wrote, so these casts hold only while
        // both sides keep the same field order. A changed order gives a ClassCastException or
        // swapped values.
        count = (Integer) in.readValue(loader);
        selected = (Integer) in.readValue(loader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records each value's type, so a null count or selected survives the round
        // trip instead of throwing on unboxing as writeInt would.
        dest.writeValue(id);
        dest.writeValue(userId);
        dest.writeValue(goodsId);
        dest.writeValue(valueId);
        dest.writeValue(count);
        dest.writeValue(selected);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel in) {
            return new Cart(in);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };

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

    public Long getValueId() {
        return valueId;
    }

    public void setValueId(Long valueId) {
        this.valueId = valueId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }
}
