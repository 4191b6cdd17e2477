/*
 * Text view that holds a checked flag and a string value, both readable from XML attributes, and
 * adds state_checked to its drawable state so a selector background can react. A click on an
 * unchecked view is only reported to its listener. The view never checks itself, leaving that to
 * whoever calls setChecked, such as CheckGroupView.
 */
package com.callera.school.shop.view.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.callera.school.shop.R;

public class CheckableTextView extends TextView implements View.OnClickListener {

    private boolean checked;
    private OnCheckChangedListener listener;

    private String value;

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public CheckableTextView(Context context) {
        this(context, null);
    }

    public CheckableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A background set in XML or a style is kept, and only a view with none gets the default
        // selector.
        if (getBackground() == null)
            setBackgroundDrawable(getResources().getDrawable(R.drawable.checked_card_noraml_bg_selector));
        setOnClickListener(this);

        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.CheckableTextView);
        int count = array.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attributeId = array.getIndex(i);
            switch (attributeId) {
                case R.styleable.CheckableTextView_checked:
                    checked = array.getBoolean(attributeId, false);
                    break;
                case R.styleable.CheckableTextView_value:
                    value = array.getString(attributeId);
                    break;
            }
        }
        array.recycle();
    }

    void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that merging the single checked state fits in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Rebuilds the drawable state through onCreateDrawableState so the background follows the
        // new flag.
        refreshDrawableState();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // Clicking an already checked view does nothing, and with no listener an unchecked view
        // stays unchecked.
        if (!checked) {
            if (listener != null)
                listener.onCheckChanged(this);
        }
    }
}
