/*
 * Home-screen item with a name fixed at construction.
 */
package com.callera.school.shop.data.adapter.index;

public class IndexModel extends BaseModel {
	public String name;
	public String topc;	/**
	 * 城市组item
	 */
	public IndexModel(String name) {
		this.name = name;
	}
}
