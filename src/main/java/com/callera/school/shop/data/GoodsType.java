/*
 * Goods categories whose ordinal also serves as their integer code.
 */
package com.callera.school.shop.data;

public enum GoodsType {
    ALL,
    PHONE_AND_COMPUTER,     // 手机电脑
    PHONE_COMPUTER_PARTS,   // 手机电脑配件
    FOODS,                  // 美食
    DEPARTMENT,             // 百货
    LIVING_THINGS;          // 生活

    /**
     * Linear search by ordinal, for example 3 gives FOODS. Values outside 0 to 5 throw
     * IllegalArgumentException.
     */
    public static GoodsType getTypeFromIntValue(int value) {
        for (GoodsType type : GoodsType.values()) {
            if (value == type.ordinal()) {
                return type;
            }
        }

        throw new IllegalArgumentException("getTypeFromIntValue val error, val = " + value);
    }
}
