/*
 * Walks a compiled XML resource with the pull parser and builds one map per element named tag.
 * Each map starts with that element's attributes and then takes the trimmed text of the child
 * elements inside it, keyed by child name. Maps are added when their end tag is reached, in
 * document order.
 */
package com.solravo.dzrb.zhsh.common;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;

/** 读取 res/xml 中的列表：每个 tag 元素的属性（以及子元素的文字）成为一个 Map */
public class XmlParseUtils {

    public static ArrayList<HashMap<String, String>> getList(Context context, int xmlId, String tag) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        XmlResourceParser parser = context.getResources().getXml(xmlId);
        try {
            HashMap<String, String> item = null;
            String child = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (tag.equals(parser.getName())) {
                        item = new HashMap<String, String>();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            item.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                    } else if (item != null) {
                        // Any start tag inside an item sets the current child name, so a child
                        // with the same name as an attribute overwrites that attribute.
                        child = parser.getName();
                    }
                } else if (event == XmlPullParser.TEXT && item != null && child != null) {
                    item.put(child, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    if (tag.equals(parser.getName()) && item != null) {
                        list.add(item);
                        item = null;
                    }
                    // Any end tag clears the child name, so text after a child closes, such as
                    // whitespace, is not stored.
                    child = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return list;
    }
}
