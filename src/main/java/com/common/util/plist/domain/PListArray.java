/*
 * Values of a plist array in document order; getItem throws IndexOutOfBoundsException outside 0 to
 * size() - 1.
 */
package com.common.util.plist.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * plist 的 &lt;array&gt;
 */
public class PListArray extends PListObject {
    private final List<PListObject> items = new ArrayList<>();

    public void add(PListObject item) {
        items.add(item);
    }

    public PListObject getItem(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }
}
