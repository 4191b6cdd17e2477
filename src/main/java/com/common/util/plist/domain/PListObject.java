package com.common.util.plist.domain;

/**
 * plist 中的一个值
 */
public abstract class PListObject {
}
