package com.common.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Delivered by BaseViewHolder for clicks on the holder's own view, not on its child views.
 */
public interface OnItemClickListener {

    /**
     * Called when an item within the RecyclerView was clicked
     * @param parent   The RecyclerView where the click happened
     * @param childView     The itemView within the RecyclerView that was clicked
     * @param position the adapter position of the item was clicked.
     */
    void onItemClick(ViewGroup parent, View childView, int position);

}
