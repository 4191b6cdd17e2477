/*
 * Groups CheckableTextView children so that only one stays checked, like a radio group. Each size
 * change makes this view the listener of every checkable child. A click on a child then reaches
 * onCheckChanged, which checks that child and unchecks the rest, and getCheckedValue reads the
 * result back from the children.
 */
package com.callera.school.shop.view.radio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.callera.school.shop.view.AutoAdjustViewGroup;

public class CheckGroupView extends AutoAdjustViewGroup implements OnCheckChangedListener {

    private OnCheckedListener listener;

    public CheckGroupView(Context context) {
        super(context);
    }

    public CheckGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CheckGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setOnCheckedListener(OnCheckedListener l) {
        this.listener = l;
    }

    /**
     * The outside listener runs before the check states change, so inside onChecked the previously
     * checked child still reports isChecked.
     */
    @Override
    public void onCheckChanged(CheckableTextView checkView) {
        if (listener != null)
            listener.onChecked(checkView);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof  CheckableTextView) {
                CheckableTextView checkableView = (CheckableTextView) view;
                checkableView.setChecked(view == checkView);
            }
        }
    }

    /**
     * Returns the value of the first checked child, passed through Integer, so "07" comes back as
     * "7". A null or non-numeric value throws NumberFormatException, and a null return means no
     * child is checked.
     */
    public String getCheckedValue() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof CheckableTextView) {
                CheckableTextView checkableView = (CheckableTextView) view;
                if (checkableView.isChecked())
                    return String.valueOf(Integer.valueOf(checkableView.getValue()));
            }
        }
        return null;
    }

    /**
     * Listeners are set here rather than at inflation, so a child added after the last size change
     * stays unwired until the size changes again.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof CheckableTextView) {
                CheckableTextView checkableView = (CheckableTextView) view;
                checkableView.setOnCheckChangedListener(this);
            }
        }
    }
}
