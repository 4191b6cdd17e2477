/*
 * Lists Category titles using one of two row layouts, picked by the CategoryLevel fixed at
 * construction. At FIRST level the row at selectedPosition gets a white background and every other
 * row gets color_eeeeee. setSelectedPosition moves that highlight and redraws. SECOND level rows
 * show only the title and ignore the selection.
 */
package com.callera.school.shop.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callera.school.shop.R;
import com.callera.school.shop.bean.Category;
import com.common.ui.adapter.BaseRecyclerAdapter;
import com.common.ui.adapter.BaseViewHolder;
import com.common.ui.adapter.ViewHolderHelper;

/**
 * @描述 商品分类适配器
 */

public class CategoryAdapter extends BaseRecyclerAdapter<Category> {

    private CategoryLevel level;
    /**
     * The selection starts at row 0, so the first row is highlighted at first. The value is never
     * checked against the item count.
     */
    private int selectedPosition = 0;

    public CategoryAdapter(RecyclerView rv, CategoryLevel level) {
        super(rv);
        this.level = level;
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // The layout depends only on level, so every row uses the same layout and viewType is
        // ignored.
        switch (level) {
            case FIRST:
                holder = new BaseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.category_level_one_item_layout, parent, false));
                break;
            case SECOND:
                holder = new BaseViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.category_level_two_item_layout, parent, false));
                break;
            default:
                // A level outside the two cases fails fast here.
                throw new IllegalArgumentException("mCategoryLevel error");
        }
        return holder;
    }

    @Override
    protected void fillData(ViewHolderHelper holder, int position, Category model) {
        switch (level) {
            case FIRST:
                View view = holder.getConvertView();
                // With selectedPosition 2, row 2 is white and rows 0, 1 and 3 use color_eeeeee.
                int bg = (selectedPosition == position) ?
                        R.color.shared_color_white : R.color.color_eeeeee;
                view.setBackgroundResource(bg);
                holder.setText(R.id.tv_category_title, model.getTitle());
                break;
            case SECOND:
                holder.setText(R.id.tv_category_title, model.getTitle());
                break;
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full redraw is needed because both the old and the new highlighted rows change.
        notifyDataSetChanged();
    }
}
