/*
 * Puts a divider drawable under RecyclerView items in a vertical list. getItemOffsets reserves the
 * drawable's intrinsic height as a bottom inset, and onDraw paints the drawable into that gap
 * across the parent's padded width. Both methods use the same skip rule, so the last adapter item
 * and any position below startPosition get neither space nor drawing, and the reserved and painted
 * gaps stay matched.
 */
package com.callera.school.shop.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Adapter positions below this value get no divider; for example 2 leaves items 0 and 1 bare.
     * The constructor sets it on every instance.
     */
    private int startPosition=-1;

    private Drawable divider;
    public DividerDecoration(Drawable divider,int startPosition) {
        this.divider = divider;
        this.startPosition = startPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        /* child的position */
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        /* 和列表item的总count是一样的 */
        int adapterCount = parent.getAdapter().getItemCount();
        /* 如果是最后一个item，则不设置ItemDecoration；且要忽略前几个*/
        if (childAdapterPosition == adapterCount - 1 || childAdapterPosition < startPosition)
            outRect.set(0, 0, 0, 0);
        else
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }

    /**
     * Draws a divider under each visible child whose adapter position got a bottom inset from
     * getItemOffsets.
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // Right edge stops at the padding, so the divider spans the same width as the padded
        // content.
        final int right = parent.getWidth() - parent.getPaddingRight();
        /* 此时是所有可以直接看到的子控件 */
        final int childCount = parent.getChildCount();
        // Compared with each child's adapter position below, which is the same test getItemOffsets
        // uses.
        final int adapterCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int childAdapterPosition = parent.getChildAdapterPosition(child);
            if (childAdapterPosition == adapterCount - 1 || childAdapterPosition < startPosition) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just below the child's bottom margin, where the inset from getItemOffsets
            // begins; with a drawable 2 pixels tall and a child ending at 100 with no margin, it
            // fills 100 to 102.
            final int top = child.getBottom() +  params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
