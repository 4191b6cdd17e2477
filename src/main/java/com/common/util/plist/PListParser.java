/*
 * Parses a plist stream with a new SAX parser into the handler set beforehand; the tree is then
 * read through getHandler().getPlist().
 */
package com.common.util.plist;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * 用 SAX 解析 plist 文件, 结果由 {@link PListHandler} 保存
 */
public class PListParser {
    private PListHandler handler;

    public void setHandler(PListHandler handler) {
        this.handler = handler;
    }

    public PListHandler getHandler() {
        return handler;
    }

    public void parse(InputStream in) throws Exception {
        try {
            // The stream is closed in finally, whether parsing succeeds or throws.
            SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
        } finally {
            in.close();
        }
    }
}
