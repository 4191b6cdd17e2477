/*
 * One expandable list group value and its untyped child items.
 */
package com.callera.school.shop.adapter;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup {

	public Object group;
	
	public List<Object> children = new ArrayList<Object>();
	
}
