package com.callera.school.shop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的布局: children are placed left to right and start a new line when the next one does
 * not fit in the remaining width. Each line is as tall as its tallest child (margins included);
 * a child's layout gravity (CENTER, CENTER_VERTICAL, BOTTOM, default TOP) places it inside its line.
 */
public class AutoAdjustViewGroup extends ViewGroup {

    /**
     * Lines found by the last onMeasure, in order; onLayout places the children from them.
     */
    private final List<AutoAdjustState> lines = new ArrayList<AutoAdjustState>();

    public AutoAdjustViewGroup(Context context) {
        super(context);
    }

    public AutoAdjustViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoAdjustViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        // With no width limit everything stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - paddingWidth;

        // Cleared on every pass so onLayout never sees lines from an older measure.
        lines.clear();
        AutoAdjustState line = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children take no room; onLayout skips them too, so both passes agree on which
            // index belongs to which line.
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // Each child is measured against the whole width and height, not the space left on the
            // current line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // The cast holds because checkLayoutParams makes ViewGroup convert other params
            // through generateLayoutParams when a child is added.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // A child's right margin may hang over the end of a line; a line always takes at
            // least one child, even one wider than the line.
            if (line == null || (line.lineCount > 0
                    && line.lineWidth + childWidth - lp.rightMargin > maxLineWidth)) {
                // With maxLineWidth 300, two 120-wide children fill 240; an 80-wide one with a 10
                // right margin needs 310 and starts a new line, while with a 20 right margin it
                // needs 300 and stays.
                line = new AutoAdjustState(this);
                line.lineStart = i;
                lines.add(line);
            }
            line.lineWidth += childWidth;
            line.lineHeight = Math.max(line.lineHeight, childHeight);
            line.lineCount++;
            line.lineEnd = i + 1;
        }

        int contentWidth = 0;
        int contentHeight = 0;
        for (AutoAdjustState state : lines) {
            // Clamped so an overhanging margin does not widen the view: a 320-wide line still
            // counts as 300.
            contentWidth = Math.max(contentWidth, Math.min(state.lineWidth, maxLineWidth));
            contentHeight += state.lineHeight;
        }

        // resolveSize keeps an EXACTLY size as given and caps the content size at an AT_MOST
        // limit.
        setMeasuredDimension(resolveSize(contentWidth + paddingWidth, widthMeasureSpec),
                resolveSize(contentHeight + paddingHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int top = getPaddingTop();
        // Uses the lines from the last onMeasure, which hold child indexes rather than views.
        for (AutoAdjustState line : lines) {
            int left = getPaddingLeft();
            // lineEnd is exclusive; children removed since the last measure are skipped.
            int end = Math.min(line.lineEnd, count);
            for (int i = line.lineStart; i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                int childLeft = left + lp.leftMargin;
                int childTop;
                // Only vertical bits count, so horizontal gravity is ignored. The default -1 masks
                // to all vertical bits, matches no case and lands at the top; CENTER masks to
                // CENTER_VERTICAL.
                switch (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.CENTER_VERTICAL:
                        // Example: lineHeight 50, child height 20, top margin 4, bottom margin 6
                        // gives top + 4 + (50 - 20 - 10) / 2 = top + 14.
                        childTop = top + lp.topMargin
                                + (line.lineHeight - height - lp.topMargin - lp.bottomMargin) / 2;
                        break;
                    case Gravity.BOTTOM:
                        childTop = top + line.lineHeight - lp.bottomMargin - height;
                        break;
                    default:
                        childTop = top + lp.topMargin;
                        break;
                }
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
                left = childLeft + width + lp.rightMargin;
            }
            top += line.lineHeight;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    /**
     * Margins plus a gravity (android:layout_gravity in XML) that places the child inside its line;
     * -1, the default, means top.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {

        public int gravity = -1;

        private static final int[] ATTRS = {android.R.attr.layout_gravity};

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray array = context.obtainStyledAttributes(attrs, ATTRS);
            gravity = array.getInt(0, -1);
            array.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                gravity = ((LayoutParams) source).gravity;
            }
        }
    }
}
