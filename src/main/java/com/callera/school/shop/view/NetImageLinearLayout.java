package com.callera.school.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 用Adapter填充的LinearLayout: lays out every item of a BaseListAdapter in its own orientation,
 * without recycling; meant for short lists of network images such as the home page goods rows.
 */
public class NetImageLinearLayout extends LinearLayout {

    private BaseListAdapter<?> adapter;

    public NetImageLinearLayout(Context context) {
        super(context);
    }

    public NetImageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces every child with the adapter's item views; a null adapter just clears the layout.
     */
    public void setAdapter(BaseListAdapter<?> adapter) {
        this.adapter = adapter;
        bindItems();
    }

    private void bindItems() {
        // Every call drops all old children and creates new ones, so each setAdapter costs one
        // createView and one bindView per item.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // The count is read once; later changes to the adapter show only after setAdapter is
        // called again.
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // createView sees this layout as the parent, so it can read the orientation and set
            // LinearLayout params; addView keeps the params the view already has.
            View itemView = adapter.createView(this, i);
            adapter.bindView(itemView, i);
            addView(itemView);
        }
    }
}
