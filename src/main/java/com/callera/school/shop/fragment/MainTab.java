/*
 * The five main tabs; each BaseFragment is built with one.
 */
package com.callera.school.shop.fragment;

public enum MainTab {
    SHOU_YE,
    FEN_LEI,
    XIAO_YUN,
    GOU_WU,
    WO_DE
}
