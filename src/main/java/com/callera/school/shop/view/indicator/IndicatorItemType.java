package com.callera.school.shop.view.indicator;

/**
 * How ViewPagerIndicator shows an IndicatorItem.
 */
public enum IndicatorItemType {
    /**
     * A centred text tab.
     */
    TEXT
}
