/*
 * Callback CheckGroupView uses to report the clicked child before check states update.
 */
package com.callera.school.shop.view.radio;

public interface OnCheckedListener {

    void onChecked(CheckableTextView checked);

}
