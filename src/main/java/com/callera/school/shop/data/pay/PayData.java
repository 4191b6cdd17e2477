/*
 * Payment data shapes: DataList lists goods lines with goods id, spec value id and number, plus
 * shopping, address and coupon ids; CreateOrderData carries the address, priced goods details,
 * totals, shipping and coupons.
 */
package com.callera.school.shop.data.pay;

import com.callera.school.shop.bean.Address;
import com.callera.school.shop.bean.Coupon;

import java.util.List;

public class PayData {

	public DataList list;

	public static class DataList{
		public List<PayGoodsInfo> goodsList;
		public List<PayGoodsInfo> list;
		/**
		 * These ids are boxed Longs, so each can stay null.
		 */
		public Long shoppingId;
		public Long addressId;
		public Long couponId;

		public static class PayGoodsInfo{
			public Long goodsId;
			public Long valueId;
			public int number;
		}
	}

	public static class CreateOrderData{
		public Address address;
		public GoodsDetails[] goodsList;
		public double goodsTotalPrice;
		public double shipPrice;
		public String ship;
		public List<Coupon> couponList;

		public static class GoodsDetails{
			public double agentPrice;
			public String attr;
			public String  imgUrl;
			public int number;
			public long goodsId;
			public long valueId;
			public String title;
		}
	}
}
