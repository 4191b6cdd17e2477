/*
 * Indicator dot positions keyed by the integer of the bottomGravity attribute; fromIntValue maps
 * an integer back and throws for unknown values.
 */
package com.callera.school.shop.view;

enum BottomGravity {
	LEFT(0),CENTER(1),RIGHT(2);
	final int intValue;
	
	BottomGravity(int intValue) {
		this.intValue = intValue;
	}
	
	static BottomGravity fromIntValue (int val) {
		BottomGravity[] values = BottomGravity.values();
		for (BottomGravity gravity : values) {
			if (val == gravity.intValue) {
				return gravity;
			}
		}
		throw new IllegalArgumentException("BottomGravity formIntValue val error, val = " + val);
	}
}
