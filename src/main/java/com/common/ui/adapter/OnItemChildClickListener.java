package com.common.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Delivered by ViewHolderHelper for child views registered through setItemChildClickListener, not
 * for whole-item clicks.
 */
public interface OnItemChildClickListener {

    /**
     * Called when a child view within the RecyclerView was clicked
     * @param parent   The RecyclerView that contains the clicked view
     * @param childView     The view within the RecyclerView that was clicked
     * @param position The position of the view in the adapter
     */
    void onItemChildClick(ViewGroup parent, View childView, int position);

}
