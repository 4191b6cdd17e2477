/*
 * Declares an empty class with no members.
 */
package com.callera.school.shop.support;

public class PlaceholderHolder {
}
