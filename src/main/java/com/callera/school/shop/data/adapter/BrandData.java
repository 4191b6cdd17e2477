/*
 * Holds one row of the brand list adapter: its kind is fixed at construction, while a title and a
 * brand list are set afterwards.
 */
package com.callera.school.shop.data.adapter;

import com.callera.school.shop.bean.Brand;

import java.util.List;

/**
 * 品牌列表 数据类型adapter数据
 */
public class BrandData {
	/**
	 * CONTENT and TITLE mark which kind of row this is.
	 */
	public enum DataType{
		CONTENT,TITLE
	}

	public BrandData(DataType type){
		this.mDataType = type;
	}

	private String mTitle;
	private DataType mDataType;
	private List<Brand> mBrands;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public DataType getDataType() {
		return mDataType;
	}
	public List<Brand> getBrands() {
		return mBrands;
	}
	public void setBrands(List<Brand> brands) {
		this.mBrands = brands;
	}

}
