/*
 * Static helpers for the UI: price text, which cart rows are selected and their total, the order
 * status label, and main-tab fragments cached in a SparseArray owned by the caller.
 */
package com.callera.school.shop.api;

import android.content.Context;
import android.util.SparseArray;

import com.callera.school.shop.R;
import com.callera.school.shop.data.adapter.CartData;
import com.callera.school.shop.fragment.BaseFragment;
import com.callera.school.shop.fragment.CartFragment;
import com.callera.school.shop.fragment.CategoryFragment;
import com.callera.school.shop.fragment.HomeFragment;
import com.callera.school.shop.fragment.MainTab;
import com.callera.school.shop.fragment.MineFragment;
import com.callera.school.shop.fragment.SchoolFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格、订单状态和主页 Tab 的辅助方法
 */
public class PriceFormatter {

    /** 如 12.5 显示为 ¥12.50 */
    public static String format(Double price) {
        // Rounds to two places, e.g. 3.456 gives ¥3.46; the default locale decides the decimal
        // separator.
        return String.format("¥%.2f", price);
    }

    /** 选中且规格未变的购物车行 */
    public static List<CartData> getSelectedItems(List<CartData> items) {
        // Rows that are selected but whose spec has changed are left out, so they are neither
        // returned nor totalled; an empty input gives an empty list.
        List<CartData> selected = new ArrayList<>();
        for (CartData item : items) {
            if (item.isSelected() && !item.hasChanged()) {
                selected.add(item);
            }
        }
        return selected;
    }

    /** 选中行的规格价格 × 数量之和 */
    public static double getTotalPrice(List<CartData> items) {
        double total = 0;
        // Sums over getSelectedItems only. For example, selected rows at 12.5 × 2 and 3.0 × 1 give
        // 28.0, and no selected rows give 0.
        for (CartData item : getSelectedItems(items)) {
            total += item.getMapInfo().getAgentPrice() * item.getCount();
        }
        return total;
    }

    /** 未付款的订单显示待付款, 其余按配送状态: 0 待配送, 1 配送中, 2 已完成 */
    public static String getOrderStatusText(Context context, int orderStatus, int sendStatus) {
        // Unpaid wins over any send status. Any sendStatus other than 1 or 2 also falls through to
        // the pending-delivery text.
        if (orderStatus == 0) {
            return context.getString(R.string.order_status_not_paid);
        }
        switch (sendStatus) {
            case 1:
                return context.getString(R.string.tab_wode_order_pai_song_zhong);
            case 2:
                return context.getString(R.string.tab_wode_order_finished);
            default:
                return context.getString(R.string.tab_wode_order_dai_pai_song);
        }
    }

    /** 每个 Tab 的 Fragment 只创建一次 */
    public static BaseFragment getTabFragment(SparseArray<BaseFragment> tabFragments, MainTab tab) {
        // The tab ordinal is the key, so the same array must be passed on every call for fragments
        // to be reused rather than created again.
        BaseFragment fragment = tabFragments.get(tab.ordinal());
        if (fragment == null) {
            switch (tab) {
                case FEN_LEI:
                    fragment = new CategoryFragment();
                    break;
                case XIAO_YUN:
                    fragment = new SchoolFragment();
                    break;
                case GOU_WU:
                    fragment = new CartFragment();
                    break;
                case WO_DE:
                    fragment = new MineFragment();
                    break;
                // Any tab not listed above, including the home tab, gets a HomeFragment.
                default:
                    fragment = new HomeFragment();
            }
            tabFragments.put(tab.ordinal(), fragment);
        }
        return fragment;
    }
}
