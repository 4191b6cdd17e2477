/*
 * Per-row helper that finds child views by id and caches each lookup. It offers chained setters
 * for common view properties and relays click and checked-change events from chosen child views to
 * the listeners the adapter gives it. A child reports events only after its id is registered with
 * setItemChildClickListener or setItemChildCheckedChangeListener. Each event carries the
 * RecyclerView, or group when no RecyclerView is set, along with the view and the row position
 * from getPosition.
 */
package com.common.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderHelper implements View.OnClickListener,
		View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

	protected ViewGroup group;
	protected RecyclerView recyclerView;

	protected Context context;
	protected View root;
	protected int position;
	protected BaseViewHolder holder;

	protected final SparseArray<View> views = new SparseArray<View>();
	protected OnItemChildClickListener childClickListener;
	protected OnChildLongClickListener childLongClickListener;
	protected OnChildCheckedChangeListener childCheckedListener;

	public ViewHolderHelper(RecyclerView recyclerView, View root) {
		this.recyclerView = recyclerView;
		this.root = root;
		this.context = root.getContext();
	}

	public void setHolder(BaseViewHolder holder) {
		this.holder = holder;
	}

	/**
	 * With a holder, the position is read through getAdapterPosition when the event happens, so it
	 * follows later insertions and removals; without one, the stored position field is returned.
	 */
	public int getPosition() {
		return this.holder != null ? this.holder.getAdapterPosition() : this.position;
	}

	public void setChildClickListener(OnItemChildClickListener l) {
		this.childClickListener = l;
	}

	/**
	 * The view must exist in the row; if the id is not found, findView returns null and this call
	 * throws NullPointerException.
	 */
	public void setItemChildClickListener(int viewId) {
		this.findView(viewId).setOnClickListener(this);
	}

	public void setChildLongClickListener(OnChildLongClickListener l) {
		this.childLongClickListener = l;
	}

	public void setChildCheckedListener(OnChildCheckedChangeListener l) {
		this.childCheckedListener = l;
	}

	/**
	 * Views that are not a CompoundButton are skipped without error and report no checked changes.
	 */
	public void setItemChildCheckedChangeListener(int viewId) {
		if (this.findView(viewId) instanceof CompoundButton) {
			((CompoundButton) findView(viewId))
					.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The click is dropped when there is no listener, or when neither recyclerView nor group
		// is set.
		if (this.childClickListener != null) {
			if (this.recyclerView != null) {
				this.childClickListener.onItemChildClick(this.recyclerView, v,
						getPosition());
			} else if (this.group != null) {
				this.childClickListener.onItemChildClick(this.group, v,
						getPosition());
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (this.childLongClickListener != null) {
			if (this.recyclerView != null) {
				return this.childLongClickListener.onChildLongClick(
						this.recyclerView, v, getPosition());
			} else if (this.group != null) {
				return this.childLongClickListener.onChildLongClick(this.group,
						v, getPosition());
			}
		}
		// Returning false tells the framework that the long click was not consumed.
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
		if (this.childCheckedListener != null) {
			if (this.recyclerView != null) {
				this.childCheckedListener.onItemCheckedChanged(this.recyclerView,
						buttonView, getPosition(), ischeck);
			} else if (this.group != null) {
				this.childCheckedListener.onItemCheckedChanged(this.group,
						buttonView, getPosition(), ischeck);
			}
		}
	}

	/**
	 * The cast is unchecked, so a wrong T fails with ClassCastException at the caller. A null
	 * result is stored as well, but get then returns null, so the view tree is searched again on
	 * the next call.
	 */
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = root.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public ImageView getImageView(int viewId) {
		return (ImageView) findView(viewId);
	}

	public View getConvertView() {
		return root;
	}

	/**
	 * Returns this so calls can chain, for example helper.setText(a, s).setVisibility(b,
	 * View.GONE).
	 */
	public ViewHolderHelper setText(int viewId, CharSequence value) {
		((TextView) findView(viewId)).setText(value);
		return this;
	}

	public ViewHolderHelper setChecked(int viewId, boolean checked) {
		((Checkable) findView(viewId)).setChecked(checked);
		return this;
	}

	public ViewHolderHelper setVisibility(int viewId, int visibility) {
		findView(viewId).setVisibility(visibility);
		return this;
	}

	public ViewHolderHelper setBackgroundResource(int viewId,
			int backgroundRes) {
		findView(viewId).setBackgroundResource(backgroundRes);
		return this;
	}

	public ViewHolderHelper setImageResource(int viewId,
			int imageResource) {
		((ImageView) findView(viewId))
				.setImageResource(imageResource);
		return this;
	}

}
