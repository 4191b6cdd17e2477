/*
 * Adds a fixed gap of bottomSpace pixels under RecyclerView items.
 */
package com.callera.school.shop.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int bottomSpace;

    public BottomSpaceDecoration(int bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Add bottom space below the item
        if (parent.getChildLayoutPosition(view) < parent.getAdapter().getItemCount()){
            // Only the bottom inset is written; the other sides of outRect keep the values they
            // came in with.
            outRect.bottom = bottomSpace;
        }
    }
}
