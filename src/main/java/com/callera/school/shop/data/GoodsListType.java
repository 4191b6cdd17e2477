/*
 * Lists the kinds of goods list screens, each holding the string resource for its title, with a
 * lookup from a list type's ordinal back to the constant.
 */
package com.callera.school.shop.data;

import android.content.Context;

import com.callera.school.shop.R;

public enum GoodsListType {
    TE_HUI(R.string.good_list_te_hui),
    PING_PAI(R.string.good_list_ping_pai),
    NEW_PERSON(R.string.good_list_new_person),
    MIAO_SHA(R.string.good_list_miao_sha),

    TE_BIE_TUI_JIAN(R.string.good_list_te_bie),
    JIANG_JIA_ZUI_DUO(R.string.good_list_jiang_jia_zui_duo),

    DIAN_NAO(R.string.good_list_dian_nao),
    CATEGORY_GOODS(R.string.good_list_fen_lei),

    SK_GOODS(R.string.good_list_sk),
    SEARCH_GOODS(R.string.good_list_search);

    /**
     * String resource id of the title; getTitle resolves it against the given Context.
     */
    int mTitleResId;

    GoodsListType(int resId) {
        mTitleResId = resId;
    }

    public String getTitle(Context context) {
        return context.getString(mTitleResId);
    }

    /**
     * Matches on ordinal, so the order of the constants is the integer code: 0 is TE_HUI and 8 is
     * SK_GOODS. Reordering the constants changes which type a stored code means. Any value outside
     * 0 to 9 throws IllegalArgumentException.
     */
    public static GoodsListType getListTypeFromIntValue(int value) {
        for (GoodsListType type : GoodsListType.values()) {
            if (value == type.ordinal()) {
                return type;
            }
        }

        throw new IllegalArgumentException("getListTypeFromIntValue val error, val = " + value);
    }
}
