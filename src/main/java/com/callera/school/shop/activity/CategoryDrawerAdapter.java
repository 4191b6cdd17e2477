/*
 * Drawer list adapter that fills each category entry into the drawer_list_item layout, showing
 * only the category title.
 */
package com.callera.school.shop.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.callera.school.shop.R;
import com.callera.school.shop.bean.Category;
import com.common.ui.adapter.BaseViewHolder;
import com.common.ui.base.drawer.DrawerAdapter;
import com.common.ui.base.drawer.DrawerItem;

class CategoryDrawerAdapter extends DrawerAdapter {

	final GoodsSlideActivity slideActivity;
	
	public CategoryDrawerAdapter(GoodsSlideActivity slideActivity,
			RecyclerView recyclerView) {
		super(recyclerView, R.layout.drawer_list_item);
		this.slideActivity = slideActivity;
	}

	@Override
	protected void bindItem(BaseViewHolder holder, int pos,
			DrawerItem item) {
		// Items of other DrawerItem types are left unbound, so their rows keep whatever the layout
		// or a recycled holder last showed.
		if(item instanceof CategoryDrawerItem) {
			Category category = ((CategoryDrawerItem)item).category;
			// Icon and counter are hidden on every category row; only the title text is set.
			holder.getViewHelper().setVisibility(R.id.icon, View.GONE);
			holder.getViewHelper().setText(R.id.title, category.getTitle());
			holder.getViewHelper().setVisibility(R.id.counter, View.GONE);
		}
	}

}
