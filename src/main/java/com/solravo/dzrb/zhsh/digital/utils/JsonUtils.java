/*
 * Helpers that turn JSON text into typed objects through GsonUtils, into Comment lists, or into
 * flat maps of strings using org.json.
 */
package com.solravo.dzrb.zhsh.digital.utils;

import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.util.GsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * JSON 工具。
 */
public class JsonUtils {
    public static <T> T fromJson(String json, Class<T> clazz) {
        // The cast throws ClassCastException if GsonUtils returns an object of another type.
        return clazz.cast(GsonUtils.string2Object(json, clazz));
    }

    /**
     * 评论列表：回复为 {"list":[...]} 或直接为数组。
     */
    public static List<Comment> fromJson(String json) throws Exception {
        String text = json.trim();
        // A reply object without a list array gives an empty list rather than an error, while text
        // that is not valid JSON throws.
        JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("list");
        ArrayList<Comment> comments = new ArrayList<Comment>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Array entries that are not objects, such as numbers or null, are skipped.
                if (item != null) {
                    comments.add(new Comment(item));
                }
            }
        }
        return comments;
    }

    /**
     * JSON 对象（或以其为首项的数组，如 "[{...}]"）转为字符串值的 HashMap；无法解析时返回 null。
     */
    public static HashMap<String, String> toHashMap(String json) {
        try {
            String text = json.trim();
            // An empty array has no first object, so it also returns null.
            JSONObject object = text.startsWith("[") ? new JSONArray(text).optJSONObject(0) : new JSONObject(text);
            if (object == null) {
                return null;
            }
            HashMap<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Example: {"a":1,"b":null} gives a = "1" and b = "", and a nested object stays as
                // its JSON text.
                map.put(key, object.isNull(key) ? "" : String.valueOf(object.get(key)));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    public static HashMap<String, String> json2Map(String json) {
        return toHashMap(json);
    }
}
