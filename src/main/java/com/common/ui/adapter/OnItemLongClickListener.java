package com.common.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Returning true consumes the long click; BaseViewHolder returns false itself when no listener is
 * set.
 */
public interface OnItemLongClickListener {

    /**
     * Called when an item within the RecyclerView was long clicked
     * @param parent   The RecyclerView where the click happened
     * @param childView     The itemView within the RecyclerView that was long clicked
     * @param position the adapter position of the item was long clicked.
     */
    boolean onItemLongClick(ViewGroup parent, View childView, int position);

}
