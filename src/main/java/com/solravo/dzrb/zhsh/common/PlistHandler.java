/*
 * SAX handler that turns a plist's dict elements into a list of string maps, one per dict, in
 * document order. The text of each key element is held until the next value element, which stores
 * the pair and clears the key.
 */
package com.solravo.dzrb.zhsh.common;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 解析 plist：一个由 dict 组成的 array，每个 dict 的 key 和值（string、integer、real、date、true、false）
 * 成为一个字符串 Map。
 */
public class PlistHandler extends DefaultHandler {
    private ArrayList<HashMap<String, String>> arrayResult;
    private HashMap<String, String> dict;
    private String key;
    /**
     * Character data may arrive in several chunks, so it is appended here, cleared at every start
     * and end tag, and read only when an element ends.
     */
    private final StringBuilder text = new StringBuilder();

    public ArrayList<HashMap<String, String>> getArrayResult() {
        return arrayResult;
    }

    @Override
    public void startDocument() {
        arrayResult = new ArrayList<HashMap<String, String>>();
        dict = null;
        key = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = name(localName, qName);
        text.setLength(0);
        if ("dict".equals(name)) {
            dict = new HashMap<String, String>();
        } else if (dict != null && key != null && ("true".equals(name) || "false".equals(name))) {
            // Empty true/false elements carry no text, so the element name itself becomes the
            // value: <key>x</key><true/> stores x="true".
            dict.put(key, name);
            key = null;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = name(localName, qName);
        if ("dict".equals(name)) {
            if (dict != null) {
                arrayResult.add(dict);
            }
            dict = null;
        } else if ("key".equals(name)) {
            key = text.toString().trim();
        } else if (dict != null && key != null && !"true".equals(name) && !"false".equals(name)) {
            dict.put(key, text.toString().trim());
            key = null;
        }
        text.setLength(0);
    }

    private static String name(String localName, String qName) {
        return localName == null || localName.length() == 0 ? qName : localName;
    }
}
