/*
 * Declares an empty final class with no members.
 */
package com.android.person;

public final class PersonPlaceholder {
}
