/*
 * Holds the root value of the parsed tree, which stays null until a handler sets it.
 */
package com.common.util.plist.domain;

/**
 * 解析后的 plist 文档
 */
public class PList {
    private PListObject rootElement;

    public PListObject getRootElement() {
        return rootElement;
    }

    public void setRootElement(PListObject rootElement) {
        this.rootElement = rootElement;
    }
}
