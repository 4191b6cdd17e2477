/*
 * Backs an ExpandableListView with a list of ExpandableGroup entries and casts each stored group
 * and child object to the subclass's G and C types. Subclasses only have to build the group and
 * child views. Group and child ids are simply their positions, and hasStableIds reports true.
 */
package com.callera.school.shop.adapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableBaseAdapter<C, G> extends BaseExpandableListAdapter {

	protected Context context;
	private List<ExpandableGroup> groups;

	public ExpandableBaseAdapter(Context context) {
		this.context = context;
		groups = new ArrayList<ExpandableGroup>();
	}

	/**
	 * Copies the entries into the adapter's own list, so later changes to the caller's list are
	 * not seen. A null argument clears every group, and the views are refreshed either way.
	 */
	public void setGroups(List<ExpandableGroup> groups) {
		this.groups.clear();
		if (groups != null) {
			this.groups.addAll(groups);
		}
		notifyDataSetChanged();
	}

	@Override
	@SuppressWarnings("unchecked")
	public C getChild(int groupPosition, int childPosition) {
		// The cast is unchecked, so a child of the wrong type fails with ClassCastException only
		// where the caller uses it as C.
		return (C) groups.get(groupPosition).children.get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).children.size();

	}

	/**
	 * 获取子元素ID
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}


	/**
	 * 获取父元素
	 */

	@Override
	@SuppressWarnings("unchecked")
	public G getGroup(int groupPosition) {
		return (G) groups.get(groupPosition).group;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}


	@Override
	public boolean hasStableIds() {
		return true;
	}



	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


}
