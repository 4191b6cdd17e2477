/*
 * Dict entries kept in document order by LinkedHashMap; a repeated key replaces the value, and
 * getMap returns the live map.
 */
package com.common.util.plist.domain;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * plist 的 &lt;dict&gt;: 每个 &lt;key&gt; 对应其后的值
 */
public class PListDict extends PListObject {
    private final Map<String, PListObject> map = new LinkedHashMap<>();

    public void put(String key, PListObject value) {
        map.put(key, value);
    }

    public Map<String, PListObject> getMap() {
        return map;
    }
}
