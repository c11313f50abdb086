/*
 * Reads values out of loosely typed maps and returns an empty string or zero for a null map, a
 * missing key or a null value, instead of throwing.
 */
package com.solravo.dzrb.zhsh.common;

import java.util.Map;

/** 列表数据（Map）的取值工具：缺少的键不会抛异常 */
public class MapUtils {

    /** 键不存在或值为 null 时返回 "" */
    public static String getString(Map<?, ?> map, String key) {
        if (map == null) {
            return "";
        }
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    /** 值按整数读出；键不存在或不是整数时返回 0 */
    public static int getInteger(Map<?, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Values that are not numbers go through their string form, so " 42 " gives 42, while
            // "4.2" or an empty string gives 0.
            return Integer.parseInt(getString(map, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
