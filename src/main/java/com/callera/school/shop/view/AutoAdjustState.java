package com.callera.school.shop.view;

/**
 * Layout bookkeeping for one line in AutoAdjustViewGroup: its width, height, and child index
 * range.
 */
class AutoAdjustState {
	final AutoAdjustViewGroup owner;

	AutoAdjustState(AutoAdjustViewGroup owner) {
		super();
		this.owner = owner;
	}

	int lineWidth;
	int lineStart; // line begin index
	int lineEnd; // line end index
	int lineCount;
	int lineHeight;
}
