/*
 * Home-screen item holding the current city name and a list of hot city names, each read and set
 * through plain accessors.
 */
package com.callera.school.shop.data.adapter.index;

import java.util.List;

/**
 * 城市model
 */
public class CityModel extends BaseModel {
	/**
	 * 当前城市
	 */
	private String mCurrentCity;
	private List<String> mHotCitys;

	public String getCurrentCity() {
		return mCurrentCity;
	}

	public void setCurrentCity(String mCurrentCity) {
		this.mCurrentCity = mCurrentCity;
	}

	public List<String> getHotCitys() {
		return mHotCitys;
	}

	public void setHotCitys(List<String> mHotCitys) {
		this.mHotCitys = mHotCitys;
	}
}
