/*
 * Writes a map of mixed-type values into preferences in one editor batch, and picks the typed
 * putter from each value's runtime class.
 */
package com.solravo.dzrb.zhsh.common;

import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtils {

    /** 按值的类型保存每一项（Integer、Long、Float、Boolean，其余按字符串） */
    public static void sharedPreferencesSave(SharedPreferences prefs, Map<String, Object> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Float) {
                editor.putFloat(e.getKey(), (Float) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            } else if (v == null) {
                editor.remove(e.getKey());
            } else {
                editor.putString(e.getKey(), v.toString());
            }
        }
        editor.commit();
    }
}
