/*
 * Drawer item holding a Category and the GoodsSlideActivity it was built for.
 */
package com.callera.school.shop.activity;

import com.callera.school.shop.bean.Category;
import com.common.ui.base.drawer.DrawerItem;

class CategoryDrawerItem extends DrawerItem {

	final GoodsSlideActivity slideActivity;
	Category category;
	
	CategoryDrawerItem(GoodsSlideActivity ac) {
		slideActivity = ac;
	}
	
	/**
	 * Also copies the title into the inherited field; a null category throws here.
	 */
	public void setCategory(Category category) {
		this.category = category;
		this.title = this.category.getTitle();
	}

	
}
