package com.callera.school.shop.view.indicator;

/**
 * One tab of a ViewPagerIndicator: its type and title.
 */
public class IndicatorItem {

    /**
     * Both fields are fixed once built; the type picks the tab view ViewPagerIndicator creates.
     */
    private final IndicatorItemType type;
    private final String title;

    public IndicatorItem(IndicatorItemType type, String title) {
        this.type = type;
        this.title = title;
    }

    public IndicatorItemType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
