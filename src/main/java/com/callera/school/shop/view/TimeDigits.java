/*
 * Two digits of one countdown field, tens in decade and ones in unit, read and changed directly by
 * the timer view.
 */
package com.callera.school.shop.view;

class TimeDigits {
	final RushBuyCountDownTimerView owner;
	
	
	TimeDigits(RushBuyCountDownTimerView owner) {
		super();
		this.owner = owner;
	}

	int decade; //十位
	int unit; //个位
	
	void reset() {
		decade = 0;
		unit = 0;
	}
	
	@Override
	public String toString() {
		return "Data{" +
				"decade=" + decade +
				", unit=" + unit +
				'}';
	}
}
