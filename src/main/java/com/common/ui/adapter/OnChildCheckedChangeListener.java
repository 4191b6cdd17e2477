package com.common.ui.adapter;

import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * Interface definition for a callback to be invoked when a view's check state changed
 *
 */
public interface OnChildCheckedChangeListener {

    /**
     * Called when view's check state changed
     *
     * @param parent   The ViewGroup that contains the clicked view
     * @param childView The view within the ViewGroup that changed check state
     * @param position The position of the view in the adapter
     */
    void onItemCheckedChanged(ViewGroup parent, CompoundButton childView, int position, boolean ischeck);

}
