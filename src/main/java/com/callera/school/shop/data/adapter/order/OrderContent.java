/*
 * Order list item for one goods line, carrying its image URL, title, spec text, price and goods id
 * through plain getters and setters.
 */
package com.callera.school.shop.data.adapter.order;

/**
 * 订单内容item
 */
public class OrderContent extends OrderBase{

	private   String mImageUrl;
	private   String mGoodsTitle;
	private   String mGoodsValue;
	private   double mPrice;
	/**
	 * The goods id is a boxed Long, so it stays null until set, while the price defaults to 0.0.
	 */
	private  Long mGoodsId;

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String mImageUrl) {
		this.mImageUrl = mImageUrl;
	}

	public String getGoodsTitle() {
		return mGoodsTitle;
	}

	public void setGoodsTitle(String mGoodsTitle) {
		this.mGoodsTitle = mGoodsTitle;
	}

	public String getGoodsValue() {
		return mGoodsValue;
	}

	public void setGoodsValue(String mGoodsValue) {
		this.mGoodsValue = mGoodsValue;
	}

	public double getPrice() {
		return mPrice;
	}

	public void setPrice(double mPrice) {
		this.mPrice = mPrice;
	}

	public Long getGoodsId() {
		return mGoodsId;
	}

	public void setGoodsId(Long mGoodsId) {
		this.mGoodsId = mGoodsId;
	}
}
