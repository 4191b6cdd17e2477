package com.callera.school.shop.view.index;

/**
 * Told the letter under the finger each time it changes while the index bar is touched.
 */
public interface OnIndexChangedListener {

    /**
     * index is always one of the single letters A to Z.
     */
    void onIndexChanged(String index);
}
