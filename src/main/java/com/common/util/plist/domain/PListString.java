/*
 * Holds the text of a string element, fixed when the object is built.
 */
package com.common.util.plist.domain;

/**
 * plist 的 &lt;string&gt;
 */
public class PListString extends PListObject {
    private final String value;

    public PListString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
