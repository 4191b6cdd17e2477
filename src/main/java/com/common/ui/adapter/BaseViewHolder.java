/*
 * Row holder that, once the adapter calls bind, forwards clicks and long clicks on the whole row
 * to the item listeners with the row's current adapter position. It also owns the ViewHolderHelper
 * used for the row's child views. Until bind runs, viewHelper is null and no row listeners are
 * set.
 */
package com.common.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
		View.OnLongClickListener {
	protected Context context;
	protected RecyclerView recyclerView;
	protected OnItemClickListener itemClickListener;
	protected OnItemLongClickListener itemLongClickListener;
	protected ViewHolderHelper viewHelper;

	public BaseViewHolder(View itemView) {
		super(itemView);
	}

	void bind(RecyclerView recyclerView,
			OnItemClickListener itemClickListener,
			OnItemLongClickListener itemLongClickListener) {
		this.recyclerView = recyclerView;
		this.context = this.recyclerView.getContext();
		this.itemClickListener = itemClickListener;
		this.itemLongClickListener = itemLongClickListener;

		this.itemView.setOnClickListener(this);
		this.itemView.setOnLongClickListener(this);

		// Each bind call creates a new helper, which replaces any earlier one together with its
		// cached views and listeners.
		this.viewHelper = new ViewHolderHelper(this.recyclerView, this.itemView);
		this.viewHelper.setHolder(this);
	}

	public ViewHolderHelper getViewHelper() {
		return viewHelper;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == this.itemView.getId() && itemClickListener != null) {
			itemClickListener.onItemClick(recyclerView, v, getAdapterPosition());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == this.itemView.getId() && itemLongClickListener != null) {
			return itemLongClickListener.onItemLongClick(recyclerView, v, getAdapterPosition());
		}
		return false;
	}

}
