package com.common.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The return value is the long-click result; ViewHolderHelper returns false when it has no
 * listener.
 */
public interface OnChildLongClickListener {
    /**
     * Called when a child view within the RecyclerView was long clicked
     *
     * @param parent   The RecyclerView that contains the clicked view
     * @param childView     The view within the RecyclerView that was long clicked
     * @param position The position of the view in the adapter
     */
    boolean onChildLongClick(ViewGroup parent, View childView, int position);

}
