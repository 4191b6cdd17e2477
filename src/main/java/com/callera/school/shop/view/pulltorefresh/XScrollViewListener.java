package com.callera.school.shop.view.pulltorefresh;

/**
 * Pull-to-refresh and load-more callbacks of XScrollView; end them with stopRefresh and
 * stopLoadMore.
 */
public interface XScrollViewListener {

    /**
     * The header was pulled past its height and released.
     */
    void onRefresh();

    /**
     * The footer was pulled up, clicked, or (with auto load) the bottom was reached.
     */
    void onLoadMore();
}
