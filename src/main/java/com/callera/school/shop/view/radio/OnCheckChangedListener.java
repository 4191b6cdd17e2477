/*
 * Callback a CheckableTextView uses to report a click while it is unchecked.
 */
package com.callera.school.shop.view.radio;

public interface OnCheckChangedListener {
    void onCheckChanged(CheckableTextView checkableView);
}
