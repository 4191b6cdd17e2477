/*
 * Stores shop data by queueing insert-or-replace actions on the manager from ServiceManager's
 * green service, and keeps cart and favourite rows keyed by user id plus goods id. saveAll and
 * save only enqueue; saveCart and deleteCart first look up the matching cart row, and
 * toggleCollect deletes or inserts directly on the manager instead of through the queue.
 */
package com.callera.school.shop.api;

import com.android.person.ServiceManager;
import com.callera.school.shop.bean.Cart;
import com.callera.school.shop.bean.Collect;
import com.callera.school.shop.greendao.CartDao;
import com.callera.school.shop.greendao.CollectDao;
import com.common.dbqueue.DbAction;
import com.common.dbqueue.DbActions;
import com.common.dbqueue.DbManager;
import com.common.util.CollectionUtils;

import java.util.List;

/**
 * 商城相关存储类
 */
public class ShopStore {

	/**
	 * Only the head action gets the 4096 and null arguments; each later item is linked with
	 * setNext, so items A, B, C become the chain A then B then C, enqueued with one call. A list
	 * of size zero enqueues nothing.
	 */
	public static <T>void saveAll(List<T> list){
		int count = CollectionUtils.size(list);
		if(count > 0){
			DbManager dbManager = ServiceManager.getInstance().getGreenService();
			DbAction head = DbActions.insertOrReplace(4096, list.get(0), null);
			DbAction tmp = head;
			DbAction newAction;
			// 将后续操作依次挂到链表上，统一入队
			for(int i = 1; i < count;i ++){
				newAction = DbActions.insertOrReplace(list.get(i));
				tmp.setNext(newAction);
				tmp = newAction;
			}
			dbManager.enqueue(head);
		}
	}

	public static <T>void save(T entity){
		if(entity != null){
			DbManager dbManager = ServiceManager.getInstance().getGreenService();
			dbManager.enqueue(DbActions.insertOrReplace(entity));
		}
	}


	public static boolean saveCart(Cart cart){
		boolean add = true;
		DbManager dbManager = ServiceManager.getInstance().getGreenService();
		// getUserId and getGoodsId are turned into strings here, so both must be non-null.
		List<Cart> carts = dbManager.queryWhere(Cart.class, CartDao.Properties.UserId.columnName + "=? and " + CartDao.Properties.GoodsId.columnName + "=?" , cart.getUserId().toString(),cart.getGoodsId().toString());
		// On exactly one match the stored row keeps its identity and takes the new selected flag,
		// count and valueId, so the queued insert-or-replace overwrites it. With no match or
		// several matches, the new cart is queued and true is returned.
		if(CollectionUtils.size(carts) == 1){
			Cart oldCart = carts.get(0);
			oldCart.setSelected(cart.getSelected());
			oldCart.setCount(cart.getCount());
			oldCart.setValueId(cart.getValueId());
			ShopStore.save(oldCart);
			add = false;
		}else{
			ShopStore.save(cart);
		}
		return add;
	}

	public static void deleteCart(Cart cart){
		DbManager dbManager = ServiceManager.getInstance().getGreenService();
		List<Cart> carts = dbManager.queryWhere(Cart.class, CartDao.Properties.UserId.columnName + "=? and " + CartDao.Properties.GoodsId.columnName + "=?" , cart.getUserId().toString(),cart.getGoodsId().toString());
		// Zero or several matching rows leave the table unchanged.
		if(CollectionUtils.size(carts) == 1){
			Cart c = carts.get(0);
			dbManager.delete(c);
		}
	}



	/**
	 * 切换商品收藏状态
	 * @param collect 商品id 和 userId
	 * @return true 添加收藏 false 取消收藏
	 */
	public static boolean toggleCollect(Collect collect){
		boolean add = false;
		DbManager dbManager = ServiceManager.getInstance().getGreenService();
		List<Collect> collects = dbManager.queryWhere(Collect.class, CollectDao.Properties.UserId.columnName + "=? and " + CollectDao.Properties.GoodsId.columnName + "=?"
				, collect.getUserId().toString(),collect.getGoodsId().toString());
		// Exactly one match is removed; zero or several matches lead to a new insert, and true is
		// returned.
		if(CollectionUtils.size(collects) == 1){
			Collect tmp = collects.get(0);
			dbManager.delete(tmp);
		}else{
			dbManager.insert(collect);
			add = true;
		}
		return add;
	}
}
