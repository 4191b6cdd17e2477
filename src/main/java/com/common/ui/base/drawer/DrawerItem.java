/*
 * Holds one drawer entry's title, which selectItem shows as the page title.
 */
package com.common.ui.base.drawer;

/**
 * 侧滑菜单的一项
 */
public class DrawerItem {
    public String title;
}
