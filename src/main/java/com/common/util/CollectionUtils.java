/*
 * Size and emptiness checks that accept null and count it as size 0, so isEmpty(null) is true and
 * isNotEmpty(null) is false.
 */
package com.common.util;

import java.util.Collection;

/**
 * 集合工具类; null 按空集合处理
 */
public class CollectionUtils {

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return size(collection) == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
