package com.callera.school.shop.view;

import com.callera.school.shop.bean.Goods;

/**
 * 商品视图的点击事件
 *
 */
public interface GoodsClickListener {
	/**
	 * 点击商品时候的处理事件
	 * @param goods
	 */
	void onGoodsClick(Goods goods);
}
