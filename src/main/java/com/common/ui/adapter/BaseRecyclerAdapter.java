/*
 * Base RecyclerView adapter that keeps a list of items of type M, inflates one layout per row and
 * passes each row's ViewHolderHelper and item to the subclass's fillData. Creation goes through
 * createHolder, which gets a BaseViewHolder from onCreateHolder, binds it to the RecyclerView and
 * the whole-row listeners, then copies the child listeners onto its helper. Binding goes through
 * bindHolder to fillData with the item at that position. Listeners are copied when a holder is
 * created, so holders made before a setter call keep the earlier listener. The data methods change
 * the list and then send the matching change notification.
 */
package com.common.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<M> extends RecyclerView.Adapter {
    protected RecyclerView recyclerView;
    protected Context context;

    protected final int layoutId;
    protected List<M> items;

    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;
    protected OnItemChildClickListener childClickListener;
    protected OnChildLongClickListener childLongClickListener;
    protected OnChildCheckedChangeListener childCheckedListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseRecyclerAdapter(RecyclerView recyclerView) {
        // -1 means no layout: onCreateHolder then throws, so subclasses using this constructor must
        // override onCreateHolder.
        this(recyclerView, -1);
    }

    /**
     * The context comes from the RecyclerView, so it must be non-null here; the list starts empty,
     * so getItemCount is 0 until data is added.
     */
    public BaseRecyclerAdapter(RecyclerView recyclerView, int layoutId) {
        this.recyclerView = recyclerView;
        this.context = this.recyclerView.getContext();
        this.layoutId = layoutId;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Final so every holder gets the same wiring; setItemChildListener runs last, after the helper
     * already holds its listeners, and is where a subclass registers child view ids for each view
     * type.
     */
    public final BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = onCreateHolder(parent, viewType);
        viewHolder.bind(recyclerView, itemClickListener, itemLongClickListener);
        viewHolder.getViewHelper().setChildClickListener(childClickListener);
        viewHolder.getViewHelper().setChildLongClickListener(childLongClickListener);
        viewHolder.getViewHelper().setChildCheckedListener(childCheckedListener);
        setItemChildListener(viewHolder.getViewHelper(), viewType);
        return viewHolder;
    }

    /**
     * Override point for several view types, since the default ignores viewType; inflating with
     * the parent and attachToRoot false gives the row the parent's layout params without adding it
     * to the parent.
     */
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (layoutId == -1) {
            throw new IllegalArgumentException("you must give a valid mItemLayoutId or Override onTypeCreateViewHolder method!");
        } else {
            return new BaseViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
    }

    protected void setItemChildListener(ViewHolderHelper viewHelper, int viewType) {

    }

    /**
     * The adapter position indexes items directly, so items must match what getItemCount reported.
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        fillData(holder.getViewHelper(), position, getItem(position));
    }

    protected abstract void fillData(ViewHolderHelper helper, int position, M item);

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public void setOnItemCheckedChangeListener(OnChildCheckedChangeListener childCheckedListener) {
        this.childCheckedListener = childCheckedListener;
    }

    public M getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the backing list itself, so outside changes alter what getItemCount() reports.
     */
    public List<M> getDataList() {
        return items;
    }

    /**
     * Items are appended at the end. For example, with 3 items and 2 new ones, start is 3 and
     * positions 3 and 4 are reported inserted.
     */
    public void addData(List<M> newData) {
        if (newData != null) {
            int start = items.size();
            items.addAll(start, newData);
            notifyItemRangeInserted(start, newData.size());
        }
    }

    /**
     * Null empties the list, the same as clearItems().
     */
    public void setData(List<M> newData) {
        if (newData != null) {
            items.clear();
            items.addAll(newData);
        } else {
            items.clear();
        }
        // The whole list is replaced, so every row is reported changed rather than a range.
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The position must be in range; otherwise List.remove throws IndexOutOfBoundsException before
     * any notification is sent.
     */
    public void removeAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItem(M item) {
        // The item is found by equals, and only its first match is removed; an item not in the
        // list gives -1, which removeAt passes on and which then throws.
        int position = items.indexOf(item);
        removeAt(position);
    }

}
