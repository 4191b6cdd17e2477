/*
 * Order list header item carrying the order status and shipping status codes, the order number and
 * the order time as text, each with a plain getter and setter.
 */
package com.callera.school.shop.data.adapter.order;

/**
 * 订单头部
 */
public class OrderHeader extends OrderBase{
	/**
	 * 订单状态
	 */
	private int mOrderStatus;
	/**
	 * 发货状态
	 */
	private int mSendStatus;
	/**
	 * 订单号
	 */
	private  String mOrderSn;
	/**
	 * 订单时间
	 */
	private  String mOrderTime;

	/**
	 * The status codes default to 0 until set.
	 */
	public int getOrderStatus() {
		return mOrderStatus;
	}

	public void setOrderStatus(int mOrderStatus) {
		this.mOrderStatus = mOrderStatus;
	}

	public String getOrderSn() {
		return mOrderSn;
	}

	public void setOrderSn(String mOrderSn) {
		this.mOrderSn = mOrderSn;
	}

	public String getOrderTime() {
		return mOrderTime;
	}

	public void setOrderTime(String mOrderTime) {
		this.mOrderTime = mOrderTime;
	}

	public void setSendStatus(int sendStatus){
		this.mSendStatus = sendStatus;
	}

	public int getSendStatus(){
		return mSendStatus;
	}
}
