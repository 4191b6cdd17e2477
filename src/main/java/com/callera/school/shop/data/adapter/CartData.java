package com.callera.school.shop.data.adapter;

import com.callera.school.shop.bean.Cart;
import com.callera.school.shop.bean.GoodsInfo;
import com.common.util.CollectionUtils;

import java.util.List;

/**
 * 购物车里商品相关信息
 */
public class CartData {
	private Cart cart;
	private GoodsInfo goodsInfo;
	private GoodsInfo.MapInfo mMapInfo;
	private boolean hasChanged;

	/**
	 * Links the cart row to the spec whose valueId matches. A null valueId on the cart leaves no
	 * match; specs with a null valueId are skipped.
	 */
	public CartData(Cart cart, GoodsInfo goodsInfo){
		this.cart = cart;
		this.goodsInfo = goodsInfo;
		List<GoodsInfo.MapInfo> mapInfos = goodsInfo.getMapInfos();
		int count = CollectionUtils.size(mapInfos);
		for(int i = 0 ; i < count; i ++){
			GoodsInfo.MapInfo mapInfo = mapInfos.get(i);
			if(cart.getValueId() == null){
				break;
			}
			if(mapInfo.getValueId() != null && cart.getValueId().longValue() == mapInfo.getValueId().longValue()){
				mMapInfo = mapInfo;
				break;
			}
		}

		// No matching spec, including an empty spec list, marks the row as changed, and getMapInfo
		// then returns null.
		hasChanged = (mMapInfo == null);
	}

	public Cart getCart() {
		return cart;
	}

	public GoodsInfo getGoodsInfo() {
		return goodsInfo;
	}
	public GoodsInfo.MapInfo getMapInfo() {
		return mMapInfo;
	}

	/**
	 * 选中or 取消选中
	 */
	public void setSelected(boolean isSelected){
		// The cart stores selection as an int, 1 for selected and 0 for not.
		cart.setSelected(isSelected ? 1 : 0);
	}

	/**
	 * 是否选中
	 */
	public boolean isSelected(){
		// Any value other than 1 reads as not selected.
		return cart.getSelected() == 1;
	}


	/**
	 * 获取商品在购物车中的数量
	 */
	public int getCount() {
		return cart.getCount();
	}

	/**
	 * 设置 商品在购物车中的数量
	 */
	public void setCount(int count) {
		cart.setCount(count);
	}


	/**
	 * 是否发生冲突
	 */
	public boolean hasChanged() {
		return hasChanged;
	}

}
