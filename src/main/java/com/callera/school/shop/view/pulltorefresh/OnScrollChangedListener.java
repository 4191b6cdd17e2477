package com.callera.school.shop.view.pulltorefresh;

/**
 * Told the new vertical scroll position each time an XScrollView scrolls.
 */
public interface OnScrollChangedListener {

    /**
     * scrollY is the new vertical scroll offset in pixels, 0 at the top.
     */
    void onScrollChanged(int scrollY);
}
