/*
 * Recycler adapter for drawer menu entries. It sends binding of each row to the subclass's
 * bindItem, along with the holder and that position's item.
 */
package com.common.ui.base.drawer;

import androidx.recyclerview.widget.RecyclerView;

import com.common.ui.adapter.BaseRecyclerAdapter;
import com.common.ui.adapter.BaseViewHolder;
import com.common.ui.adapter.ViewHolderHelper;

/**
 * 侧滑菜单的列表, 子类在 bindItem 中显示每一项
 */
public abstract class DrawerAdapter extends BaseRecyclerAdapter<DrawerItem> {

    public DrawerAdapter(RecyclerView recyclerView, int layoutId) {
        super(recyclerView, layoutId);
    }

    @Override
    public void bindHolder(BaseViewHolder holder, int position) {
        // Looks up the item at this position and hands it to bindItem with the raw holder.
        bindItem(holder, position, getItem(position));
    }

    /**
     * Left empty because rows are bound in bindItem instead.
     */
    @Override
    protected void fillData(ViewHolderHelper helper, int position, DrawerItem item) {
    }

    protected abstract void bindItem(BaseViewHolder holder, int pos, DrawerItem item);
}
