/*
 * Selects which row layout and selection highlight CategoryAdapter uses.
 */
package com.callera.school.shop.adapter;

public enum CategoryLevel {

    FIRST,
    SECOND
}
