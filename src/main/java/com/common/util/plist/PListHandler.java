/*
 * SAX callbacks that build a PList tree. An array or dict is pushed on a stack when its start tag
 * is read and attached to its parent when its end tag is read; a string is attached when it ends.
 * The first value that ends with no open container becomes the root. Text is gathered in one
 * buffer cleared at every start tag, and each dict key waits on its own stack until the next value
 * in that dict takes it. Other element names produce no values. startDocument resets all state, so
 * one handler can serve several parses, with getPlist read after each.
 */
package com.common.util.plist;

import com.common.util.plist.domain.PList;
import com.common.util.plist.domain.PListArray;
import com.common.util.plist.domain.PListDict;
import com.common.util.plist.domain.PListObject;
import com.common.util.plist.domain.PListString;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * SAX 处理器: 把 plist 的 array、dict、key、string 组装成 {@link PList}
 */
public class PListHandler extends DefaultHandler {
    private PList plist;
    /** 正在组装的 array 或 dict */
    private final Deque<PListObject> stack = new ArrayDeque<>();
    /** 每个 dict 下一个值对应的 key */
    private final Deque<String> keys = new ArrayDeque<>();
    /**
     * Text of the element being read; characters can arrive in several chunks, so they are
     * appended.
     */
    private final StringBuilder text = new StringBuilder();

    public PList getPlist() {
        return plist;
    }

    @Override
    public void startDocument() {
        plist = new PList();
        stack.clear();
        keys.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Cleared at every start tag, so a key or string holds only its own text.
        text.setLength(0);
        if ("array".equals(qName)) {
            stack.push(new PListArray());
        } else if ("dict".equals(qName)) {
            stack.push(new PListDict());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("key".equals(qName)) {
            // Nested example: key a, then a dict holding key b and a string. keys then holds [b,
            // a]; the string pops b into the inner dict, and closing the inner dict pops a for the
            // outer one.
            keys.push(text.toString());
        } else if ("string".equals(qName)) {
            addValue(new PListString(text.toString()));
        } else if ("array".equals(qName) || "dict".equals(qName)) {
            // A container is complete only now, when its end tag is read.
            addValue(stack.pop());
        }
    }

    /**
     * Attaches the value to the innermost open container; a dict takes the most recent key.
     */
    private void addValue(PListObject value) {
        PListObject parent = stack.peek();
        if (parent instanceof PListArray) {
            ((PListArray) parent).add(value);
        } else if (parent instanceof PListDict) {
            ((PListDict) parent).put(keys.pop(), value);
        } else {
            // With no container open, the value is the root of the document, for example the top
            // dict when its end tag is read.
            plist.setRootElement(value);
        }
    }
}
